/*
 * Binds a list of today-card rows to five row layouts in a RecyclerView: an image banner, a
 * countdown timer, a profile card, an empty-state panel and a closing more-button row. Each
 * TodayCardData carries a viewType, which onCreateViewHolder uses to inflate and size the row. It
 * also carries a TodayCardListItem subtype, which onBindViewHolder matches to cast the holder and
 * fill it, so the two must agree for every entry. Profile cards load photos through Glide, either
 * as one image that may be blurred or as a stack of images that cross-fade in a loop driven by
 * startLoopImageChange. The empty-state and more-button rows share the same notice-button logic,
 * done by two parallel helpers that set constraint biases and a guideline.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.calnelor.go.R
import com.calnelor.go.common.extension.GlideUrlWithCacheKey
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.NoticeOpenInfo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.TodayCardItemBadgeView
import com.calnelor.go.presentation.view._custom.TodayCardItemUserInfoTagView

import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Adapter over a list owned by the caller; holders are typed as plain RecyclerView.ViewHolder and
 * are cast to their concrete class by matching the item subtype during binding.
 */
class TodayCardRvAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val activity: Activity
    /**
     * Held by reference, not copied, so the caller changes rows in this list and must then notify
     * the adapter; getItemCount and getItemViewType read it directly.
     */
    private val todayCardItemList: ArrayList<TodayCardData>
    /**
     * Passed unchanged into every view holder this adapter creates.
     */
    private val todayCardItemClickListener: TodayCardItemClickListener
    private val todayCardItemFragment: Boolean

    constructor(
        activity: Activity,
        isTodayCardFragment: Boolean,
        todayCardItemList: ArrayList<TodayCardData>,
        todayCardItemClickListener: TodayCardItemClickListener
    ) {
        this.activity = activity
        todayCardItemFragment = isTodayCardFragment
        this.todayCardItemList = todayCardItemList
        this.todayCardItemClickListener = todayCardItemClickListener
    }

    /**
     * Inflates one layout per viewType (0 banner, 1 timer, 2 profile card, 3 empty panel, 4
     * more-button row) without attaching it to the parent. viewType must be one of these five,
     * because any other value leaves viewHolder null and the !! at the return throws.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Full-width, wrap-content params, used only by the banner and empty-panel rows.
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            0 -> {
                val itemTodayCardImageBannerView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_today_card_image_banner,
                    parent,
                    false
                )
                itemTodayCardImageBannerView.layoutParams = layoutParams
                viewHolder = TodayCardImageBannerViewHolder(
                    itemTodayCardImageBannerView,
                    todayCardItemClickListener
                )
            }
            1 -> {
                val itemTodayCardTimerView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_today_card_timer,
                    parent,
                    false
                )

                // The timer row is a fixed 46dp tall, with 8dp side margins, 10dp above and 2dp
                // below, all converted to pixels for this context.
                val timerLayoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtil.dpToPx(parent.context, 46)
                )
                timerLayoutParams.setMargins(
                    DeviceUtil.dpToPx(parent.context, 8),
                    DeviceUtil.dpToPx(parent.context, 10),
                    DeviceUtil.dpToPx(parent.context, 8),
                    DeviceUtil.dpToPx(parent.context, 2)
                )
                itemTodayCardTimerView.layoutParams = timerLayoutParams
                viewHolder = TodayCardTimerViewHolder(itemTodayCardTimerView, todayCardItemClickListener)
            }
            2 -> {
                val itemTodayCardView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_today_card_item,
                    parent,
                    false
                )
                // Card height follows the screen width, not the row's own width. On a 1080px-wide
                // screen the image width is (1080 * 0.44).toInt() = 475 and the height is (475 *
                // 1.25).toInt() = 593 pixels, while the row still spans the parent with 8dp
                // margins.
                val screenWidth = parent.context.resources.displayMetrics.widthPixels
                val todayCardImageWidth = (screenWidth * 0.44).toInt()
                val todayCardImageHeight = (todayCardImageWidth * 1.25).toInt()
                val cardItemLayoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                cardItemLayoutParams.setMargins(
                    DeviceUtil.dpToPx(parent.context, 8),
                    DeviceUtil.dpToPx(parent.context, 8),
                    DeviceUtil.dpToPx(parent.context, 8),
                    DeviceUtil.dpToPx(parent.context, 8)
                )
                // Overrides the WRAP_CONTENT passed to the constructor, so every profile row has
                // exactly this computed height.
                cardItemLayoutParams.height = todayCardImageHeight
                itemTodayCardView.layoutParams = cardItemLayoutParams
                viewHolder = TodayCardItemViewHolder(itemTodayCardView, todayCardItemClickListener)
            }
            3 -> {
                val itemTodayCardView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_today_card_empty_item,
                    parent,
                    false
                )
                itemTodayCardView.layoutParams = layoutParams
                viewHolder = TodayCardEmptyItemViewHolder(itemTodayCardView, todayCardItemClickListener)
            }
            4 -> {
                val itemTodayCardView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_today_card_last_more_btn,
                    parent,
                    false
                )
                // This row keeps the layout params that inflate produced from the parent instead
                // of the shared ones.
                viewHolder = TodayCardLastMoreBtnViewHolder(itemTodayCardView, todayCardItemClickListener)
            }
            else -> {}
        }
        return viewHolder!!
    }

    override fun getItemCount(): Int {
        return todayCardItemList.size
    }

    /**
     * The stored viewType picks the layout in onCreateViewHolder; it must match the
     * TodayCardListItem subtype of the same row, or the cast in onBindViewHolder fails with a
     * ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        return todayCardItemList[position].viewType
    }

    /**
     * Chooses a branch by the row's item subtype, casts the holder to the matching class and fills
     * it. The card branch resets visibilities and clears added child views first, because
     * RecyclerView hands back holders that still show a previous row's state.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val todayCardItemData = todayCardItemList[position].todayCardListItem
        if (todayCardItemData is TodayCardListItem.ImageBannerDTO) {
            // Banner rows are only cast; no data is bound to them here.
            holder as TodayCardImageBannerViewHolder
        } else if (todayCardItemData is TodayCardListItem.TodayCardTimer) {
            holder as TodayCardTimerViewHolder
            // The timer shows nextMatchTime as fixed text formatted by setTimerText; nothing in
            // this adapter ticks it, so the text changes only when the row is bound again.
            setTimerText(todayCardItemData.nextMatchTime, holder.tvTodayCardTimerTime)
        } else if (todayCardItemData is TodayCardListItem.TodayCardItemDTO) {
            holder as TodayCardItemViewHolder

            // A blurred card hides the name and info lines unless isForceShowUserInfo2 is set, and
            // always hides the mask image. An unblurred card shows all three. INVISIBLE keeps
            // their space in the layout, unlike GONE.
            if (todayCardItemData.isBlur) {
                if (todayCardItemData.isForceShowUserInfo2) {
                    holder.tvTodayCardNicAndAge.visibility = View.VISIBLE
                    holder.tvTodayCardJobAndLocation.visibility = View.VISIBLE
                } else {
                    holder.tvTodayCardNicAndAge.visibility = View.INVISIBLE
                    holder.tvTodayCardJobAndLocation.visibility = View.INVISIBLE
                }
                holder.ivTodayCardMask.visibility = View.INVISIBLE
            } else {
                holder.tvTodayCardNicAndAge.visibility = View.VISIBLE
                holder.tvTodayCardJobAndLocation.visibility = View.VISIBLE
                holder.ivTodayCardMask.visibility = View.VISIBLE
            }

            val name = todayCardItemData.userInfo1
            // An empty name or info turns its line GONE, overriding the visibility set just above.
            // Because that visibility is set again on every bind, a recycled holder whose line was
            // GONE shows the line again for a row that has text.
            if (name.isNullOrEmpty()) holder.tvTodayCardNicAndAge.visibility = View.GONE
            else holder.tvTodayCardNicAndAge.text = name

            val info = todayCardItemData.userInfo2
            if (info.isNullOrEmpty()) holder.tvTodayCardJobAndLocation.visibility = View.GONE
            else holder.tvTodayCardJobAndLocation.text = info

            // A missing badge flag defaults to "n". Missing or non-numeric counts become 0, so a
            // badge count of "abc" adds no badge views and a null inspection count hides the
            // inspection label.
            val tBadgeYn = todayCardItemData.badgeYn ?: "n"
            val tBadgeCount = (todayCardItemData.badgeCount)?.toIntOrNull() ?: 0
            val tInspectionCount = (todayCardItemData.inspCount)?.toIntOrNull() ?: 0

            if (tInspectionCount != 0) {
                holder.tvTodayCardHasInsp.visibility = View.VISIBLE
                // The text is the localized label, a space and the count, so an inspection count
                // of 2 ends in " 2".
                holder.tvTodayCardHasInsp.text = activity.getString(R.string.profile_insp_state_22) + " " + tInspectionCount
            } else {
                holder.tvTodayCardHasInsp.visibility = View.GONE
            }

            // Clearing first keeps badges from piling up when a recycled holder is bound again; a
            // count of "3" then leaves exactly three badge views.
            holder.liTodayCardHasBadgeRoot.removeAllViews()
            if (tBadgeCount > 0) {
                for (i in 0 until tBadgeCount) {
                    holder.liTodayCardHasBadgeRoot.addView(
                        TodayCardItemBadgeView(
                            activity
                        )
                    )
                }
            }

            // Visibility follows the badge flag through isBoolean(), not the count. A row can
            // therefore show an empty badge area or hide badges that were added; INVISIBLE keeps
            // the area's space.
            if(tBadgeYn.isBoolean()) holder.liTodayCardHasBadgeRoot.visibility = View.VISIBLE else holder.liTodayCardHasBadgeRoot.visibility = View.INVISIBLE

            // Skips starting Glide loads and animations for an activity that is already finishing;
            // the photo views then keep whatever the holder last showed.
            if (!activity.isFinishing) {
                holder.let {
                    createTodayCardImageView(
                        todayCardItemData,
                        it
                    )
                }
            }

            // Extra info tags appear only on unblurred cards; a null or empty tag list also hides
            // the tag area.
            if (todayCardItemData.isBlur) {
                holder.fbTodayCardAddUserInfo.visibility = View.GONE
            } else {
                val addUserInfo = todayCardItemData.addUserInfo
                if (addUserInfo != null) {
                    // Old tags are removed before new ones are added, for the same recycling
                    // reason as the badges.
                    holder.fbTodayCardAddUserInfo.removeAllViews()
                    holder.fbTodayCardAddUserInfo.visibility = View.VISIBLE
                    if(addUserInfo.isNotEmpty()) {
                        for (tUserInfo in addUserInfo) {
                            holder.fbTodayCardAddUserInfo.addView(
                                TodayCardItemUserInfoTagView(
                                    activity,
                                    tUserInfo
                                ).also {
                                    val layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    // A 4dp right margin separates adjacent tags.
                                    layoutParams.setMargins(0, 0, dpToPx(4F), 0)
                                    it.layoutParams = layoutParams
                                }
                            )
                        }
                    } else {
                        holder.fbTodayCardAddUserInfo.visibility = View.GONE
                    }
                } else {
                    holder.fbTodayCardAddUserInfo.visibility = View.GONE
                }
            }
        } else if (todayCardItemData is TodayCardListItem.EmptyItemDTO) {
            holder as TodayCardEmptyItemViewHolder

            // The panel height comes straight from the data and is written as pixels, or as
            // whatever LayoutParams constant the value holds. The params are then reassigned so
            // the layout picks up the change.
            val todayCardEmptyItemLayoutParams = holder.clTodayCardEmptyRoot.layoutParams
            val emptyItemHeight = todayCardItemData.height
            todayCardEmptyItemLayoutParams.height = emptyItemHeight
            holder.clTodayCardEmptyRoot.layoutParams = todayCardEmptyItemLayoutParams

            // Shown or hidden by the wrapper's isVisible flag, not by a field of the empty item
            // itself.
            if (todayCardItemList[position].isVisible) {
                holder.clTodayCardEmptyRoot.visibility = View.VISIBLE
            } else {
                holder.clTodayCardEmptyRoot.visibility = View.GONE
            }

            holder.tvTodayCardMsg.text = todayCardItemData.emptyMsg
            val emptyType = todayCardItemData.emptyType
            // Only these two types set the right button's text, and any other type leaves the text
            // the holder already had. checkEmptyViewMoreBtnLayout replaces it with the right
            // notice title when that notice is shown.
            when (emptyType) {
                TodayCardListItem.EmptyItemType.NORMAL_EMPTY -> {
                    holder.tvTodayCardShowAfterCardBtn.text = holder.tvTodayCardShowAfterCardBtn.context.getString(R.string.card_today_card_list_empty_btn_title)
                }
                TodayCardListItem.EmptyItemType.NO_PROFILE_COMPLETE -> {
                    holder.tvTodayCardShowAfterCardBtn.text = holder.tvTodayCardShowAfterCardBtn.context.getString(R.string.btn_title_empty_profile_complete)
                }
                else -> {}
            }

            val noticeOpenInfoLeft : NoticeOpenInfo? = todayCardItemData.noticeOpenInfoLeft
            // A notice counts as shown when its noticeOpenYn passes isBoolean() and its noticeRno
            // is neither null nor empty. A null NoticeOpenInfo leaves noticeRno null, so the
            // result is false.
            val isShowNoticeLeft = noticeOpenInfoLeft?.noticeOpenYn.isBoolean() && noticeOpenInfoLeft?.noticeRno.isNullOrEmpty().not()
            // The tooltip appears only when the left notice is shown, the stored guide preference
            // is false and the tooltip text is non-empty. When the left notice is not shown, this
            // block does nothing and checkEmptyViewMoreBtnLayout hides the tooltip instead.
            if(isShowNoticeLeft) {
                if(AppPreferences.isShowGuideShowNotice().not()) {
                    if(noticeOpenInfoLeft?.tooltipMessage.isNullOrEmpty().not()) {
                        holder.tvCardPopupClickGuideShowNotice.text = noticeOpenInfoLeft?.tooltipMessage
                        holder.tvCardPopupClickGuideShowNotice.visibility = View.VISIBLE
                        holder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.VISIBLE
                    } else {
                        holder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                        holder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                    }
                } else {
                    holder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                    holder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                }
            }

            // Runs after the tooltip step and sets the button titles, click handlers and positions
            // from the same notice checks.
            checkEmptyViewMoreBtnLayout(
                holder,
                todayCardItemData.noticeOpenInfoLeft,
                todayCardItemData.noticeOpenInfoRight,
            )
        } else if (todayCardItemData is TodayCardListItem.LastMoreBtn) {
            // Applies the same notice and tooltip handling as the empty panel, to the more-button
            // row's holder.
            holder as TodayCardLastMoreBtnViewHolder

            val noticeOpenInfoLeft : NoticeOpenInfo? = todayCardItemData.noticeOpenInfoLeft
            val isShowNoticeLeft = noticeOpenInfoLeft?.noticeOpenYn.isBoolean() && noticeOpenInfoLeft?.noticeRno.isNullOrEmpty().not()
            if(isShowNoticeLeft) {
                if(AppPreferences.isShowGuideShowNotice().not()) {
                    if(noticeOpenInfoLeft?.tooltipMessage.isNullOrEmpty().not()) {
                        holder.tvCardPopupClickGuideShowNotice.text = noticeOpenInfoLeft?.tooltipMessage
                        holder.tvCardPopupClickGuideShowNotice.visibility = View.VISIBLE
                        holder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.VISIBLE
                    } else {
                        holder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                        holder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                    }
                } else {
                    holder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                    holder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                }
            }

            // checkMoreBtnLayout sets titles, click handlers and positions for this row, and hides
            // the tooltip when there is no left notice.
            checkMoreBtnLayout(
                holder,
                todayCardItemData.noticeOpenInfoLeft,
                todayCardItemData.noticeOpenInfoRight,
            )
        }
    }

    /**
     * A blurred card shows only the first photo, in the single image view. An unblurred card
     * stacks one image view per photo inside the relative layout, shows the first and cross-fades
     * when there are at least two. A null photo list falls back to the default drawable.
     */
    private fun createTodayCardImageView(
        todayCardItemData: TodayCardListItem.TodayCardItemDTO,
        todayCardItemViewHolder: TodayCardItemViewHolder,
    ) {
        val todayCardPhotoList = todayCardItemData.photoList
        todayCardPhotoList?.let {
            if (todayCardItemData.isBlur) {
                todayCardItemViewHolder.rlTodayCardProfileRoot.visibility = View.GONE
                todayCardItemViewHolder.ivTodayCardProfile.visibility = View.VISIBLE
                // An empty list gives a null URL, which setTodayCardImageView turns into the
                // default image.
                val tMainPhotoUrl = if(todayCardPhotoList.isNotEmpty()) {
                    todayCardPhotoList[0]
                } else {
                    null
                }
                setTodayCardImageView(tMainPhotoUrl, todayCardItemData, todayCardItemViewHolder, todayCardItemViewHolder.ivTodayCardProfile)
            } else {
                todayCardItemViewHolder.ivTodayCardProfile.visibility = View.GONE

                // The listener is removed before cancel because cancelling still delivers
                // onAnimationEnd. That callback would otherwise reorder views or restart the fade
                // loop on this reused holder.
                for (childIndex in 0 until todayCardItemViewHolder.rlTodayCardProfileRoot.childCount) {
                    todayCardItemViewHolder.rlTodayCardProfileRoot[childIndex].animate().setListener(null).cancel()
                }
                todayCardItemViewHolder.rlTodayCardProfileRoot.visibility = View.VISIBLE
                // Old photo views are dropped only after their animations are stopped. New views
                // are then added in photo order, so index 0 is the first photo.
                todayCardItemViewHolder.rlTodayCardProfileRoot.removeAllViews()
                for (cardPhotoData in todayCardPhotoList) {
                    val imageView = ImageView(activity).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    todayCardItemViewHolder.rlTodayCardProfileRoot.addView(imageView)
                    setTodayCardImageView(cardPhotoData, todayCardItemData, todayCardItemViewHolder, imageView)
                }

                for (childIndex in 0 until todayCardItemViewHolder.rlTodayCardProfileRoot.childCount) {
                    // For three photos the alphas become 1, 0 and 0, so only the first photo is
                    // visible before the loop starts.
                    todayCardItemViewHolder.rlTodayCardProfileRoot[childIndex].alpha = if(childIndex == 0) { 1F } else { 0F }
                }
                if(todayCardItemViewHolder.rlTodayCardProfileRoot.childCount > 1) {
                    startLoopImageChange(todayCardItemViewHolder.rlTodayCardProfileRoot)
                }
            }
        }?: kotlin.run {
            todayCardItemViewHolder.rlTodayCardProfileRoot.visibility = View.GONE
            todayCardItemViewHolder.ivTodayCardProfile.visibility = View.VISIBLE
            Glide.with(activity).load(R.drawable.image_default_matchcard).into(todayCardItemViewHolder.ivTodayCardProfile)
        }
    }

    /**
     * Builds one Glide request into imageView. A null or empty URL loads the default drawable;
     * otherwise the URL is loaded, with a blur for blurred cards. The default drawable is also the
     * error image. The listener marks the item as no longer loading and sets the watermark for the
     * outcome.
     */
    private fun setTodayCardImageView(
        tMainPhotoUrl: String?,
        todayCardItemData: TodayCardListItem.TodayCardItemDTO,
        todayCardItemViewHolder: TodayCardItemViewHolder,
        imageView: ImageView,
    ) {
        val requestOptions = RequestOptions().error(R.drawable.image_default_matchcard)
        var bannerRequestOptions: RequestOptions = requestOptions
        // The profile round dimension, in pixels, becomes the blur radius, with a sampling factor
        // of 3.
        val todayCardImageSize = activity.resources.getDimensionPixelSize(R.dimen.today_card_profile_round)
        val glide = Glide.with(activity)
            .run {
                if (tMainPhotoUrl.isNullOrEmpty()) {
                    // The watermark's visibility is not changed here; the listener sets it once
                    // the default image finishes or fails.
                    todayCardItemViewHolder.ivTodayCardWatermark.setImageResource(R.drawable.card_watermark)
                    load(R.drawable.image_default_matchcard)
                } else {
                    // The loading watermark stays visible over the photo until the listener
                    // replaces or hides it.
                    todayCardItemViewHolder.ivTodayCardWatermark.setImageResource(R.drawable.logo_watermark_loading)
                    todayCardItemViewHolder.ivTodayCardWatermark.visibility = View.VISIBLE

                    // blur is applied only to real photos, not to the default image
                    if (todayCardItemData.isBlur) {
                        bannerRequestOptions = requestOptions.transform(BlurTransformation(todayCardImageSize, 3))
                    }
                    // The non-empty string must be an absolute URL that java.net.URL can parse, or
                    // its constructor throws MalformedURLException before any load starts. The
                    // path part, without host or query, is passed along with the full URL.
                    load(GlideUrlWithCacheKey(tMainPhotoUrl, URL(tMainPhotoUrl).path))
                }
            }
        // bannerRequestOptions holds only the error image unless the blur transform was added
        // above.
        glide.apply(bannerRequestOptions).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Success and failure leave the same state: isLoading is cleared, and the
                    // watermark shows the card watermark on blurred cards or is GONE otherwise.
                    todayCardItemData.isLoading = false
                    if (todayCardItemData.isBlur) {
                        todayCardItemViewHolder.ivTodayCardWatermark.setImageResource(R.drawable.card_watermark)
                        if(todayCardItemViewHolder.ivTodayCardWatermark.visibility != View.VISIBLE) {
                            todayCardItemViewHolder.ivTodayCardWatermark.visibility = View.VISIBLE
                        }
                    } else {
                        todayCardItemViewHolder.ivTodayCardWatermark.visibility = View.GONE
                    }
                    // Returning false lets Glide go on to show the error drawable in the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    todayCardItemData.isLoading = false
                    if (todayCardItemData.isBlur) {
                        todayCardItemViewHolder.ivTodayCardWatermark.setImageResource(R.drawable.card_watermark)
                        if(todayCardItemViewHolder.ivTodayCardWatermark.visibility != View.VISIBLE) {
                            todayCardItemViewHolder.ivTodayCardWatermark.visibility = View.VISIBLE
                        }
                    } else {
                        todayCardItemViewHolder.ivTodayCardWatermark.visibility = View.GONE
                    }
                    // Returning false lets Glide set the loaded drawable into the target as usual.
                    return false
                }
            }).into(imageView)
    }

    /**
     * Runs one cross-fade round: child 0 fades out over 1500 ms while child 1 fades in over 3000
     * ms, both after a 1500 ms delay on the first round and with no delay later. On the first
     * round the fade-out ends at 3000 ms and moves child 0 to the back. The fade-in ends at 4500
     * ms and starts the next round, which fades from the image just shown to the one after it.
     */
    private fun startLoopImageChange(layout: RelativeLayout, isFirst: Boolean = true) {
        // With fewer than two images there is nothing to cross-fade, and layout[1] below would not
        // exist.
        if(layout.childCount <= 1) { return }
        val startDelay : Long = if(isFirst) { 1500 } else { 0 }
        val fadeOutImageView = layout[0]
        fadeOutImageView.run {
            animate().alpha(0f).setStartDelay(startDelay).setDuration(1500)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // If only one child remains there is no second image to reset; otherwise
                        // the incoming image starts fully transparent.
                        if(layout.childCount == 1) return
                        layout[1].alpha = 0f
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // move the faded-out image to the back so the next one comes first
                        layout.removeView(fadeOutImageView)
                        // Re-adding at the end keeps the view and its drawable. For images A, B
                        // and C the order becomes B, C, A after the first round and C, A, B after
                        // the second.
                        layout.addView(fadeOutImageView)
                    }
                })
        }

        // layout[1] is looked up now, before any reordering, so it is the image that follows the
        // one fading out.
        layout[1].animate().alpha(1f).setInterpolator(OvershootInterpolator()).setStartDelay(startDelay).setDuration(3000)
             .setListener(object : AnimatorListenerAdapter() {
                 override fun onAnimationStart(animation: Animator) {
                     super.onAnimationStart(animation)

                 }

                 override fun onAnimationEnd(animation: Animator) {
                     super.onAnimationEnd(animation)
                     // The loop has no end of its own; it stops only when createTodayCardImageView
                     // clears these listeners and cancels the animations on rebind.
                     startLoopImageChange(layout, false)
                 }
             })
    }

    /**
     * Converts density-independent pixels using the display's density and truncates the result, so
     * 4dp at density 2.75 gives 11 pixels.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.resources.displayMetrics).toInt()
    }

    /**
     * Formats a millisecond count as HH:MM:SS, padding each part to two digits. Hours do not wrap
     * at 24, so 90,000,000 ms gives "25:00:00". For 3,723,000 ms: 1 hour, then 123,000 ms left is
     * 2 minutes, then 3,000 ms left is 3 seconds, giving "01:02:03".
     */
    private fun setTimerText(millisUntilFinished: Long, textView: TextView) {
        // 3,600,000 fits in an Int; dividing the Long argument by it keeps the arithmetic in Long.
        val hourMilSecond = 1000 * 60 * 60
        val timerH = (millisUntilFinished / hourMilSecond).toString()
        val remainH = millisUntilFinished - (timerH.toLong()*hourMilSecond)

        val minMilSecond = 1000 * 60
        val timerM = (remainH / minMilSecond).toString()
        // Leftover milliseconds are truncated, so 3,999 ms shows as 03 seconds.
        val remainM = remainH % minMilSecond

        val secondSecond = 1000
        val timerS = (remainM / secondSecond).toString()

        var tTimerH = timerH
        var tTimerM = timerM
        var tTimerS = timerS

        if(tTimerH.length == 1) tTimerH = "0$tTimerH"
        if(tTimerM.length == 1) tTimerM = "0$tTimerM"
        if(tTimerS.length == 1) tTimerS = "0$tTimerS"

        "$tTimerH:$tTimerM:$tTimerS".also { textView.text = it }
    }
    
    /**
     * Sets up the empty panel's two buttons from the left and right notices, then positions them.
     * With both notices, the left root gets bias 0.8, the guideline 0.5 and the right root 0.2.
     * With only the left, the left root gets 0.5, the guideline 1.0 and the right is hidden. With
     * only the right, the left is hidden, the guideline is 0.0 and the right root sits at 0.5.
     */
    private fun checkEmptyViewMoreBtnLayout(
        todayCardEmptyItemViewHolder: TodayCardEmptyItemViewHolder,
        noticeOpenInfoLeft: NoticeOpenInfo?,
        noticeOpenInfoRight: NoticeOpenInfo?,
    ) {
        val isShowNoticeLeft = noticeOpenInfoLeft?.noticeOpenYn.isBoolean() && noticeOpenInfoLeft?.noticeRno.isNullOrEmpty().not()
        val isShowNoticeRight = noticeOpenInfoRight?.noticeOpenYn.isBoolean() && noticeOpenInfoRight?.noticeRno.isNullOrEmpty().not()

        // A notice that is not shown leaves that button's text and click handler as they were;
        // only the visibility changes below apply to that side.
        if(isShowNoticeLeft) {
            todayCardEmptyItemViewHolder.tvTodayCardShowNoticeBtn.text = noticeOpenInfoLeft?.noticeTitle
            // Tapping stores the guide preference, hides the tooltip and opens the notice by its
            // noticeRno. If the activity is not a BaseActivity, only the first two effects happen.
            todayCardEmptyItemViewHolder.tvTodayCardShowNoticeBtn.setOnClickListener {
                AppPreferences.setShowGuideShowNotice(true)
                todayCardEmptyItemViewHolder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                todayCardEmptyItemViewHolder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                (activity as? BaseActivity)?.showNoticeActivity(noticeOpenInfoLeft?.noticeRno)
            }
        }

        if(isShowNoticeRight) {
            todayCardEmptyItemViewHolder.tvTodayCardShowAfterCardBtn.text = noticeOpenInfoRight?.noticeTitle
            todayCardEmptyItemViewHolder.tvTodayCardShowAfterCardBtn.setOnClickListener {
                AppPreferences.setShowGuideShowNotice(true)
                todayCardEmptyItemViewHolder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                todayCardEmptyItemViewHolder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                (activity as? BaseActivity)?.showNoticeActivity(noticeOpenInfoRight?.noticeRno)
            }
        }

        // noticeBtnBias is first the left root's bias and is later reused for the right root.
        var noticeBtnBias = 0.5f
        var noticeGBtnHalfBias: Float
        if (isShowNoticeLeft) {
            if (isShowNoticeRight) {
                noticeBtnBias = 0.8f
                noticeGBtnHalfBias = 0.5f
            } else {
                noticeGBtnHalfBias = 1.0f
            }
            todayCardEmptyItemViewHolder.rlTodayCardShowNoticeRoot.also {
                val buttonRootLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                buttonRootLayoutParams.horizontalBias = noticeBtnBias
                it.layoutParams = buttonRootLayoutParams
                it.visibility = View.VISIBLE
            }
            // Once a left notice is placed, the right root always gets 0.2; without a left notice
            // it keeps 0.5.
            noticeBtnBias = 0.2f
        } else {
            noticeGBtnHalfBias = 0.0f
            todayCardEmptyItemViewHolder.rlTodayCardShowNoticeRoot.visibility = View.GONE

            // Without a left notice the tooltip is hidden here, which covers the case the tooltip
            // step in onBindViewHolder skips.
            todayCardEmptyItemViewHolder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
            todayCardEmptyItemViewHolder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
        }
        todayCardEmptyItemViewHolder.glMoreBtnHalfContent.also {
            val buttonRootLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // The guideline moves to 0.0, 0.5 or 1.0 depending on which notices are shown; what it
            // shifts depends on which views the layout constrains to it.
            buttonRootLayoutParams.guidePercent = noticeGBtnHalfBias
            it.layoutParams = buttonRootLayoutParams
        }

        todayCardEmptyItemViewHolder.rlTodayCardLastMoreBtnRoot.also {
            it.visibility =  if(isShowNoticeRight) View.VISIBLE else View.GONE
            val buttonRootLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            buttonRootLayoutParams.horizontalBias = noticeBtnBias
            it.layoutParams = buttonRootLayoutParams
        }

    }

    /**
     * Follows the same placement rules as checkEmptyViewMoreBtnLayout for the more-button row,
     * where the right notice uses the row's own more button. Both notices: left root 0.8,
     * guideline 0.5, right root 0.2. Left only: left root 0.5, guideline 1.0, right hidden. Right
     * only: left hidden, guideline 0.0, right root 0.5.
     */
    private fun checkMoreBtnLayout(
        todayCardLastMoreBtnViewHolder: TodayCardLastMoreBtnViewHolder,
        noticeOpenInfoLeft: NoticeOpenInfo?,
        noticeOpenInfoRight: NoticeOpenInfo?,
    ) {
        val isShowNoticeLeft = noticeOpenInfoLeft?.noticeOpenYn.isBoolean() && noticeOpenInfoLeft?.noticeRno.isNullOrEmpty().not()
        val isShowNoticeRight = noticeOpenInfoRight?.noticeOpenYn.isBoolean() && noticeOpenInfoRight?.noticeRno.isNullOrEmpty().not()

        if(isShowNoticeLeft) {
            todayCardLastMoreBtnViewHolder.tvTodayCardShowNoticeBtn.text = noticeOpenInfoLeft?.noticeTitle
            // Tapping stores the guide preference, hides the tooltip now and opens the notice by
            // its noticeRno when the activity is a BaseActivity.
            todayCardLastMoreBtnViewHolder.tvTodayCardShowNoticeBtn.setOnClickListener {
                AppPreferences.setShowGuideShowNotice(true)
                todayCardLastMoreBtnViewHolder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                todayCardLastMoreBtnViewHolder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                (activity as? BaseActivity)?.showNoticeActivity(noticeOpenInfoLeft?.noticeRno)
            }
        }

        if(isShowNoticeRight) {
            todayCardLastMoreBtnViewHolder.tvTodayCardLastMoreBtn.text = noticeOpenInfoRight?.noticeTitle
            todayCardLastMoreBtnViewHolder.tvTodayCardLastMoreBtn.setOnClickListener {
                AppPreferences.setShowGuideShowNotice(true)
                todayCardLastMoreBtnViewHolder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
                todayCardLastMoreBtnViewHolder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
                (activity as? BaseActivity)?.showNoticeActivity(noticeOpenInfoRight?.noticeRno)
            }
        }

        var noticeBtnBias = 0.5f
        var noticeGBtnHalfBias: Float
        if (isShowNoticeLeft) {
            if (isShowNoticeRight) {
                noticeBtnBias = 0.8f
                noticeGBtnHalfBias = 0.5f
            } else {
                noticeGBtnHalfBias = 1.0f
            }
            todayCardLastMoreBtnViewHolder.rlTodayCardShowNoticeRoot.also {
                val buttonRootLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                buttonRootLayoutParams.horizontalBias = noticeBtnBias
                it.layoutParams = buttonRootLayoutParams
                it.visibility = View.VISIBLE
            }
            // Same reuse as in the empty panel: the right root's bias is 0.2 whenever a left
            // notice exists.
            noticeBtnBias = 0.2f
        } else {
            noticeGBtnHalfBias = 0.0f
            todayCardLastMoreBtnViewHolder.rlTodayCardShowNoticeRoot.visibility = View.GONE

            // Hides the tooltip that onBindViewHolder leaves untouched when no left notice is
            // shown.
            todayCardLastMoreBtnViewHolder.tvCardPopupClickGuideShowNotice.visibility = View.GONE
            todayCardLastMoreBtnViewHolder.ivCardPopupClickGuideShowNoticeIcon.visibility = View.GONE
        }
        todayCardLastMoreBtnViewHolder.glMoreBtnHalfContent.also {
            val buttonRootLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            buttonRootLayoutParams.guidePercent = noticeGBtnHalfBias
            it.layoutParams = buttonRootLayoutParams
        }

        todayCardLastMoreBtnViewHolder.rlTodayCardLastMoreBtnRoot.also {
            it.visibility =  if(isShowNoticeRight) View.VISIBLE else View.GONE
            val buttonRootLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            buttonRootLayoutParams.horizontalBias = noticeBtnBias
            it.layoutParams = buttonRootLayoutParams
        }
    }
}
