/*
 * Drives a profile detail RecyclerView from a list of ProfileDetailFeedItemData entries, choosing
 * one of five view holders by each entry's viewType. The header and body binds read the shared
 * MatchListItem rather than the entry itself, and build badge, profile, interview and favour-score
 * rows by inflating child views into LinearLayouts. The favourView field links these steps:
 * addFavourView creates it in the header when there is no text interview, or else right after the
 * last text interview in the body, and setGuidePopup then shows or hides its click guide together
 * with a Group found in rootView. User actions leave through ProfileDetailItemClickListener,
 * carrying the holder's adapter position at click time.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.rv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.InterviewTitleType
import com.calnelor.go.common.enum_.ProfileDetailMessageIconType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.BadgeListItem
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.InterviewListItem
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.MatchListItem
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.MatchMessageInfo
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.ProfileListItem
import com.calnelor.go.data.remote.model.party.selectStoryList.FeedListItem
import com.calnelor.go.presentation.view.main.profileList.fragment.view.FavourView
import com.calnelor.go.presentation.view.main.profileList.fragment.view.ProfileItemView
import com.calnelor.go.presentation.widget.WaltzBadgeDialog

/**
 * isMyProfile is forwarded to every ProfileItemView, and haveTextInterview decides whether the
 * header or the interview list hosts the favour view; rootView may be null, in which case the
 * guide Group lookups do nothing.
 */
