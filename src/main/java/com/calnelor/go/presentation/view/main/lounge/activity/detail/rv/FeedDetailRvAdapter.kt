/*
 * Turns a list of FeedDetailData rows into RecyclerView rows: getItemViewType reads each row's
 * viewType, onCreateViewHolder inflates a content or reply holder for it, and onBindViewHolder
 * fills the holder from the row's FeedDetailDataItem. For a Content item the row shows the
 * writer's profile photo, name, grade, job, badges, charm, a relative write time, a photo pager
 * with indicator, tags and a row of reply emoji buttons. Whether the photo is plain, blurred or a
 * gender placeholder follows from the feed's own-content, open, secret and payment flags. Clicks
 * are mostly forwarded to FeedDetailRvItemClickListener with the adapter position and the selected
 * feed. Feed messages can raise a dialog or toast through the host BaseActivity, and
 * shownMessageFeedRnos limits that to once per feed. A nested PagerAdapter supplies the photo
 * ViewPager.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.detail.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CharmGrade
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.RelativeCharm
import com.calnelor.go.common.enum_.ReplyType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.custom.SocialDetailTagButton
import com.calnelor.go.presentation.widget.WaltzToast
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The activity supplies strings, dialogs, the Glide context and dp conversion; the list is read by
 * index on every call, so a caller that changes it must notify the adapter before the screen
 * reflects the change.
 */
