/*
 * Binds one feed's detail screen to a RecyclerView as four row kinds: the feed content, a
 * reply-count title, individual replies and a "more replies" button. Each FeedListDetailData entry
 * carries a viewType, which getItemViewType returns unchanged and onCreateViewHolder turns into a
 * layout. It also carries a FeedListDetailDataItem, whose subclass onBindViewHolder uses to cast
 * the holder. Binding fills views from the item, and clicks go to the listener with the row
 * position. Two fields persist across binds: a one-shot flag for the secret-profile advice banner,
 * and a set of feed ids whose dialog or toast message has already fired. setProfilePhoto,
 * checkWriteDate, makeImageSpan and an inner PagerAdapter do the shared loading and formatting.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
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
import com.calnelor.go.common.extension.makeHtml
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation._util.CenteredImageSpan
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.custom.SocialDetailTagButton
import com.calnelor.go.presentation.widget.WaltzToast
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Keeps the caller's list by reference; getItemCount, getItemViewType and onBindViewHolder all
 * read it live, so any change to it must be followed by the matching RecyclerView notify call
 * before the next layout pass.
 */
class FeedListDetailRvAdapter(
    private val activity: BaseActivity,
    private val feedListDetailDataList: ArrayList<FeedListDetailData>,
    private val feedListDetailRvItemClickListener: FeedListDetailRvItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One-shot gate for the secret-profile advice banner on content rows, read only when the
     * item's own flag is off. This adapter only ever sets it to false, doing so the moment the
     * banner becomes visible, so at most one recomputed show happens per true value.
     */
    var isFirstShowOpenSecretAdvice = false

    /**
     * Feeds whose dialog or toast message has been shown, so a rebind does not show it again.
     */
    private val shownMessageFeedRnos = hashSetOf<String>()

    /**
     * The numbers 0 to 3 are the viewType values stored in each FeedListDetailData. Each must pair
     * with its data item subclass: 0 Content, 1 ReplyTitle, 2 ReplyDetailDataItem, 3 More.
     * Otherwise the cast in onBindViewHolder throws a ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // Each row gets fresh RecyclerView.LayoutParams in place of those from inflation,
                // so it always spans the list's width and sizes its height to its content.
                val params = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_detail_content, parent, false)
                view.layoutParams = params

                SocialDetailRvContentViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_detail_reply_title, parent, false)
                view.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                SocialDetailRvReplyTitleViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_detail_reply, parent, false)
                view.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                SocialDetailRvReplyViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_detail_reply_more, parent, false)
                view.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                SocialDetailRvReplyMoreViewHolder(view)
            }
            else -> null!!
        }
    }

    /**
     * Holders are recycled, so every optional view is set to a visibility in each branch, and
     * click listeners are reassigned or cleared. Any view left untouched would keep the state of
     * whatever row last used the holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val dataItem = feedListDetailDataList[position].feedListDetailDataItem) {
            is FeedListDetailDataItem.Content -> {
                (holder as SocialDetailRvContentViewHolder).run {
                    // Worked case: isFirstShowOpenSecretAdvice is true, and the feed has
                    // secretProfileYn true, is not my content and has no knock message. The else
                    // branch sets the item's flag true, shows the banner and clears the adapter
                    // flag. Later rebinds of that item take this first branch because the flag
                    // stays on the item. Other items recompute with the gate now false, so their
                    // flags become false and their banners stay GONE.
                    if (dataItem.isShowSecretAdvice
                        && !dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()
                        && dataItem.selectFeed.knockMessageInfo?.message.isNullOrEmpty()
                    ) {
                        rlSocialDetailAdviceReqSecretProfileRoot.visibility = View.VISIBLE
                    } else {
                        dataItem.isShowSecretAdvice = if (
                            isFirstShowOpenSecretAdvice
                        ) dataItem.selectFeed.profileOpenInfo?.secretProfileYn.isBoolean() else false
                        rlSocialDetailAdviceReqSecretProfileRoot.visibility =
                            if (
                                dataItem.isShowSecretAdvice
                                && !dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()
                                && dataItem.selectFeed.knockMessageInfo?.message.isNullOrEmpty()
                            ) {
                                isFirstShowOpenSecretAdvice = false
                                View.VISIBLE
                            } else View.GONE
                    }
                    // The "my feed" tag needs two things: the content is mine and the badge flag
                    // is on. Either one false hides it.
                    tvFeedDetailMyFeedTag.visibility =
                        if (dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                            if (dataItem.selectFeed.feedInfo?.myFeedBadgeVisibleYn.isBoolean()
                            ) View.VISIBLE else View.GONE
                        } else View.GONE
                    // When the bookmark is hidden, the listener is swapped for an empty lambda, so
                    // a recycled holder cannot fire the previous feed's bookmark callback. When
                    // shown, the icon reflects choiceYn.
                    feedBookMark.apply {
                        if (dataItem.selectFeed.bookmarkButtonInfo?.visibleYn.isBoolean()) {
                            setOnClickListener {
                                feedListDetailRvItemClickListener.onClickBookMark(
                                    adapterPosition,
                                    dataItem.selectFeed
                                )
                            }
                            setImageResource(
                                if (dataItem.selectFeed.bookmarkButtonInfo?.choiceYn.isBoolean())
                                    R.drawable.ic_bookmark_on else R.drawable.ic_bookmark_off
                            )
                            visibility = View.VISIBLE
                        } else {
                            setOnClickListener { }
                            visibility = View.GONE
                        }
                    }
                    // Passes the more button itself along with the feed, so the listener receives
                    // the view the popup relates to.
                    ivSocialDetailMoreBtn.setOnClickListener {
                        feedListDetailRvItemClickListener.onClickOpenPopupMenu(
                            adapterPosition,
                            dataItem.selectFeed,
                            ivSocialDetailMoreBtn
                        )
                    }
                    // Any tap on the photo first dismisses the advice banner for this item and
                    // stores false in AppPreferences. The tap then routes: my own content calls
                    // onClickReqOpenProfile with true, a secret profile asks for a secret-profile
                    // open, and anything else asks for an ordinary profile open.
                    civ_social_detail_profile_photo.setOnClickListener {
                        dataItem.isShowSecretAdvice = false
                        AppPreferences.setFireShowOpenSecretAdvice(false)
                        rlSocialDetailAdviceReqSecretProfileRoot.visibility = View.GONE
                        if (dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                            feedListDetailRvItemClickListener.onClickReqOpenProfile(
                                adapterPosition,
                                true,
                                dataItem.selectFeed,
                            )
                        } else {
                            if (dataItem.selectFeed.profileOpenInfo?.secretProfileYn.isBoolean()) {
                                feedListDetailRvItemClickListener.onClickRequestSecretProfileOpen(
                                    adapterPosition,
                                    dataItem.selectFeed
                                )
                            } else {
                                feedListDetailRvItemClickListener.onClickRequestOpenProfileOpen(
                                    adapterPosition,
                                    dataItem.selectFeed
                                )
                            }
                        }
                    }
                    tv_social_detail_profile_name.text =
                        dataItem.selectFeed.profileInfo?.userInfo1

                    // The knock-message line shows only for a non-empty message; null and "" both
                    // hide it.
                    val knockMessage = dataItem.selectFeed.knockMessageInfo?.message
                    if (knockMessage.isNullOrEmpty()) {
                        tv_social_detail_req_open_profile.visibility = View.GONE
                    } else {
                        tv_social_detail_req_open_profile.visibility = View.VISIBLE
                        tv_social_detail_req_open_profile.text = knockMessage
                    }

                    // Chooses the photo and blur in priority order. Own content comes first, then
                    // an opened profile, then a secret profile, and last the payment state. Only
                    // the payment state HEART_NOT_PAID, and an accepted open request on a secret
                    // profile, load a blurred photo.
                    if (dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                        setProfilePhoto(
                            false,
                            dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                            dataItem.selectFeed.profileInfo?.gender ?: "",
                            civ_social_detail_profile_photo
                        )
                    } else {
                        if (dataItem.selectFeed.profileOpenInfo?.profileOpenYn.isBoolean()) {
                            setProfilePhoto(
                                false,
                                dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                                dataItem.selectFeed.profileInfo?.gender ?: "",
                                civ_social_detail_profile_photo
                            )
                        } else if (dataItem.selectFeed.profileOpenInfo?.secretProfileYn.isBoolean()) {
                            // Passing an empty URL makes setProfilePhoto load the gender
                            // placeholder. Blur is skipped because it requires a non-empty URL.
                            setProfilePhoto(
                                false,
                                "",
                                dataItem.selectFeed.profileInfo?.gender ?: "",
                                civ_social_detail_profile_photo
                            )
                            // Only when a profile-open request exists and its state is also true
                            // is the real photo loaded blurred. This second load into the same
                            // view replaces the placeholder request made just above.
                            if (dataItem.selectFeed.knockMessageInfo?.reqOpenProfileYn.isBoolean()) {
                                if (dataItem.selectFeed.knockMessageInfo?.reqOpenProfileState.isBoolean()) {
                                    setProfilePhoto(
                                        true,
                                        dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                                        dataItem.selectFeed.profileInfo?.gender ?: "",
                                        civ_social_detail_profile_photo
                                    )
                                }
                            }
                        } else {
                            // NONE, FREE and HEART_PAID load the photo clear, and HEART_NOT_PAID
                            // loads it blurred. Any other state returned by PaymentState.getItem
                            // loads nothing.
                            when (PaymentState.getItem(dataItem.selectFeed.profileOpenInfo?.paymentState)) {
                                PaymentState.NONE -> {
                                    setProfilePhoto(
                                        false,
                                        dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                                        dataItem.selectFeed.profileInfo?.gender ?: "",
                                        civ_social_detail_profile_photo
                                    )
                                }
                                PaymentState.FREE -> {
                                    setProfilePhoto(
                                        false,
                                        dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                                        dataItem.selectFeed.profileInfo?.gender ?: "",
                                        civ_social_detail_profile_photo
                                    )
                                }
                                PaymentState.HEART_NOT_PAID -> {
                                    setProfilePhoto(
                                        true,
                                        dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                                        dataItem.selectFeed.profileInfo?.gender ?: "",
                                        civ_social_detail_profile_photo
                                    )
                                }
                                PaymentState.HEART_PAID -> {
                                    setProfilePhoto(
                                        false,
                                        dataItem.selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                                        dataItem.selectFeed.profileInfo?.gender ?: "",
                                        civ_social_detail_profile_photo
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }

                    val title = dataItem.selectFeed.feedInfo?.title
                    if (title.isNullOrEmpty()) {
                        tv_social_detail_content_title.visibility = View.GONE
                    } else {
                        tv_social_detail_content_title.visibility = View.VISIBLE
                        tv_social_detail_content_title.text = title
                    }

                    // writeDateMs arrives as a string. toLongOrNull turns a missing or non-numeric
                    // value into null, which hides the time instead of failing.
                    val writeDateMs = dataItem.selectFeed.feedInfo?.writeDateMs?.toLongOrNull()
                    if (writeDateMs != null) {
                        tvSocialDetailCreateTime.visibility = View.VISIBLE
                        tvSocialDetailCreateTime.text = checkWriteDate(writeDateMs)
                    } else {
                        tvSocialDetailCreateTime.visibility = View.GONE
                    }


                    // A null or empty gradeCode hides the grade icon. Otherwise the icon comes
                    // from the CharmGrade entry that getItem returns for the code.
                    val gradeCode = dataItem.selectFeed.profileInfo?.gradeCode
                    if (gradeCode.isNullOrEmpty()) {
                        iv_social_detail_profile_grade.visibility = View.GONE
                    } else {
                        iv_social_detail_profile_grade.setImageResource(
                            CharmGrade.getItem(gradeCode).icon
                        )
                        iv_social_detail_profile_grade.visibility = View.VISIBLE
                    }

                    val userInfo2 = dataItem.selectFeed.profileInfo?.userInfo2
                    if (userInfo2.isNullOrEmpty()) {
                        tv_social_detail_job.visibility = View.GONE
                    } else {
                        tv_social_detail_job.visibility = View.VISIBLE
                        tv_social_detail_job.text = userInfo2
                    }
                    dataItem.selectFeed.profileInfo?.jobInspState?.apply {
                        if (InspState.getItem(this) == InspState.CERTIFICATION) {
                            tvSocialDetailInspMark.visibility = View.VISIBLE
                        } else {
                            tvSocialDetailInspMark.visibility = View.GONE
                        }
                    }
                    // Sets the mark's visibility in every case. A count of 0 hides it, and a
                    // non-zero count shows the label followed by the number: with a count of 3 the
                    // text is the profile_insp_state_22 string, a space, then 3. A missing or
                    // non-numeric count hides it.
                    dataItem.selectFeed.profileInfo?.inspCount?.toIntOrNull()?.let { inspCount ->
                        if (inspCount == 0) {
                            tvSocialDetailInspMark.visibility = View.GONE
                        } else {
                            tvSocialDetailInspMark.visibility = View.VISIBLE
                            tvSocialDetailInspMark.text =
                                "${
                                    activity.getString(
                                        R.string.profile_insp_state_22
                                    )
                                } $inspCount"
                        }
                    } ?: kotlin.run { tvSocialDetailInspMark.visibility = View.GONE }

                    // A present index first makes the button visible. The RelativeCharm lookup
                    // then hides it again for NONE, or sets the medium icon and a click that opens
                    // the charm info dialog for that entry. A null index hides it.
                    dataItem.selectFeed.profileInfo?.relativeCharmIndex?.let {
                        ivSocialDetailCharmBtn.visibility = View.VISIBLE
                        RelativeCharm.getItem(it).run {
                            when (this) {
                                RelativeCharm.NONE -> ivSocialDetailCharmBtn.visibility = View.GONE
                                else -> {
                                    ivSocialDetailCharmBtn.setImageResource(this.mediumDrawableId)
                                    ivSocialDetailCharmBtn.setOnClickListener {
                                        activity.showCharmInfoDialog(this)
                                    }
                                }
                            }
                        }
                    } ?: kotlin.run { ivSocialDetailCharmBtn.visibility = View.GONE }

                    // The story icon needs both storyVisibleYn and myContentYn to be true.
                    if (dataItem.selectFeed.feedInfo?.storyVisibleYn.isBoolean()
                        && dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()
                    ) {
                        ivSocialDetailStory.visibility = View.VISIBLE
                    } else {
                        ivSocialDetailStory.visibility = View.GONE
                    }

                    dataItem.selectFeed.profileInfo?.distance?.let {
                        tvSocialDetailDistance.text = it
                    }

                    // An exact string comparison: only the value "5" shows the dim overlay over
                    // the content.
                    liFeedDetailBadContentDim.visibility = if (
                        dataItem.selectFeed.feedInfo?.inspState == "5"
                    ) View.VISIBLE else View.GONE

                    // 스낵바 메세지
                    dataItem.selectFeed.feedInfo?.messageInfo?.let { messageInfo ->
                        clSocialDetailSnackBarRoot.visibility = View.GONE // 스낵바 메세지
                        // A null messageType is looked up as an empty string. The snackbar root is
                        // hidden first, so only the SNACKBAR branch leaves it visible. DIALOG and
                        // TOAST fire on the first bind of this feed only.
                        when (MessageType.getItem(messageInfo.messageType ?: "")) {
                            MessageType.NONE -> {

                            }
                            // HashSet.add returns false when the feed id is already present, so
                            // the return@let skips the dialog on rebinds. Feeds with no serviceRno
                            // all share the "" key, so only the first of them shows. The dialog
                            // opens only when message is non-null. With message "A" and
                            // rejectComment "B", the dialog text is "A\nB".
                            MessageType.DIALOG -> {
                                if (!shownMessageFeedRnos.add(dataItem.selectFeed.feedInfo?.serviceRno ?: "")) return@let
                                var newMessage = ""
                                messageInfo.message?.let { message ->
                                    newMessage += message
                                    messageInfo.rejectComment?.let {
                                        newMessage += "\n$it"
                                    }
                                    activity.showNormalDialog(newMessage)
                                }
                            }
                            // Unlike the dialog, the toast shows even when message is null. The
                            // text is then only a newline and the reject comment, or an empty
                            // string if both are null.
                            MessageType.TOAST -> {
                                if (!shownMessageFeedRnos.add(dataItem.selectFeed.feedInfo?.serviceRno ?: "")) return@let
                                var newMessage = ""
                                messageInfo.message?.let { message ->
                                    newMessage += message
                                }
                                messageInfo.rejectComment?.let {
                                    newMessage += "\n$it"
                                }
                                WaltzToast.show(newMessage)
                            }
                            // The inspState codes pick an icon and a text color: "1" and "2" give
                            // the wait icon in black, and "3" and "5" give the refuse icon in red.
                            // Any other code leaves both at 0, which makes the icon INVISIBLE and
                            // keeps the current text color. A null inspState skips icon and color
                            // handling entirely.
                            MessageType.SNACKBAR -> {
                                clSocialDetailSnackBarRoot.visibility = View.VISIBLE
                                var icon = 0
                                var textColor = 0
                                messageInfo.inspState?.let { inspState ->
                                    when (inspState) {
                                        "1" -> {
                                            icon = R.drawable.ic_wait
                                            textColor = R.color.font_black
                                        }
                                        "2" -> {
                                            icon = R.drawable.ic_wait
                                            textColor = R.color.font_black
                                        }
                                        "3" -> {
                                            icon = R.drawable.ic_refuse
                                            textColor = R.color.point_red
                                        }
                                        "5" -> {
                                            icon = R.drawable.ic_refuse
                                            textColor = R.color.point_red
                                        }
                                    }
                                    if (icon == 0) {
                                        ivSocialDetailIcon.visibility = View.INVISIBLE
                                    } else {
                                        ivSocialDetailIcon.visibility = View.VISIBLE
                                        ivSocialDetailIcon.setBackgroundResource(icon)
                                    }
                                    if (textColor != 0) {
                                        tvSocialDetailMessage.setTextColor(
                                            ContextCompat.getColor(
                                                activity,
                                                textColor
                                            )
                                        )
                                    }
                                }
                                // A missing message makes the text INVISIBLE, so it keeps its
                                // space in the layout. A missing reject comment is GONE and takes
                                // no space.
                                messageInfo.message?.let { message ->
                                    tvSocialDetailMessage.visibility = View.VISIBLE
                                    tvSocialDetailMessage.text = message
                                } ?: let {
                                    tvSocialDetailMessage.visibility = View.INVISIBLE
                                }
                                messageInfo.rejectComment?.let { rejectComment ->
                                    tvSocialDetailRejectComment.visibility = View.VISIBLE
                                    tvSocialDetailRejectComment.text = rejectComment
                                } ?: let {
                                    tvSocialDetailRejectComment.visibility = View.GONE
                                }
                            }
                        }
                    }

                    // A fresh SocialDetailPhotoAdapter is built on every bind from the feed's
                    // photo URLs. A non-null but empty list still shows the pager, with zero pages
                    // and no indicator.
                    if (dataItem.selectFeed.feedInfo?.photoList != null) {
                        vpSocialDetailPhoto.adapter =
                            SocialDetailPhotoAdapter(
                                photoList = dataItem.selectFeed.feedInfo?.photoList!!
                            )
                        vpSocialDetailPhoto.apply {
                            val thisPageCount = dataItem.selectFeed.feedInfo?.photoList!!.size
                            if (thisPageCount > 1) {
                                // The indicator width in dp is 12 per page plus 3 per gap. With 4
                                // photos that is 4*12 + 3*3 = 57 dp, which DeviceUtil.dpToPx
                                // converts to pixels.
                                tabSocialDetailIndicatorLayout.layoutParams.width =
                                    DeviceUtil.dpToPx(
                                        activity,
                                        thisPageCount * 12 + ((thisPageCount - 1) * 3)
                                    )
                                tabSocialDetailIndicatorLayout.setupWithViewPager(
                                    vpSocialDetailPhoto, true
                                )
                            }
                        }

                        // Fewer than two photos hides the indicator, matching the guard above that
                        // skips linking it to the pager.
                        if (dataItem.selectFeed.feedInfo?.photoList!!.size < 2) {
                            tabSocialDetailIndicatorLayout.visibility = View.GONE
                        } else {
                            tabSocialDetailIndicatorLayout.visibility = View.VISIBLE
                        }

                        vpSocialDetailPhoto.visibility = View.VISIBLE
                    } else {
                        vpSocialDetailPhoto.visibility = View.GONE
                        tabSocialDetailIndicatorLayout.visibility = View.GONE
                    }

                    tv_social_detail_party_content.text =
                        dataItem.selectFeed.feedInfo?.content

                    // The emoji reply row is hidden for my own content, when replyYn is true, and
                    // when replyYn is missing. Otherwise each of the seven buttons sends its
                    // ReplyType in order, ONE through SEVEN, with the current adapter position.
                    if (dataItem.selectFeed.feedInfo?.myContentYn.isBoolean()) {
                        liSocialDetailEmojiRoot.visibility = View.GONE
                    } else {
                        dataItem.selectFeed.feedInfo?.replyYn?.let { replyYn ->
                            if (replyYn.isBoolean()) {
                                liSocialDetailEmojiRoot.visibility = View.GONE
                            } else {
                                liSocialDetailEmojiRoot.visibility = View.VISIBLE
                                liSocialDetailEmoji01.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.ONE
                                    )
                                }
                                liSocialDetailEmoji02.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.TWO
                                    )
                                }
                                liSocialDetailEmoji03.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.THREE
                                    )
                                }
                                liSocialDetailEmoji04.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.FOUR
                                    )
                                }
                                liSocialDetailEmoji05.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.FIVE
                                    )
                                }
                                liSocialDetailEmoji06.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.SIX
                                    )
                                }
                                liSocialDetailEmoji07.setOnClickListener {
                                    feedListDetailRvItemClickListener.onClickSendReply(
                                        adapterPosition,
                                        dataItem.selectFeed,
                                        ReplyType.SEVEN
                                    )
                                }
                            }
                        } ?: let { liSocialDetailEmojiRoot.visibility = View.GONE }
                    }

                    // removeAllViews runs before adding, so a recycled holder does not pile the
                    // previous feed's tags on top. One SocialDetailTagButton is added per tag
                    // name, in list order.
                    if (dataItem.selectFeed.feedInfo?.tagNameList.isNullOrEmpty()) {
                        fblSocialDetailTagSelect.visibility = View.GONE
                    } else {
                        fblSocialDetailTagSelect.visibility = View.VISIBLE
                        fblSocialDetailTagSelect.removeAllViews()
                        dataItem.selectFeed.feedInfo?.tagNameList?.forEach {
                            fblSocialDetailTagSelect.addView(
                                SocialDetailTagButton(activity, it)
                            )
                        }
                    }

                }
            }
            is FeedListDetailDataItem.ReplyDetailDataItem -> {
                (holder as SocialDetailRvReplyViewHolder).run {
                    // Reply, title and more rows each carry their own isShowDimView flag, so the
                    // dim overlay can cover the whole reply area alongside the content.
                    liFeedDetailBadContentDim.visibility = if (
                        dataItem.isShowDimView
                    ) View.VISIBLE else View.GONE
                    // Assigning the text first resets the view, so the charm icon appended next
                    // does not pile up across rebinds.
                    tvSocialDetailReplySubInfo.text = dataItem.replyItem.userInfo1
                    // An empty index appends nothing. Otherwise a space and the small drawable of
                    // the matching RelativeCharm go inline after the name.
                    dataItem.replyItem?.relativeCharmIndex?.let {
                        if (it.isNotEmpty()) {
                            tvSocialDetailReplySubInfo.run {
                                append(" ")
                                append(
                                    makeImageSpan(
                                        activity,
                                        RelativeCharm.getItem(it)
                                            .smallDrawableId
                                    )
                                )
                            }
                        }
                    }
                    tvSocialDetailReplyCreateDate.text = dataItem.createDate
                    // The HTML-rendered message becomes the base text, and the reply-type emoji is
                    // appended to it further down.
                    tvSocialDetailReplyTitle.text = dataItem.replyItem.replyMessage.makeHtml()
                    // The thumbnail is shown clear when the reply is mine or its profile is open,
                    // and blurred in every other case. The blur still needs a non-empty URL.
                    setProfilePhoto(
                        if (
                            dataItem.replyItem.myReplyYn.isBoolean()
                            || dataItem.replyItem.replyProfileOpenYn.isBoolean()
                        ) false else true,
                        dataItem.replyItem.sMainPhotoUrl,
                        dataItem.replyItem.replyGender,
                        civSocialDetailReplyThumbnail
                    )
                    civSocialDetailReplyThumbnail.setOnClickListener {
                        feedListDetailRvItemClickListener.onClickThumbnail(
                            position,
                            dataItem.replyItem
                        )
                    }
                    // A liked reply shows the filled heart, the creator section, the like message
                    // and the like date. Otherwise all of these are hidden and the empty heart
                    // image is set.
                    if (dataItem.replyItem.likeYn.isBoolean()) { // 좋아요 이력이 있을경우
                        ivSocialDetailReplyHart.visibility = View.VISIBLE
                        ivSocialDetailIsNotClickHart.setImageResource(R.drawable.btn_reply_heart_on)
                        liSocialDetailReplyCreatorRoot.visibility = View.VISIBLE
                        tvSocialDetailReplyMyReply.apply {
                            visibility = View.VISIBLE
                            text = dataItem.likeMessage
                        }
                        tvSocialDetailReplyMyReplyDate.apply {
                            visibility = View.VISIBLE
                            text = dataItem.likeDate
                        }
                    } else {
                        ivSocialDetailIsNotClickHart.setImageResource(R.drawable.btn_reply_heart_off)
                        liSocialDetailReplyCreatorRoot.visibility = View.GONE
                        ivSocialDetailReplyHart.visibility = View.GONE
                        tvSocialDetailReplyMyReply.visibility = View.GONE
                        tvSocialDetailReplyMyReplyDate.visibility = View.GONE
                    }

                    // A smallEmojiDrawableId of 0 means the reply type has no emoji, so nothing is
                    // appended.
                    ReplyType.getItem(dataItem.replyItem.replyType).smallEmojiDrawableId.let {
                        if (it != 0) {
                            tvSocialDetailReplyTitle.append(" ")
                            tvSocialDetailReplyTitle.append(
                                makeImageSpan(activity, it)
                            )
                        }
                    }

                    // When hidden, the like button becomes INVISIBLE so the row keeps its layout,
                    // and its listener is cleared. When shown, a click sends both the feed's
                    // serviceRno and the reply's replyServiceRno.
                    if (dataItem.replyItem.likeButtonVisibleYn.isBoolean()) {
                        ivSocialDetailIsNotClickHart.visibility = View.VISIBLE
                        ivSocialDetailIsNotClickHart.setOnClickListener {
                            feedListDetailRvItemClickListener.onClickReplySendHeart(
                                adapterPosition,
                                dataItem.serviceRno,
                                dataItem.replyItem.replyServiceRno
                            )
                        }
                    } else {
                        ivSocialDetailIsNotClickHart.visibility = View.INVISIBLE
                        ivSocialDetailIsNotClickHart.setOnClickListener(null)
                    }

                    tvFeedReplyTagMyReply.visibility = if (
                        dataItem.replyItem.myReplyYn.isBoolean()
                    ) View.VISIBLE else View.GONE
                }
            }
            is FeedListDetailDataItem.ReplyTitle -> {
                (holder as SocialDetailRvReplyTitleViewHolder).run {
                    liFeedDetailBadContentDim.visibility = if (
                        dataItem.isShowDimView
                    ) View.VISIBLE else View.GONE
                    // The count label shows only for a count above zero, but its text is refreshed
                    // on every bind.
                    tvFeedReplyTotalCount.visibility = if (
                        dataItem.replyCount > 0
                    ) View.VISIBLE else View.GONE
                    tvFeedReplyTotalCount.text = dataItem.replyTotalCountText
                }
            }
            is FeedListDetailDataItem.More -> {
                (holder as SocialDetailRvReplyMoreViewHolder).run {
                    liFeedDetailBadContentDim.visibility = if (
                        dataItem.isShowDimView
                    ) View.VISIBLE else View.GONE
                    // The button's label is the item's replyTotalCountText. A tap passes the
                    // feed's serviceRno so the listener knows which feed's replies to load.
                    tvFeedReplyMoreBtn.text = dataItem.replyTotalCountText
                    tvFeedReplyMoreBtn.setOnClickListener {
                        feedListDetailRvItemClickListener.onClickReplyMoreBtn(
                            adapterPosition,
                            dataItem.serviceRno
                        )
                    }
                }
            }
        }


    }

    override fun getItemCount() = feedListDetailDataList.size

    /**
     * Returns the stored value unchanged. It must be one of 0 to 3 and must match the data item
     * subclass at the same position.
     */
    override fun getItemViewType(position: Int) = feedListDetailDataList[position].viewType

    /**
     * Builds a one-character "!" string and covers index 0 to 1 with a CenteredImageSpan, so the
     * drawable replaces the character inline. It returns null when the context cannot load the
     * drawable.
     */
    private fun makeImageSpan(context: Context, id: Int): Spannable? {
        val spannable: Spannable = SpannableString("!")
        if (context.getDrawable(id) == null) {
            return null
        }
        spannable.setSpan(
            CenteredImageSpan(activity, id),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    /**
     * Clears the container, makes it visible and adds badgeCount badge icons, each with a 2 dp
     * left margin. A count of 0 or less leaves the container visible and empty. The cast to
     * LinearLayout.LayoutParams comes after addView, because that call gives the image its
     * LinearLayout params.
     */
    private fun setBadgeCount(
        badgeCount: Int,
        liSocialDetailBadgeRoot: LinearLayout
    ) {
        liSocialDetailBadgeRoot.removeAllViews()

        liSocialDetailBadgeRoot.visibility = View.VISIBLE
        var i = 0
        while (i < badgeCount) {
            val image = ImageView(activity)
            image.setImageResource(R.drawable.ic_badge_card_16)
            liSocialDetailBadgeRoot.addView(image)

            val params = image.layoutParams as LinearLayout.LayoutParams
            params.setMargins(DeviceUtil.dpToPx(activity, 2), 0, 0, 0)
            image.layoutParams = params

            ++i
        }
    }

    /**
     * Turns elapsed milliseconds into a relative label, using integer division. Under a minute the
     * result is the bare unit_01 string. After that come whole minutes, hours, or days up to four
     * days, and older posts get a formatted date. Example: 90 minutes is 5,400,000 ms, which is
     * past the hour bound, and 5,400,000 / 3,600,000 = 1 gives "1" plus unit_03. A future
     * timestamp gives a negative term, which falls in the first branch.
     */
    private fun checkWriteDate(writeDateMs: Long): String {
        val term = System.currentTimeMillis() - writeDateMs
        return when {
            term < 60 * 1000 -> {
                activity.getString(R.string.social_detail_time_unit_01)
            }
            term < 60 * 60 * 1000 -> {
                "${term / (60 * 1000)}${activity.getString(R.string.social_detail_time_unit_02)}"
            }
            term < 60 * 60 * 24 * 1000 -> {
                "${term / (60 * 60 * 1000)}${activity.getString(R.string.social_detail_time_unit_03)}"
            }
            term < 60 * 60 * 24 * 1000 * 4 -> {
                "${term / (60 * 60 * 24 * 1000)}${activity.getString(R.string.social_detail_time_unit_04)}"
            }
            else -> {
                DateUtil.getTimeToCustomPattern(writeDateMs)
            }
        }
    }

    /**
     * An empty URL loads a gender drawable: "m" and any unknown value get the man icon, and "f"
     * gets the woman icon. Blur is applied only with a real URL, so placeholders are never
     * blurred. Glide.with ties the request to the activity's lifecycle, and into() replaces any
     * earlier request on the same image view.
     */
    private fun setProfilePhoto(
        isBlur: Boolean,
        profileThumbnail: String,
        gender: String,
        civ: CircleImageView
    ) {
        var any: Any? = null
        if (profileThumbnail.isEmpty()) {
            any = when (gender) {
                "m" -> {
                    R.drawable.ic_man_36
                }
                "f" -> {
                    R.drawable.ic_woman_36_lounge
                }
                else -> {
                    R.drawable.ic_man_36
                }
            }
        } else {
            any = profileThumbnail
        }
        val thumbnailRequest = Glide
            .with(activity as FragmentActivity)
            .load(any)
        if (isBlur && profileThumbnail.isNotEmpty()) {
            thumbnailRequest.apply(
                RequestOptions.bitmapTransform(BlurTransformation(5, 3))
            )
        }
        thumbnailRequest.into(civ)
    }


    /**
     * Inflates one page per URL, adds it to the container and returns the page view itself as the
     * page key. isViewFromObject therefore matches by the view, and destroyItem removes that same
     * view when the pager drops the page.
     */
    inner class SocialDetailPhotoAdapter(private val photoList: ArrayList<String>) :
        PagerAdapter() {
        override fun getCount(): Int {
            return photoList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj is View && obj == view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.layout_photo_view_item, container, false)

            // ImageUtil.loader and its load call may both return null. In that case the page is
            // still added, without an image.
            ImageUtil.loader(container.context)?.let {
                it.load(photoList[position])?.let { request ->
                    request.into(itemView.findViewById(R.id.ivPhotoItem))
                }
            }

            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }


}