class ProfileDetailFeedRvAdapter(
    private val context: Context,
    private val rootView: View?,
    private val isMyProfile: Boolean,
    private val selectOtherProfileView: MatchListItem,
    private val photoList: ArrayList<String>,
    private val photoTagNameList: ArrayList<String>,
    private val haveTextInterview: Boolean,
    private val profileDetailFeedItemList: ArrayList<ProfileDetailFeedItemData>,
    private val profileDetailItemClickListener: ProfileDetailItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Ten half-star ids, ordered left half then right half for stars one to five, so index i
         * belongs to star i / 2 + 1 and even indices are left halves; changeFillFavourDialogStart
         * walks this list by index.
         */
        val profileFavourDialogStartIdList: List<Int> = arrayListOf(
            R.id.ivFavourDialogEvaluationStart01Left,
            R.id.ivFavourDialogEvaluationStart01Right,
            R.id.ivFavourDialogEvaluationStart02Left,
            R.id.ivFavourDialogEvaluationStart02Right,
            R.id.ivFavourDialogEvaluationStart03Left,
            R.id.ivFavourDialogEvaluationStart03Right,
            R.id.ivFavourDialogEvaluationStart04Left,
            R.id.ivFavourDialogEvaluationStart04Right,
            R.id.ivFavourDialogEvaluationStart05Left,
            R.id.ivFavourDialogEvaluationStart05Right
        )
    }

    /**
     * Callbacks for taps inside bound rows; the position arguments come from adapterPosition when
     * the tap happens, not from the position given at bind time.
     */
    interface ProfileDetailItemClickListener {
        fun onClickHasMsg(position: Int, messageInfo: MatchMessageInfo)

        fun onClickMorePhoto(position: Int)

        fun onClickRequestAddStory(position: Int)

        fun onClickStoryItem(position: Int, feedListItem: FeedListItem)

        fun onClickOpenHideProfile(profileItemViewList: ArrayList<ProfileItemView>)
    }

    /**
     * Caches the header's message row, badge list, profile list and favour container so a rebind
     * does not repeat findViewById.
     */
    class ProfileDetailHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val liProfileDetailMessageInfoRoot: LinearLayout = itemView.findViewById(R.id.liProfileDetailMessageInfoRoot)
        val ivProfileDetailMessageInfoIcon: ImageView = itemView.findViewById(R.id.ivProfileDetailMessageInfoIcon)
        val tvProfileDetailMessageInfoMsg: TextView = itemView.findViewById(R.id.tvProfileDetailMessageInfoMsg)
        val ivProfileDetailMessageInfoHasMsg: ImageView = itemView.findViewById(R.id.ivProfileDetailMessageInfoHasMsg)
        val ivProfileDetailMessageInfoBottomLine: ImageView = itemView.findViewById(R.id.ivProfileDetailMessageInfoBottomLine)
        val li_profile_detail_badge_list_root: LinearLayout = itemView.findViewById(R.id.li_profile_detail_badge_list_root)
        val ivProfileDetailBadgeDivider: ImageView = itemView.findViewById(R.id.ivProfileDetailBadgeDivider)
        val li_profile_detail_profile_list_root: LinearLayout = itemView.findViewById(R.id.li_profile_detail_profile_list_root)
        val liFavourViewRoot: LinearLayout = itemView.findViewById(R.id.liFavourViewRoot)
        val tvProfileDetailMessageInfoHasMsgGuide: TextView = itemView.findViewById(R.id.tvProfileDetailMessageInfoHasMsgGuide)
        val ivProfileDetailMessageInfoHasMsgGuideIcon: ImageView = itemView.findViewById(R.id.ivProfileDetailMessageInfoHasMsgGuideIcon)
    }

    /**
     * The interview container is refilled on every bind, and tvShowMorePicture is shown only when
     * there are more photos.
     */
    class ProfileDetailBodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val li_profile_detail_interview_list_root: LinearLayout = itemView.findViewById(R.id.li_profile_detail_interview_list_root)
        val tvShowMorePicture: TextView = itemView.findViewById(R.id.tvShowMorePicture)
    }

    /**
     * The title and the two add-story views are toggled together by the four cases in the story
     * title bind.
     */
    class ProfileDetailDivideTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProfileDetailDivideTitle: TextView = itemView.findViewById(R.id.tvProfileDetailDivideTitle)
        val tvProfileDetailAddStorySubtitle: TextView = itemView.findViewById(R.id.tvProfileDetailAddStorySubtitle)
        val tvProfileDetailAddStory: TextView = itemView.findViewById(R.id.tvProfileDetailAddStory)
    }

    class ProfileDetailStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivProfileDetailItemStory: ImageView = itemView.findViewById(R.id.ivProfileDetailItemStory)
    }

    /**
     * Binds no views; its bind branch is empty.
     */
    class ProfileDetailLastBlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds the FavourView most recently created by addFavourView, which the guide methods then
     * update; it stays null while favourInfo is absent or its score bar is disabled.
     */
    var favourView : FavourView? = null

    /**
     * Set by the first pass of setInterViewList and decremented by addInterViewItem for each text
     * row it adds, so it reaches zero exactly at the last shown text row.
     */
    private var textInterViewCount: Int = 0
    /**
     * Counts image interview rows added over the adapter's lifetime; nothing in this class resets
     * it.
     */
    var photoCounter = 0

    /**
     * Mirrors the ProfileItemViews currently attached to the header; the same list object goes to
     * onClickOpenHideProfile, so it reflects later rebinds.
     */
    private val profileItemViewList = ArrayList<ProfileItemView>()

    /**
     * Each inflated view is given MATCH_PARENT width and WRAP_CONTENT height, replacing the params
     * produced by inflation; a viewType outside 0 to 4 reaches the !! on null and throws
     * NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // view types: 0 header, 1 body, 2 story title, 3 story, 4 last block
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_profile_detail_content_header, parent, false
                )
                view.layoutParams = params
                ProfileDetailHeaderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_profile_detail_content_body, parent, false
                )
                view.layoutParams = params
                ProfileDetailBodyViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_profile_detail_content_divide_title, parent, false
                )
                view.layoutParams = params
                ProfileDetailDivideTitleViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_profile_detail_content_story, parent, false
                )
                view.layoutParams = params
                ProfileDetailStoryViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_profile_detail_content_last_block, parent, false
                )
                view.layoutParams = params
                ProfileDetailLastBlockViewHolder(view)
            }
            else -> null
        }!!
    }

    override fun getItemCount(): Int {
        return profileDetailFeedItemList.size
    }

    /**
     * The number stored in each entry, not its subtype, picks the holder; the when has no else, so
     * a new subtype must be added here and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val data = profileDetailFeedItemList[position]) {
            is ProfileDetailFeedItemData.HeaderFeedItemDTO -> data.viewType
            is ProfileDetailFeedItemData.BodyFeedItemDTO -> data.viewType
            is ProfileDetailFeedItemData.StoryTitleFeedItemDTO -> data.viewType
            is ProfileDetailFeedItemData.StoryFeedItemDTO -> data.viewType
            is ProfileDetailFeedItemData.LastBlockFeedItemDTO -> data.viewType
        }
    }

    /**
     * Each branch casts holder to the class that onCreateViewHolder made for that entry's
     * viewType, so an entry whose viewType does not match its subtype throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val data = profileDetailFeedItemList[position]) {
            is ProfileDetailFeedItemData.HeaderFeedItemDTO -> {
                val holder = holder as ProfileDetailHeaderViewHolder

                val messageInfo = selectOtherProfileView.messageInfo
                val message = messageInfo?.message
                // Both checks are needed: message is read through a nullable messageInfo, and the
                // else branch depends on both being smart-cast to non-null.
                if (messageInfo == null || message == null) {
                    holder.liProfileDetailMessageInfoRoot.visibility = View.GONE
                    holder.ivProfileDetailMessageInfoBottomLine.visibility = View.GONE
                    holder.ivProfileDetailMessageInfoHasMsg.visibility = View.GONE
                    holder.tvProfileDetailMessageInfoHasMsgGuide.visibility = View.GONE
                    holder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility = View.GONE
                } else {
                    holder.liProfileDetailMessageInfoRoot.visibility = View.VISIBLE
                    holder.ivProfileDetailMessageInfoBottomLine.visibility = View.VISIBLE
                    holder.tvProfileDetailMessageInfoMsg.text = message
                    // The raw iconType is mapped to an enum value, and any value not matched below
                    // leaves the icon as it was.
                    val iconType = ProfileDetailMessageIconType.getIconTypeValue(messageInfo.iconType)
                    when (iconType) {
                        ProfileDetailMessageIconType.NONE -> {
                            // INVISIBLE rather than GONE keeps the icon's space, so the message
                            // text does not shift.
                            holder.ivProfileDetailMessageInfoIcon.visibility = View.INVISIBLE
                        }
                        ProfileDetailMessageIconType.RED_HEART -> {
                            holder.ivProfileDetailMessageInfoIcon.setImageResource(R.drawable.ic_like_16)
                        }
                        ProfileDetailMessageIconType.BLUE_STAR -> {
                            holder.ivProfileDetailMessageInfoIcon.setImageResource(R.drawable.ic_mannerlike_16)
                        }
                        ProfileDetailMessageIconType.YELLOW_STAR -> {
                            holder.ivProfileDetailMessageInfoIcon.setImageResource(R.drawable.ic_evaluation_star)
                        }
                        else -> {

                        }
                    }
                    // likeMessageYn decides whether the has-message button and its guide are shown
                    // and animated.
                    val likeMessageYn = messageInfo.likeMessageYn.isBoolean()
                    if (likeMessageYn) {
                        holder.ivProfileDetailMessageInfoHasMsg.visibility = View.VISIBLE
                        holder.tvProfileDetailMessageInfoHasMsgGuide.visibility = View.VISIBLE
                        holder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility = View.VISIBLE
                        startOnAnimationGuide(
                            holder.ivProfileDetailMessageInfoHasMsgGuideIcon,
                            holder.tvProfileDetailMessageInfoHasMsgGuide
                        )
                    } else {
                        holder.ivProfileDetailMessageInfoHasMsg.visibility = View.GONE
                        holder.tvProfileDetailMessageInfoHasMsgGuide.visibility = View.GONE
                        holder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility = View.GONE
                    }

                    // The listener is attached in both cases, but when likeMessageYn is false the
                    // button is GONE and cannot be tapped.
                    holder.ivProfileDetailMessageInfoHasMsg.setOnClickListener {
                        profileDetailItemClickListener.onClickHasMsg (
                            holder.adapterPosition,
                            messageInfo
                        )
                    }
                }

                // A non-null but empty badge list is shown here and then hidden again inside
                // setBadgeList.
                if (selectOtherProfileView.badgeList != null) {
                    holder.li_profile_detail_badge_list_root.visibility = View.VISIBLE
                    holder.ivProfileDetailBadgeDivider.visibility = View.VISIBLE
                    setBadgeList(holder.li_profile_detail_badge_list_root, selectOtherProfileView.badgeList!!)
                } else {
                    holder.li_profile_detail_badge_list_root.visibility = View.GONE
                    holder.ivProfileDetailBadgeDivider.visibility = View.GONE
                }
                // A null profileList leaves whatever child views the container already held.
                if (selectOtherProfileView.profileList != null) {
                    setProfileList(holder.li_profile_detail_profile_list_root, selectOtherProfileView.profileList!!)
                }
                // With no text interview, the favour view goes under the header, because the
                // body's countdown will never reach zero.
                if (!haveTextInterview) {
                    addFavourView(holder.liFavourViewRoot)
                }
            }
            is ProfileDetailFeedItemData.BodyFeedItemDTO -> {
                val holder = holder as ProfileDetailBodyViewHolder
                // A null interviewList skips the interview rows and also setGuidePopup, which runs
                // only inside setInterViewList.
                if (selectOtherProfileView.interviewList != null) {
                    setInterViewList(holder.li_profile_detail_interview_list_root, selectOtherProfileView.interviewList!!)
                }
                // A missing basicInfo counts as zero more photos, which hides the button.
                setMoreBtn(
                    holder.tvShowMorePicture,
                    selectOtherProfileView.basicInfo?.morePhotoCount ?: 0,
                    photoList,
                    photoTagNameList
                )
            }
            is ProfileDetailFeedItemData.StoryTitleFeedItemDTO -> {
                val holder = holder as ProfileDetailDivideTitleViewHolder
                val isMyProfileDetail = data.isMyProfileDetail
                val isHaveStory = data.isHaveStory
                // Own profile with story shows only the title; own profile without story adds the
                // subtitle and add button; another profile never shows the add views and shows the
                // title only when there are stories.
                if (isMyProfileDetail) {
                    if (isHaveStory) {
                        holder.tvProfileDetailDivideTitle.visibility = View.VISIBLE
                        holder.tvProfileDetailAddStorySubtitle.visibility = View.GONE
                        holder.tvProfileDetailAddStory.visibility = View.GONE
                    } else {
                        holder.tvProfileDetailDivideTitle.visibility = View.VISIBLE
                        holder.tvProfileDetailAddStorySubtitle.visibility = View.VISIBLE
                        holder.tvProfileDetailAddStory.visibility = View.VISIBLE

                        holder.tvProfileDetailAddStory.setOnClickListener {
                            profileDetailItemClickListener.onClickRequestAddStory(holder.adapterPosition)
                        }
                    }
                } else {
                    holder.tvProfileDetailAddStorySubtitle.visibility = View.GONE
                    holder.tvProfileDetailAddStory.visibility = View.GONE
                    if (isHaveStory) {
                        holder.tvProfileDetailDivideTitle.visibility = View.VISIBLE
                    } else {
                        holder.tvProfileDetailDivideTitle.visibility = View.GONE
                    }
                }
            }
            is ProfileDetailFeedItemData.StoryFeedItemDTO -> {
                val holder = holder as ProfileDetailStoryViewHolder
                // feedItem and its URL may both be null, and either case falls to the else branch.
                val photoUrl = data.feedItem?.tPhotoUrl
                if (photoUrl != null) {
                    holder.ivProfileDetailItemStory.loadCache(photoUrl)
                } else {
                    // Clears the image so a recycled holder does not keep the previous story's
                    // picture.
                    holder.ivProfileDetailItemStory.setImageDrawable(null)
                }

                holder.ivProfileDetailItemStory.setOnClickListener {
                    // A tap on a row without feedItem is ignored.
                    data.feedItem?.let { feedItem ->
                        profileDetailItemClickListener.onClickStoryItem(
                            holder.adapterPosition,
                            feedItem
                        )
                    }
                }
            }
            is ProfileDetailFeedItemData.LastBlockFeedItemDTO -> {

            }
        }
    }

    /**
     * Only morePhotoCount is used; for example, a count of 3 is formatted into the show-more
     * string and the button is shown, while 0 hides it and returns.
     */
    private fun setMoreBtn(
        tvShowMorePicture: TextView,
        morePhotoCount: Int,
        photoList: ArrayList<String>,
        photoTagNameList: ArrayList<String>
    ) {
        if (morePhotoCount == 0) {
            tvShowMorePicture.visibility = View.GONE
            return
        }

        tvShowMorePicture.visibility = View.VISIBLE
        tvShowMorePicture.text = String.format(
            context.getString(R.string.profile_detail_btn_show_more_photo),
            morePhotoCount
        )
        tvShowMorePicture.setOnClickListener {
        }
    }

    /**
     * Runs one spring on the guide icon and one on the guide text with the same settings, each
     * moving translationY from 5 dp down to 0 so the two bounce together.
     */
    private fun startOnAnimationGuide(
        ivProfileDetailMessageInfoHasMsgGuideIcon: ImageView,
        tvProfileDetailMessageInfoHasMsgGuide: TextView
    ) {
        // The rest position is 0 px; negating dpToPx of 0 still gives 0.
        val finalYPicture = -(DeviceUtil.dpToPx(context, 0).toFloat())
        val startYPicture = DeviceUtil.dpToPx(context, 5).toFloat()
        val springAnimationPicture = SpringAnimation(
            ivProfileDetailMessageInfoHasMsgGuideIcon,
            DynamicAnimation.TRANSLATION_Y,
            finalYPicture
        )
        // spring is checked for null before being configured; its damping and stiffness are set
        // before start.
        val springForce = springAnimationPicture.spring
        if (springForce != null) {
            // A damping ratio of 0.2 is far below 1, so the view overshoots and oscillates several
            // times; 1500 equals SpringForce's medium stiffness.
            springForce.dampingRatio = 0.2f
            springForce.stiffness = 1500f
        }
        springAnimationPicture.setStartValue(startYPicture)
        // The 1500 px per second start velocity pushes further down before the spring pulls back,
        // making the first bounce larger.
        springAnimationPicture.setStartVelocity(1500f)
        springAnimationPicture.start()

        val finalYDetail = -(DeviceUtil.dpToPx(context, 0).toFloat())
        val startYDetail = DeviceUtil.dpToPx(context, 5).toFloat()
        val springAnimationDetail = SpringAnimation(
            tvProfileDetailMessageInfoHasMsgGuide,
            DynamicAnimation.TRANSLATION_Y,
            finalYDetail
        )
        val springForceDetail = springAnimationDetail.spring
        if (springForceDetail != null) {
            springForceDetail.dampingRatio = 0.2f
            springForceDetail.stiffness = 1500f
        }
        springAnimationDetail.setStartValue(startYDetail)
        springAnimationDetail.setStartVelocity(1500f)
        springAnimationDetail.start()
    }

    /**
     * Rebuilds the badge rows from scratch; an empty list hides the container.
     */
    private fun setBadgeList(li_profile_detail_badge_list_root: LinearLayout, badgeList: List<BadgeListItem>) {
        li_profile_detail_badge_list_root.removeAllViews()
        if (badgeList.isEmpty()) {
            li_profile_detail_badge_list_root.visibility = View.GONE
            return
        }
        // A null element hides the whole container and stops, leaving any badges already added
        // attached but hidden.
        badgeList.forEachIndexed { _, item ->
            if (item == null) {
                li_profile_detail_badge_list_root.visibility = View.GONE
                return
            }
            // Inflated with no parent, so the layout root's layout_ attributes are not applied and
            // addView uses the LinearLayout's default params.
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_profile_detail_badge_list,
                null
            )

            // A badgeType other than these four leaves the icon as the layout defines it.
            when (item.badgeType) {
                "job" -> {
                    view?.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)?.setImageResource(R.drawable.badge_job)
                }
                "annual_income" -> {
                    view?.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)?.setImageResource(R.drawable.badge_salary)
                }
                "property" -> {
                    view?.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)?.setImageResource(R.drawable.badge_assets)
                }
                "parents_property" -> {
                    view?.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)?.setImageResource(R.drawable.badge_houseassets)
                }
                else -> {

                }
            }
            // badgeName is forced non-null here, so a badge with no name throws when bound;
            // badgeDesc is forced the same way, but only when tapped.
            view?.findViewById<TextView>(R.id.tv_profile_detail_badge_title)?.text = item.badgeName!!

            // Each row opens a dialog with that badge's name and description.
            view?.setOnClickListener {
                WaltzBadgeDialog.Builder(context)
                    .setTitle(item.badgeName)
                    .setMessage(item.badgeDesc!!)
                    .show()
            }
            view?.let {
                li_profile_detail_badge_list_root.addView(it)
            }
        }
    }

    /**
     * The view list is cleared together with the container so that the callback never sees views
     * from an earlier bind.
     */
    private fun setProfileList(li_profile_detail_profile_list_root: LinearLayout, profileList: List<ProfileListItem>) {
        profileItemViewList.clear()
        li_profile_detail_profile_list_root.removeAllViews()
        // Null elements are skipped without hiding anything, unlike in setBadgeList.
        profileList.forEachIndexed { index, item ->
            if (item == null) {
                return@forEachIndexed
            }

            val view = createProfileItemView(index, item)
            profileItemViewList.add(view)

            li_profile_detail_profile_list_root.addView(view)
        }
    }

    private fun createProfileItemView(index: Int, item: ProfileListItem): ProfileItemView {
        // isFirst depends on the raw index, so if element 0 is null no row is marked first.
        val isFirst = index == 0
        return ProfileItemView(
            context,
            isMyProfile,
            item,
            object : ProfileItemView.OpenHideProfileClickListener {
                // The tapped item is ignored; the callback always receives the full list of
                // current rows.
                override fun onClick(profileListItem: ProfileListItem) {
                    profileDetailItemClickListener.onClickOpenHideProfile(profileItemViewList)
                }
            },
            isFirst
        )
    }

    /**
     * Runs two passes: one counts the text rows that will be shown, and one adds every row, so
     * that addInterViewItem can place the favour view after the last shown text row.
     */
    private fun setInterViewList(
        li_profile_detail_interview_list_root: LinearLayout,
        interviewList: List<InterviewListItem>
    ) {
        li_profile_detail_interview_list_root.removeAllViews()
        // The first pass counts the text items that will be shown, with a case-sensitive "text"
        // match, before any are added. The counter starts from zero on every bind.
        textInterViewCount = 0
        interviewList.forEachIndexed { _, item ->
            if (item == null) {
               return@forEachIndexed
            }
            if (item.elementType.equals("text", ignoreCase = false)
                && !item.interviewValue.isNullOrEmpty()
                && context.getString(InterviewTitleType.getItem(item.interviewCode).getTitleResId()).isNotEmpty()
            ) {
                textInterViewCount++
            }
        }
        // Rows are added in list order, with text and image items mixed as they arrive.
        interviewList.forEachIndexed { _, item ->
            if (item == null) {
                return@forEachIndexed
            }
            addInterViewItem(li_profile_detail_interview_list_root, item)
        }

        // Runs after the rows are added, so the guide acts on the FavourView just created by the
        // countdown, if any.
        setGuidePopup()
    }

    /**
     * When the heart policy is on, the guide follows tooltipFavourYn; otherwise it appears only if
     * the preference says it has not been shown and the score is 0. Example: policy off,
     * preference false, score "0" leads to checkShowFavourGuide.
     */
    private fun setGuidePopup() {
        // A missing or non-numeric score counts as 0.
        val score = selectOtherProfileView.favourInfo?.score?.toIntOrNull() ?: 0
        if (selectOtherProfileView.favourInfo?.giveHeartPolicyYn?.isBoolean() == true) {
            if (selectOtherProfileView.favourInfo?.tooltipFavourYn?.isBoolean() == true) {
                checkShowFavourGuide()
            } else {
                favourView?.showClickGuide(false)
                rootView?.findViewById<Group>(R.id.grpProfileItemFavourDialogGuide)?.visibility = View.GONE
            }
        } else {
            if (!AppPreferences.isShowProfileFavourClickGuide()) {
                if (score != 0) {
                    favourView?.showClickGuide(false)
                    rootView?.findViewById<Group>(R.id.grpProfileItemFavourDialogGuide)?.visibility = View.GONE
                } else {
                    checkShowFavourGuide()
                }
            } else {
                favourView?.showClickGuide(false)
                rootView?.findViewById<Group>(R.id.grpProfileItemFavourDialogGuide)?.visibility = View.GONE
            }
        }
    }

    /**
     * A null tooltip message returns at once, leaving the guide's current visibility as it is; an
     * empty message hides it.
     */
    private fun checkShowFavourGuide() {
        val tooltipFavourMessage = selectOtherProfileView.favourInfo?.tooltipFavourMessage ?: return
        if (tooltipFavourMessage.isEmpty()) {
            favourView?.showClickGuide(false)
            rootView?.findViewById<Group>(R.id.grpProfileItemFavourDialogGuide)?.visibility = View.GONE
        } else {
            // The message goes both into the FavourView guide and into the TextView found in
            // rootView, and both are made visible.
            favourView?.showClickGuide(true)
            favourView?.setGuideText(tooltipFavourMessage)
            rootView?.findViewById<Group>(R.id.grpProfileItemFavourDialogGuide)?.visibility = View.VISIBLE

            rootView?.findViewById<TextView>(R.id.tvProfileItemFavourDialogGuide)?.text = tooltipFavourMessage
        }
    }

    /**
     * Text rows need a non-empty title for their interviewCode and a non-empty value; other
     * element types are added as image rows with no such checks.
     */
    @SuppressLint("SetTextI18n")
    private fun addInterViewItem(li_profile_detail_interview_list_root: LinearLayout, interviewListItem: InterviewListItem) {
        val mInflater = LayoutInflater.from(context)
        val isText = interviewListItem.elementType.equals("text", ignoreCase = false)
        if (isText) {
            // Inflated with no parent, so addView applies the LinearLayout's default params.
            val textLayout = mInflater.inflate(R.layout.item_profile_detail_interview_list_text, null)
            val titleType  = InterviewTitleType.getItem(interviewListItem.interviewCode)
            val titleName = context.getString(
                titleType.getTitleResId()
            )
            // These two early returns match the conditions of the counting pass, so skipped rows
            // were never counted and the countdown still ends at the last shown row.
            if (titleName.isEmpty()) {
                return
            }
            val interviewValue = interviewListItem.interviewValue
            if (interviewValue == null || interviewValue.isEmpty()) {
                return
            }
            textLayout.findViewById<TextView>(R.id.tvInterViewTextTitle).text = titleName
            textLayout.findViewById<TextView>(R.id.tvInterViewTextSubTitle).text = interviewListItem.interviewValue
            li_profile_detail_interview_list_root.addView(textLayout)

            // Example: three text items, one with an empty value, give a count of 2; the first
            // shown row leaves 1, the second leaves 0 and appends the favour view after it.
            textInterViewCount--
            if (textInterViewCount == 0) {
                addFavourView(li_profile_detail_interview_list_root)
            }
        } else {
            // Any element type other than the exact "text", including null, is treated as a photo
            // row.
            photoCounter++
            val view = mInflater.inflate(R.layout.item_profile_detail_interview_list_image, null)
            val imgView = view.findViewById<ImageView>(R.id.iv_profile_detail_profile_list_item_image)
            // The default image serves as both placeholder and error drawable, so a failed or
            // missing URL still shows it.
            imgView.loadCache(
                interviewListItem.photoUrl,
                drawableIdError = R.drawable.img_default_main,
                drawableIdPlaceholder = R.drawable.img_default_main
            )
            imgView.setOnClickListener {
            }
            val tagRootLiView = view.findViewById<LinearLayout>(R.id.li_profile_detail_profile_list_item_tag_root)
            val tagTextView   = view.findViewById<TextView>(R.id.tv_profile_detail_profile_list_item_tag)
            // An empty or null tag hides the tag container; otherwise the tag is shown with a
            // leading "#".
            if (interviewListItem.appealTagName == null || interviewListItem.appealTagName!!.isEmpty()) {
                tagRootLiView.visibility = View.GONE
            } else {
                tagTextView.text = "#${interviewListItem.appealTagName}"
                tagRootLiView.visibility = View.VISIBLE
            }
            li_profile_detail_interview_list_root.addView(view)
        }
    }

    /**
     * Creates a new FavourView and appends it to the given container, but only when favourInfo
     * exists and scoreBarVisibleYn isBoolean() returns true.
     */
    private fun addFavourView(rootViewLinearLayout: LinearLayout) {
        selectOtherProfileView.favourInfo?.let { favourInfo ->
            if (favourInfo.scoreBarVisibleYn?.isBoolean() != true) {
                return
            }
            // An empty score is written back as "0" in the shared model, so later reads, such as
            // in setGuidePopup, see "0".
            if (selectOtherProfileView.favourInfo!!.score == "") {
                selectOtherProfileView.favourInfo!!.score = "0"
            }
            // Removes the previous FavourView only from this container, so a rebind of the same
            // row does not stack two of them.
            favourView?.let { it1 -> rootViewLinearLayout.removeView(it1) }
            val score = selectOtherProfileView.favourInfo!!.score.toIntOrNull() ?: 0
            // Missing enable and high-score flags fall back to "n".
            val giveScoreEnableYn = selectOtherProfileView.favourInfo!!.giveScoreEnableYn ?: "n"
            val rcvHighScoreYn = selectOtherProfileView.favourInfo!!.rcvHighScoreYn ?: "n"
            favourView = FavourView(
                context,
                false,
                score,
                giveScoreEnableYn,
                rcvHighScoreYn,
                object : FavourView.ClickListener {
                    override fun onClick(point: Int) {
                        selectOtherProfileView.favourInfo!!.giveScoreEnableYn?.isBoolean()
                    }
                }
            )
            rootViewLinearLayout.addView(favourView)
        }
    }

    /**
     * point counts filled half-stars from the left and must lie between 0 and 10; for example, 3
     * fills index 0 as a left half, index 1 as a right half and index 2 as a left half, which is
     * one and a half stars.
     */
    fun changeFillFavourDialogStart(point: Int, liProfileFavourDialogRoot: LinearLayout) {
        for (i in 0 until point) {
            val evaluationStarView = liProfileFavourDialogRoot.findViewById<ImageView>(
                profileFavourDialogStartIdList[i]
            )
            if (i % 2 == 0) {
                evaluationStarView.setBackgroundResource(R.drawable.evaluation_star_sel_half_left)
            } else {
                evaluationStarView.setBackgroundResource(R.drawable.evaluation_star_sel_half_right)
            }
        }
        // The remaining indices are reset to empty halves, so lowering point clears stars that an
        // earlier call filled.
        for (i in point until profileFavourDialogStartIdList.size) {
            val evaluationStarView = liProfileFavourDialogRoot.findViewById<ImageView>(
                profileFavourDialogStartIdList[i]
            )
            if (i % 2 == 0) {
                evaluationStarView.setBackgroundResource(R.drawable.evaluation_star_nor_half_left)
            } else {
                evaluationStarView.setBackgroundResource(R.drawable.evaluation_star_nor_half_right)
            }
        }
    }
}