class FeedDetailRvAdapter(
    private val activity: BaseActivity,
    private val feedDetailDataList: ArrayList<FeedDetailData>,
    private val feedDetailRvItemClickListener: FeedDetailRvItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Feeds whose dialog or toast message has been shown, so a rebind does not show it again.
     */
    private val shownMessageFeedRnos = hashSetOf<String>()

    /**
     * View types 0 and 2 are the only ones mapped to a holder here, so the values returned by
     * getItemViewType must stay within those two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            0 -> {
                // Both branches replace the inflated layout params with full-width, wrap-content
                // RecyclerView params; for type 0 the params object is built first and the view is
                // inflated inside also.
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).also {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_feed_detail_content, parent, false)
                    view.layoutParams = it
                    holder = SocialDetailRvContentViewHolder(
                        view,
                        feedDetailRvItemClickListener
                    )
                }
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_detail_reply, parent, false)
                view.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                holder =
                    SocialDetailRvReplyViewHolder(
                        view,
                        feedDetailRvItemClickListener
                    )
            }
        }
        // The non-null assertion holds only while every viewType in the list is 0 or 2; any other
        // value reaches this line with holder still null and throws.
        return holder!!
    }

    /**
     * Holders are recycled, so the visibility blocks below set both the shown and the hidden state
     * rather than assuming a fresh layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = feedDetailDataList[position].feedDetailDataItem

        when (item) {
            is FeedDetailDataItem.Content -> {
                (holder as SocialDetailRvContentViewHolder).run {
                    // The advice bubble follows the item's own flag, which the profile photo click
                    // clears.
                    if (item.isFirstShowOpenSecretAdvice) {
                        rl_social_detail_advice_req_secret_profile_root.visibility = View.VISIBLE
                    } else {
                        rl_social_detail_advice_req_secret_profile_root.visibility = View.GONE
                    }

                    // The button view itself is handed to onClickOpenPopupMenu together with the
                    // feed, so the listener gets both the clicked view and the data.
                    ivSocialDetailMoreBtn.setOnClickListener {
                        feedDetailRvItemClickListener.onClickOpenPopupMenu(
                            ivSocialDetailMoreBtn,
                            item.selectFeed
                        )
                    }

                    // A profile photo click first dismisses the advice bubble, then picks one of
                    // three listener calls depending on whose content it is and whether the
                    // profile is secret.
                    civ_social_detail_profile_photo.setOnClickListener {
                        if (item.isFirstShowOpenSecretAdvice) {
                            // Clearing the flag on the item keeps this row from showing the bubble
                            // on the next bind, and the value is also written to AppPreferences so
                            // it persists beyond this list.
                            item.isFirstShowOpenSecretAdvice = false
                            AppPreferences.setFireShowOpenSecretAdvice(item.isFirstShowOpenSecretAdvice)
                            rl_social_detail_advice_req_secret_profile_root.visibility = View.GONE
                        }

                        // For the viewer's own content onClickReqOpenProfile gets true as its
                        // second argument; otherwise the secret-profile flag decides between the
                        // secret and the open request callbacks.
                        if (item.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                            feedDetailRvItemClickListener.onClickReqOpenProfile(
                                position,
                                true,
                                item.selectFeed
                            )
                        } else {
                            if (item.selectFeed.profileOpenInfo?.secretProfileYn.isBoolean()) {
                                feedDetailRvItemClickListener.onClickRequestSecretProfileOpen(
                                    position,
                                    item.selectFeed
                                )
                            } else {
                                feedDetailRvItemClickListener.onClickRequestOpenProfileOpen(
                                    position,
                                    item.selectFeed
                                )
                            }
                        }
                    }

                    tv_social_detail_profile_name.text = item.selectFeed.profileInfo?.userInfo1

                    // The message line is shown only when the message is neither null nor empty,
                    // e.g. "" hides it just as null does.
                    when (item.selectFeed.knockMessageInfo?.message.isNullOrEmpty()) {
                        true -> tv_social_detail_req_open_profile.visibility = View.GONE
                        false -> {
                            tv_social_detail_req_open_profile.visibility = View.VISIBLE
                            tv_social_detail_req_open_profile.text =
                                item.selectFeed.knockMessageInfo?.message
                        }
                    }

                    // Photo choice, traced top down: own content or an open profile shows the main
                    // photo plainly; a secret profile first shows the gender placeholder and
                    // upgrades to a blurred main photo when both request flags pass; otherwise the
                    // payment state decides.
                    when (item.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                        true -> {
                            val mainPhoto = item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                            val gender = item.selectFeed.profileInfo?.gender ?: ""
                            setProfilePhoto(
                                isBlur = false,
                                profileThumbnail = mainPhoto,
                                gender = gender,
                                circleImageView = civ_social_detail_profile_photo
                            )
                        }

                        false -> {
                            if (item.selectFeed.profileOpenInfo?.profileOpenYn.isBoolean()) {
                                val mainPhoto = item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                                val gender = item.selectFeed.profileInfo?.gender ?: ""
                                setProfilePhoto(
                                    isBlur = false,
                                    profileThumbnail = mainPhoto,
                                    gender = gender,
                                    circleImageView = civ_social_detail_profile_photo
                                )
                            } else {
                                // The placeholder is loaded first with an empty thumbnail; when
                                // the two request flags below both pass, a second load replaces it
                                // with the blurred main photo.
                                if (item.selectFeed.profileOpenInfo?.secretProfileYn.isBoolean()) {
                                    val gender = item.selectFeed.profileInfo?.gender ?: ""
                                    setProfilePhoto(
                                        isBlur = false,
                                        profileThumbnail = "",
                                        gender = gender,
                                        circleImageView = civ_social_detail_profile_photo
                                    )

                                    if (item.selectFeed.knockMessageInfo?.reqOpenProfileYn.isBoolean() && item.selectFeed.knockMessageInfo?.reqOpenProfileState.isBoolean()
                                    ) {
                                        val mainPhoto =
                                            item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                                        val gender = item.selectFeed.profileInfo?.gender ?: ""
                                        setProfilePhoto(
                                            isBlur = true,
                                            profileThumbnail = mainPhoto,
                                            gender = gender,
                                            circleImageView = civ_social_detail_profile_photo
                                        )
                                    }
                                } else {
                                    // NONE, FREE and HEART_PAID all show the main photo unblurred;
                                    // HEART_NOT_PAID is the one branch here that blurs it, and any
                                    // other state leaves the image view untouched.
                                    when (PaymentState.getItem(item.selectFeed.profileOpenInfo?.paymentState)) {
                                        PaymentState.NONE -> {
                                            val mainPhoto =
                                                item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                                            val gender = item.selectFeed.profileInfo?.gender ?: ""
                                            setProfilePhoto(
                                                isBlur = false,
                                                profileThumbnail = mainPhoto,
                                                gender = gender,
                                                circleImageView = civ_social_detail_profile_photo
                                            )
                                        }

                                        PaymentState.FREE -> {
                                            val mainPhoto =
                                                item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                                            val gender = item.selectFeed.profileInfo?.gender ?: ""
                                            setProfilePhoto(
                                                isBlur = false,
                                                profileThumbnail = mainPhoto,
                                                gender = gender,
                                                circleImageView = civ_social_detail_profile_photo
                                            )
                                        }

                                        PaymentState.HEART_NOT_PAID -> {
                                            val mainPhoto =
                                                item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                                            val gender = item.selectFeed.profileInfo?.gender ?: ""
                                            setProfilePhoto(
                                                isBlur = true,
                                                profileThumbnail = mainPhoto,
                                                gender = gender,
                                                circleImageView = civ_social_detail_profile_photo
                                            )
                                        }

                                        PaymentState.HEART_PAID -> {
                                            val mainPhoto =
                                                item.selectFeed.profileInfo?.sMainPhotoUrl ?: ""
                                            val gender = item.selectFeed.profileInfo?.gender ?: ""
                                            setProfilePhoto(
                                                isBlur = false,
                                                profileThumbnail = mainPhoto,
                                                gender = gender,
                                                circleImageView = civ_social_detail_profile_photo
                                            )
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        }
                    }

                    when (item.selectFeed.feedInfo?.title.isNullOrEmpty()) {
                        true -> tv_social_detail_content_title.visibility = View.GONE
                        false -> {
                            tv_social_detail_content_title.visibility = View.VISIBLE
                            tv_social_detail_content_title.text =
                                item.selectFeed.feedInfo?.title
                        }
                    }

                    // writeDateMs arrives as a string; a null or non-numeric value hides the time
                    // label instead of formatting it.
                    item.selectFeed.feedInfo?.writeDateMs?.toLongOrNull()?.let {
                        tvSocialDetailCreateTime.visibility = View.VISIBLE
                        tvSocialDetailCreateTime.text = checkWriteDate(it)
                    } ?: kotlin.run {
                        tvSocialDetailCreateTime.visibility = View.GONE
                    }

                    // The grade icon is looked up through CharmGrade only when a grade code is
                    // present; an empty code hides the icon.
                    when (item.selectFeed.profileInfo?.gradeCode.isNullOrEmpty()) {
                        true -> iv_social_detail_profile_grade.visibility = View.GONE
                        false -> {
                            iv_social_detail_profile_grade.setImageResource(
                                CharmGrade.getItem(item.selectFeed.profileInfo?.gradeCode ?: "").icon
                            )
                            iv_social_detail_profile_grade.visibility = View.VISIBLE
                        }
                    }

                    // The job line needs both the public flag and a non-null job name; either one
                    // missing hides it.
                    when (item.selectFeed.profileInfo?.jobPublicYn.isBoolean()) {
                        true -> {
                            item.selectFeed.profileInfo?.jobName?.let {
                                tv_social_detail_job.visibility = View.VISIBLE
                                tv_social_detail_job.text = it
                            } ?: kotlin.run {
                                tv_social_detail_job.visibility = View.GONE
                            }
                        }

                        false -> tv_social_detail_job.visibility = View.GONE
                    }

                    item.selectFeed.profileInfo?.jobInspState?.let {
                        when (InspState.getItem(it)) {
                            InspState.CERTIFICATION -> tvSocialDetailInspMark.visibility =
                                View.VISIBLE

                            else -> tvSocialDetailInspMark.visibility = View.GONE
                        }
                    }

                    // badgeCount is parsed from a string, so null or a non-numeric value hides the
                    // badge row while a number, including 0, is passed to setBadgeCount.
                    item.selectFeed.profileInfo?.badgeCount?.toIntOrNull()?.let {
                        setBadgeCount(it, liSocialDetailBadgeRoot)
                    } ?: kotlin.run {
                        liSocialDetailBadgeRoot.visibility = View.GONE
                    }

                    // The inspection mark is set in every branch here: a parsed count above zero
                    // shows the label plus the count, e.g. "3" becomes the profile_insp_state_22
                    // text followed by " 3"; "0", a non-numeric string or a null count hides it.
                    item.selectFeed.profileInfo?.inspCount?.let {
                        val inspCount = it.toIntOrNull()
                        when (inspCount == null) {
                            true -> tvSocialDetailInspMark.visibility = View.GONE
                            false -> {
                                when (inspCount == 0) {
                                    true -> tvSocialDetailInspMark.visibility = View.GONE
                                    false -> {
                                        tvSocialDetailInspMark.visibility = View.VISIBLE
                                        tvSocialDetailInspMark.text =
                                            "${activity.getString(R.string.profile_insp_state_22)} $inspCount"
                                    }
                                }
                            }
                        }
                    } ?: kotlin.run {
                        tvSocialDetailInspMark.visibility = View.GONE
                    }

                    // The charm button is made visible first and hidden again for
                    // RelativeCharm.NONE; any other value sets its medium drawable and opens the
                    // charm info dialog on click.
                    item.selectFeed.profileInfo?.relativeCharmIndex?.let {
                        ivSocialDetailCharmBtn.visibility = View.VISIBLE
                        when (val relativeCharm = RelativeCharm.getItem(it)) {
                            RelativeCharm.NONE -> ivSocialDetailCharmBtn.visibility = View.GONE
                            else -> {
                                ivSocialDetailCharmBtn.setImageResource(relativeCharm.mediumDrawableId)
                                ivSocialDetailCharmBtn.setOnClickListener {
                                    activity.showCharmInfoDialog(relativeCharm)
                                }
                            }
                        }
                    } ?: kotlin.run {
                        ivSocialDetailCharmBtn.visibility = View.GONE
                    }

                    when (item.selectFeed.feedInfo?.storyVisibleYn.isBoolean()) {
                        true -> ivSocialDetailStory.visibility = View.VISIBLE
                        false -> ivSocialDetailStory.visibility = View.GONE
                    }

                    // The distance text is only written when a distance is present; nothing here
                    // clears it otherwise.
                    item.selectFeed.profileInfo?.distance?.let {
                        tvSocialDetailDistance.text = it
                    }

                    // The snackbar area is hidden before the type switch, so only the SNACKBAR
                    // branch makes it visible; a message type that maps to NONE shows nothing.
                    item.selectFeed.feedInfo?.messageInfo?.let { messageInfo ->
                        clSocialDetailSnackBarRoot.visibility = View.GONE
                        when (MessageType.getItem(messageInfo.messageType ?: "")) {
                            MessageType.NONE -> {
                            }

                            MessageType.DIALOG -> {
                                // The null-message check comes before the set insertion, so a
                                // missing message returns early without marking the feed as shown.
                                if (messageInfo.message == null) return@let
                                // HashSet.add returns false when the serviceRno is already
                                // recorded, so rebinding the same feed exits here and the dialog
                                // appears once per feed for this adapter.
                                if (!shownMessageFeedRnos.add(item.selectFeed.feedInfo?.serviceRno ?: "")) return@let
                                // The dialog text is the message, followed by the reject comment
                                // on a new line when one exists.
                                var popupMessage = ""
                                messageInfo.message?.let {
                                    popupMessage += it
                                }
                                messageInfo.rejectComment?.let {
                                    popupMessage += "\n$it"
                                }
                                activity.showNormalDialog(popupMessage)
                            }

                            MessageType.TOAST -> {
                                // The toast uses the same once-per-feed set as the dialog, but has
                                // no null check on the message, so it builds from whatever parts
                                // are present.
                                if (!shownMessageFeedRnos.add(item.selectFeed.feedInfo?.serviceRno ?: "")) return@let
                                var toastMessage = ""
                                messageInfo.message?.let {
                                    toastMessage += it
                                }
                                messageInfo.rejectComment?.let {
                                    toastMessage += "\n$it"
                                }
                                WaltzToast.show(toastMessage)
                            }

                            // The snackbar is drawn inside the row; it is not tracked in
                            // shownMessageFeedRnos, so it is rebuilt on every bind.
                            MessageType.SNACKBAR -> {
                                clSocialDetailSnackBarRoot.visibility = View.VISIBLE
                                messageInfo.inspState?.let {
                                    // inspState "1" and "2" both give the wait icon with black
                                    // text, "3" gives the refuse icon with red text, and any other
                                    // value gives the (0, 0) pair.
                                    val icon: Pair<Int, Int> = when (it) {
                                        "1" -> Pair(
                                            R.drawable.ic_wait,
                                            R.color.font_black
                                        )

                                        "2" -> Pair(
                                            R.drawable.ic_wait,
                                            R.color.font_black
                                        )

                                        "3" -> Pair(
                                            R.drawable.ic_refuse,
                                            R.color.point_red
                                        )

                                        else -> {
                                            Pair(0, 0)
                                        }
                                    }
                                    // A zero drawable id makes the icon INVISIBLE, which keeps its
                                    // space in the layout; otherwise the drawable is set as the
                                    // icon's background.
                                    when (icon.first == 0) {
                                        true -> ivSocialDetailIcon.visibility = View.INVISIBLE
                                        false -> {
                                            ivSocialDetailIcon.visibility = View.VISIBLE
                                            ivSocialDetailIcon.setBackgroundResource(icon.first)
                                        }
                                    }
                                    // A zero color id skips the color change, so the text keeps
                                    // whatever color it already had.
                                    if (icon.second != 0) tvSocialDetailMessage.setTextColor(
                                        ContextCompat.getColor(activity, icon.second)
                                    )
                                }

                                // A missing message is INVISIBLE and still takes space, while a
                                // missing reject comment below is GONE and collapses.
                                when (messageInfo.message == null) {
                                    true -> tvSocialDetailMessage.visibility = View.INVISIBLE
                                    false -> {
                                        tvSocialDetailMessage.visibility = View.VISIBLE
                                        tvSocialDetailMessage.text = messageInfo.message
                                    }
                                }
                                when (messageInfo.rejectComment == null) {
                                    true -> tvSocialDetailRejectComment.visibility = View.GONE
                                    false -> {
                                        tvSocialDetailRejectComment.visibility = View.VISIBLE
                                        tvSocialDetailRejectComment.text = messageInfo.rejectComment
                                    }
                                }
                            }
                        }
                    }

                    // A null photo list hides both the pager and the indicator; a non-null list
                    // gets a new SocialDetailPhotoAdapter on each bind.
                    item.selectFeed.feedInfo?.photoList?.let {
                        vpSocialDetailPhoto.adapter = SocialDetailPhotoAdapter(it)
                        val totalCount = it.size
                        if (totalCount > 1) {
                            val layoutParams = tabSocialDetailIndicatorLayout.layoutParams
                            // Indicator width in dp is 12 per dot plus 3 per gap, e.g. 3 photos
                            // give 12*3 + 3*2 = 42 dp, converted to pixels before it is set.
                            val width = 12 * totalCount + 3 * (totalCount - 1)
                            layoutParams.width = DeviceUtil.dpToPx(
                                context = activity,
                                dp = width
                            )
                            tabSocialDetailIndicatorLayout.setupWithViewPager(
                                vpSocialDetailPhoto,
                                true
                            )
                        }

                        // Lists with fewer than two photos, including an empty list, hide the
                        // indicator; an empty list still shows the pager itself.
                        when (it.size < 2) {
                            true -> tabSocialDetailIndicatorLayout.visibility = View.GONE
                            false -> tabSocialDetailIndicatorLayout.visibility = View.VISIBLE
                        }

                        vpSocialDetailPhoto.visibility = View.VISIBLE
                    } ?: kotlin.run {
                        vpSocialDetailPhoto.visibility = View.GONE
                        tabSocialDetailIndicatorLayout.visibility = View.GONE
                    }

                    tv_social_detail_party_content.text =
                        item.selectFeed.feedInfo?.content

                    // Reply emojis are hidden on the viewer's own content and when replyYn is set;
                    // otherwise each of the seven buttons sends its own ReplyType.
                    if (item.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                        liSocialDetailEmojiRoot.visibility = View.GONE
                    } else {
                        if (item.selectFeed.feedInfo?.replyYn.isBoolean()) {
                            liSocialDetailEmojiRoot.visibility = View.GONE
                        } else {
                            liSocialDetailEmojiRoot.visibility = View.VISIBLE
                            // Each listener captures the position and feed of this bind, so the
                            // callback receives the values that were current when the row was
                            // bound.
                            liSocialDetailEmoji01.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.ONE
                                )
                            }
                            liSocialDetailEmoji02.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.TWO
                                )
                            }
                            liSocialDetailEmoji03.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.THREE
                                )
                            }
                            liSocialDetailEmoji04.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.FOUR
                                )
                            }
                            liSocialDetailEmoji05.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.FIVE
                                )
                            }
                            liSocialDetailEmoji06.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.SIX
                                )
                            }
                            liSocialDetailEmoji07.setOnClickListener {
                                feedDetailRvItemClickListener.onClickSendReply(
                                    position,
                                    item.selectFeed,
                                    ReplyType.SEVEN
                                )
                            }
                        }
                    }

                    // The tag row is cleared before buttons are added, so a recycled holder does
                    // not keep the previous row's tags; a null or empty list hides the row.
                    item.selectFeed.feedInfo?.tagNameList.let { tagList ->
                        when (tagList.isNullOrEmpty()) {
                            true -> fblSocialDetailTagSelect.visibility = View.GONE
                            false -> {
                                fblSocialDetailTagSelect.visibility = View.VISIBLE
                                fblSocialDetailTagSelect.removeAllViews()
                                item.selectFeed.feedInfo?.tagNameList?.forEach {
                                    fblSocialDetailTagSelect.addView(
                                        SocialDetailTagButton(
                                            context = this@FeedDetailRvAdapter.activity,
                                            tagName = it
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            is FeedDetailDataItem.ReplyItem -> {

            }

            is FeedDetailDataItem.More -> {

            }

            is FeedDetailDataItem.ReplyTitle -> {

            }
        }
    }

    /**
     * Draws one badge icon per count into the row after clearing it; a count of 0 leaves the row
     * visible but empty, and a negative count adds nothing.
     */
    private fun setBadgeCount(totalCount: Int, liSocialDetailBadgeRoot: LinearLayout) {
        liSocialDetailBadgeRoot.removeAllViews()
        liSocialDetailBadgeRoot.visibility = View.VISIBLE
        for (i in 0 until totalCount) {
            val view = ImageView(activity)
            view.setImageResource(R.drawable.ic_badge_card_16)
            liSocialDetailBadgeRoot.addView(view)
            // The cast works because addView has already given the child default LinearLayout
            // params; each icon, the first included, gets a 2 dp left margin.
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(DeviceUtil.dpToPx(activity, 2), 0, 0, 0)
            view.layoutParams = layoutParams
        }
    }

    /**
     * Returns a relative label from the age in milliseconds, e.g. 150,000 ms is under an hour and
     * gives "2" plus unit_02; 2 days 5 hours gives "2" plus unit_04; four days or more falls back
     * to DateUtil's pattern. A timestamp in the future gives a negative age and lands in the first
     * branch. The largest bound, 1000*60*60*24*4 = 345,600,000, fits in an Int.
     */
    private fun checkWriteDate(currentDateMs: Long): String {
        val time = System.currentTimeMillis() - currentDateMs
        return when {
            time < 1000 * 60 -> activity.getString(R.string.social_detail_time_unit_01)
            time < 1000 * 60 * 60 -> "${time / (1000 * 60)}${activity.getString(R.string.social_detail_time_unit_02)}"
            time < 1000 * 60 * 60 * 24 -> "${time / (1000 * 60 * 60)}${
                activity.getString(
                    R.string.social_detail_time_unit_03
                )
            }"
            time < 1000 * 60 * 60 * 24 * 4 -> "${time / (1000 * 60 * 60 * 24)}${
                activity.getString(
                    R.string.social_detail_time_unit_04
                )
            }"
            else -> DateUtil.getTimeToCustomPattern(currentDateMs)
        }
    }

    /**
     * Loads either a drawable id or a URL string into the circle view through Glide; with an empty
     * thumbnail, gender "f" gets the woman icon and any other value, "m" included, gets the man
     * icon.
     */
    private fun setProfilePhoto(
        isBlur: Boolean,
        profileThumbnail: String,
        gender: String,
        circleImageView: CircleImageView
    ) {
        val placeholder = if (profileThumbnail.isEmpty()) {
            when (gender == "m") {
                true -> R.drawable.ic_man_36
                false -> {
                    when (gender == "f") {
                        true -> R.drawable.ic_woman_36_lounge
                        false -> R.drawable.ic_man_36
                    }
                }
            }
        } else {
            profileThumbnail
        }

        val request = Glide.with(activity)
            .load(placeholder)
        // The blur is added only for a real thumbnail, so a placeholder icon is never blurred even
        // when isBlur is true.
        if (isBlur && profileThumbnail.isNotEmpty()) {
            request.apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
        }
        request.into(circleImageView)
    }

    /**
     * The count comes straight from the shared list, so it changes as soon as the caller changes
     * the list.
     */
    override fun getItemCount(): Int = feedDetailDataList.size

    /**
     * The row's viewType is passed through unchanged and must be one that onCreateViewHolder can
     * build.
     */
    override fun getItemViewType(position: Int): Int = feedDetailDataList[position].viewType

    /**
     * Supplies the photo ViewPager: each page is an inflated photo layout whose view object also
     * serves as the page key.
     */
    inner class SocialDetailPhotoAdapter(private val photoList: ArrayList<String>) :
        PagerAdapter() {
        override fun getCount(): Int = photoList.size

        /**
         * A page key matches only when it is a View equal to the given view, which is the object
         * that instantiateItem returned.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return when (`object` is View) {
                true -> `object` == view
                false -> false
            }
        }

        /**
         * The page is added to the container before it is returned, as PagerAdapter expects; if
         * ImageUtil.loader gives null, the page is added without an image load.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view =
                LayoutInflater.from(activity).inflate(R.layout.layout_photo_view_item, container, false)
            ImageUtil.loader(container.context)?.load(photoList[position])
                ?.into(view.findViewById<ImageView>(R.id.ivPhotoItem))
            container.addView(view)
            return view
        }

        /**
         * Removes the same view that instantiateItem added and returned as the key.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
