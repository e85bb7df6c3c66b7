/*
 * Feeds a RecyclerView that shows one profile's detail page as a list of five row kinds: a header,
 * a body, a story section title, story images and a last block. getItemViewType reads the view
 * type stored in each ProfileDetailFeedItemData entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills rows from the shared SelectOtherProfileView model, rebuilding
 * the badge, profile and interview child views on every bind. The favour view is created either in
 * the header or after the last text interview item and kept in favourView. The favour guide logic
 * runs once the interview list is built and then acts on that view. User actions go back through
 * ProfileDetailItemClickListener or straight to methods on the activity.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.rv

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
import com.calnelor.go.data.remote.model.party.selectStoryList.FeedListItem
import com.calnelor.go.data.remote.model.profile.detail.BadgeListItem
import com.calnelor.go.data.remote.model.profile.detail.InterviewListItem
import com.calnelor.go.data.remote.model.profile.detail.MessageInfo
import com.calnelor.go.data.remote.model.profile.detail.ProfileListItem
import com.calnelor.go.data.remote.model.profile.detail.SelectOtherProfileView
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.view.FavourView
import com.calnelor.go.presentation.view.profile.activity.detail.view.ProfileItemView
import com.calnelor.go.presentation.widget.WaltzBadgeDialog

/**
 * Uses the activity both as the inflation context and for direct calls: openActivityPhotoList,
 * insertConnectProfileScore, and findViewById for the favour guide popup. photoList and
 * photoTagNameList are passed on unchanged to the photo viewer.
 */
class ProfileDetailFeedRvAdapter(
    private val profileDetailFeedActivity: ProfileDetailFeedActivity,
    private val isMyProfile: Boolean,
    private val selectOtherProfileView: SelectOtherProfileView,
    private val photoList: ArrayList<String>,
    private val photoTagNameList: ArrayList<String>,
    private val haveTextInterview: Boolean,
    private val profileDetailFeedItemList: ArrayList<ProfileDetailFeedItemData>,
    private val profileDetailItemClickListener: ProfileDetailItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rebuilt on every header bind by setProfileList. The whole list, not the clicked item, is
     * handed to onClickOpenHideProfile.
     */
    private val profileItemViewList = ArrayList<ProfileItemView>()
    /**
     * Raised before each image interview item is built, so the first image gets 1, the next 2, and
     * so on. It is the start index passed to openActivityPhotoList, and it restarts whenever the
     * interview list is bound.
     */
    var photoCounter = 0
    /**
     * Number of text interview items still to be added in the current setInterViewList pass. It is
     * counted up first, then counted down by addInterViewItem so that the favour view lands after
     * the last one. Example: three qualifying text items give 3, and the view is added right after
     * the third.
     */
    private var textInterViewCount = 0
    /**
     * The most recently created favour view, or null if none was made. addFavourView replaces it,
     * and the guide methods act on it, skipping it while it is null.
     */
    var favourView: FavourView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row spans the list width and sizes to its content; these params replace the ones
        // from inflation.
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        var viewHolder: RecyclerView.ViewHolder? = null
        // The view type comes from getItemViewType. Only 0 to 4 are handled; any other value
        // leaves viewHolder null, so the !! below throws.
        when (viewType) {
            0 -> {
                val headerRoot = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_detail_content_header, parent, false)
                headerRoot.layoutParams = layoutParams
                viewHolder = ProfileDetailHeaderViewHolder(headerRoot)
            }
            1 -> {
                val bodyRoot = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_detail_content_body, parent, false)
                bodyRoot.layoutParams = layoutParams
                viewHolder = ProfileDetailBodyViewHolder(bodyRoot)
            }
            2 -> {
                val dividerTitleRoot = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_detail_content_divide_title, parent, false)
                dividerTitleRoot.layoutParams = layoutParams
                viewHolder = ProfileDetailDivideTitleViewHolder(dividerTitleRoot)
            }
            3 -> {
                val storyRoot = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_detail_content_story, parent, false)
                storyRoot.layoutParams = layoutParams
                viewHolder = ProfileDetailStoryViewHolder(storyRoot)
            }
            4 -> {
                val lastBlockRoot = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_detail_content_last_block, parent, false)
                lastBlockRoot.layoutParams = layoutParams
                viewHolder = ProfileDetailLastBlockViewHolder(lastBlockRoot)
            }
        }
        return viewHolder!!
    }

    override fun getItemViewType(position: Int): Int {
        // Each DTO carries its own viewType, so the list data, not the position, decides the
        // layout. The when has no else, so the subtypes listed must cover every case.
        val feedItemData = profileDetailFeedItemList[position]
        return when (feedItemData) {
            is ProfileDetailFeedItemData.HeaderFeedItemDTO -> feedItemData.viewType
            is ProfileDetailFeedItemData.BodyFeedItemDTO -> feedItemData.viewType
            is ProfileDetailFeedItemData.StoryTitleFeedItemDTO -> feedItemData.viewType
            is ProfileDetailFeedItemData.StoryFeedItemDTO -> feedItemData.viewType
            is ProfileDetailFeedItemData.LastBlockFeedItemDTO -> feedItemData.viewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are bound by DTO type, and a LastBlockFeedItemDTO matches no branch, so it gets no
        // binding. Each cast relies on the DTO's viewType matching the holder created for it;
        // otherwise the cast throws.
        val feedItemDTO = profileDetailFeedItemList[position]
        if (feedItemDTO is ProfileDetailFeedItemData.HeaderFeedItemDTO) {
            val headerViewHolder = holder as ProfileDetailHeaderViewHolder
            // There are three cases. A missing messageInfo or a null message hides the whole
            // message area. Otherwise the message, its icon and the optional like-message hint are
            // shown.
            selectOtherProfileView.messageInfo?.let { messageInfo ->
                if (messageInfo.message == null) {
                    headerViewHolder.liProfileDetailMessageInfoRoot.visibility = View.GONE
                    headerViewHolder.ivProfileDetailMessageInfoBottomLine.visibility = View.GONE
                    headerViewHolder.ivProfileDetailMessageInfoHasMsg.visibility = View.GONE
                    headerViewHolder.tvProfileDetailMessageInfoHasMsgGuide.visibility = View.GONE
                    headerViewHolder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility =
                        View.GONE
                } else {
                    headerViewHolder.liProfileDetailMessageInfoRoot.visibility = View.VISIBLE
                    headerViewHolder.ivProfileDetailMessageInfoBottomLine.visibility = View.VISIBLE
                    headerViewHolder.tvProfileDetailMessageInfoMsg.text = messageInfo.message
                    // getIconTypeValue maps the raw iconType. NONE hides the icon but keeps its
                    // space, the star and heart types each pick a drawable, and any other result
                    // leaves the icon untouched.
                    when (ProfileDetailMessageIconType.getIconTypeValue(messageInfo.iconType)) {
                        ProfileDetailMessageIconType.NONE -> headerViewHolder.ivProfileDetailMessageInfoIcon.visibility =
                            View.INVISIBLE
                        ProfileDetailMessageIconType.YELLOW_STAR -> headerViewHolder.ivProfileDetailMessageInfoIcon.setImageResource(
                            R.drawable.ic_evaluation_star
                        )
                        ProfileDetailMessageIconType.BLUE_STAR -> headerViewHolder.ivProfileDetailMessageInfoIcon.setImageResource(
                            R.drawable.ic_mannerlike_16
                        )
                        ProfileDetailMessageIconType.RED_HEART -> headerViewHolder.ivProfileDetailMessageInfoIcon.setImageResource(
                            R.drawable.ic_like_16
                        )
                        else -> {
                        }
                    }
                    // likeMessageYn is a yes/no string read through isBoolean. When it is true,
                    // the hint icon, guide text and arrow are shown, and the guide bounces on
                    // every bind.
                    if (messageInfo.likeMessageYn?.isBoolean() == true) {
                        headerViewHolder.ivProfileDetailMessageInfoHasMsg.visibility = View.VISIBLE
                        headerViewHolder.tvProfileDetailMessageInfoHasMsgGuide.visibility =
                            View.VISIBLE
                        headerViewHolder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility =
                            View.VISIBLE
                        startOnAnimationGuide(
                            headerViewHolder.ivProfileDetailMessageInfoHasMsgGuideIcon,
                            headerViewHolder.tvProfileDetailMessageInfoHasMsgGuide
                        )
                    } else {
                        headerViewHolder.ivProfileDetailMessageInfoHasMsg.visibility = View.GONE
                        headerViewHolder.tvProfileDetailMessageInfoHasMsgGuide.visibility = View.GONE
                        headerViewHolder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility =
                            View.GONE
                    }
                    // The click is set whenever a message exists, whether or not the hint is
                    // shown. adapterPosition is read at click time, so it reflects where the row
                    // sits then.
                    headerViewHolder.ivProfileDetailMessageInfoHasMsg.setOnClickListener {
                        profileDetailItemClickListener.onClickHasMsg(
                            headerViewHolder.adapterPosition,
                            messageInfo
                        )
                    }
                }
            } ?: kotlin.run {
                headerViewHolder.liProfileDetailMessageInfoRoot.visibility = View.GONE
                headerViewHolder.ivProfileDetailMessageInfoBottomLine.visibility = View.GONE
                headerViewHolder.ivProfileDetailMessageInfoHasMsg.visibility = View.GONE
                headerViewHolder.tvProfileDetailMessageInfoHasMsgGuide.visibility = View.GONE
                headerViewHolder.ivProfileDetailMessageInfoHasMsgGuideIcon.visibility = View.GONE
            }

            // A null badge list hides the row and its divider. A non-null list is shown here,
            // though setBadgeList hides it again when the list is empty.
            selectOtherProfileView.badgeList?.let { badgeList ->
                headerViewHolder.li_profile_detail_badge_list_root.visibility = View.VISIBLE
                headerViewHolder.ivProfileDetailBadgeDivider.visibility = View.VISIBLE
                setBadgeList(headerViewHolder.li_profile_detail_badge_list_root, badgeList)
            } ?: kotlin.run {
                headerViewHolder.li_profile_detail_badge_list_root.visibility = View.GONE
                headerViewHolder.ivProfileDetailBadgeDivider.visibility = View.GONE
            }

            // A null profile list leaves the earlier child views in place; otherwise
            // setProfileList clears and rebuilds them.
            selectOtherProfileView.profileList?.let {
                setProfileList(headerViewHolder.li_profile_detail_profile_list_root, it)
            }

            // When haveTextInterview is false, the favour view goes in the header. Otherwise only
            // the body's interview list adds it.
            if (!haveTextInterview) {
                addFavourView(headerViewHolder.liFavourViewRoot)
            }
        } else if (feedItemDTO is ProfileDetailFeedItemData.BodyFeedItemDTO) {
            val bodyViewHolder = holder as ProfileDetailBodyViewHolder
            // Interview items are rebuilt first, then the more-photos button. setInterViewList
            // also runs the favour guide logic at its end.
            selectOtherProfileView.interviewList?.let {
                setInterViewList(bodyViewHolder.li_profile_detail_interview_list_root, it)
            }
            // A missing basicInfo or count is taken as 0, which hides the button.
            setMoreBtn(
                bodyViewHolder.tvShowMorePicture,
                selectOtherProfileView.basicInfo?.morePhotoCount ?: 0,
                photoList, photoTagNameList
            )
        } else if (feedItemDTO is ProfileDetailFeedItemData.StoryTitleFeedItemDTO) { // 스토리DivideTitle
            val titleViewHolder = holder as ProfileDetailDivideTitleViewHolder
            // On the user's own profile, the title is always shown, and the add-story prompt and
            // button appear only when there is no story. On someone else's profile, the prompt and
            // button are hidden, and the title shows only if a story exists.
            if (feedItemDTO.isMyProfileDetail) {
                if (feedItemDTO.isHaveStory) {
                    titleViewHolder.tvProfileDetailDivideTitle.visibility = View.VISIBLE
                    titleViewHolder.tvProfileDetailAddStorySubtitle.visibility = View.GONE
                    titleViewHolder.tvProfileDetailAddStory.visibility = View.GONE
                } else {
                    titleViewHolder.tvProfileDetailDivideTitle.visibility = View.VISIBLE
                    titleViewHolder.tvProfileDetailAddStorySubtitle.visibility = View.VISIBLE
                    titleViewHolder.tvProfileDetailAddStory.visibility = View.VISIBLE
                    titleViewHolder.tvProfileDetailAddStory.setOnClickListener {
                        profileDetailItemClickListener.onClickRequestAddStory(
                            titleViewHolder.adapterPosition
                        )
                    }
                }
            } else {
                titleViewHolder.tvProfileDetailAddStorySubtitle.visibility = View.GONE
                titleViewHolder.tvProfileDetailAddStory.visibility = View.GONE
                if (feedItemDTO.isHaveStory) {
                    titleViewHolder.tvProfileDetailDivideTitle.visibility = View.VISIBLE
                } else {
                    titleViewHolder.tvProfileDetailDivideTitle.visibility = View.GONE
                }
            }
        } else if (feedItemDTO is ProfileDetailFeedItemData.StoryFeedItemDTO) { // 스토리 이미지
            val storyViewHolder = holder as ProfileDetailStoryViewHolder
            val feedItem = feedItemDTO.feedItem
            // A null item or URL skips loading, so the image view keeps whatever it showed before.
            feedItem?.tPhotoUrl?.let { imageUrl ->
                storyViewHolder.ivProfileDetailItemStory.loadCache(imageUrl)
            }
            // The click passes the current position and the item; with a null item it does
            // nothing.
            storyViewHolder.ivProfileDetailItemStory.setOnClickListener {
                feedItem?.let {
                    profileDetailItemClickListener.onClickStoryItem(
                        storyViewHolder.adapterPosition,
                        it
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return profileDetailFeedItemList.size
    }

    /**
     * Shows a button with the count of photos that the interview list does not show, and opens the
     * photo viewer at the first of them. The start index is photoList.size minus morePhotoCount,
     * computed at click time. Example: with 8 photos and 3 more, the viewer opens at index 5.
     */
    private fun setMoreBtn(
        showMoreButton: TextView,
        morePhotoCount: Int,
        photoList: ArrayList<String>,
        photoTagNameList: ArrayList<String>
    ) {
        if (morePhotoCount == 0) {
            showMoreButton.visibility = View.GONE
        } else {
            showMoreButton.visibility = View.VISIBLE
            val showMoreText = String.format(
                profileDetailFeedActivity.getString(R.string.profile_detail_btn_show_more_photo),
                morePhotoCount
            )
            showMoreButton.text = showMoreText
            showMoreButton.setOnClickListener {
                val showStartIndex = photoList.size - morePhotoCount
                profileDetailFeedActivity.openActivityPhotoList(
                    photoList,
                    showStartIndex,
                    photoTagNameList
                )
            }
        }
    }

    /**
     * Bounces the has-message arrow icon and its guide text together. Both get the same spring
     * settings, start at startPosition (5 dp converted to pixels) with the same start velocity,
     * and settle at finalPosition, so they move in step. A damping ratio well below 1 makes the
     * spring overshoot and oscillate before it settles.
     */
    private fun startOnAnimationGuide(
        ivProfileDetailMessageInfoHasMsgGuideIcon: ImageView,
        tvProfileDetailMessageInfoHasMsgGuide: TextView
    ) {
        val finalPosition = -1 * DeviceUtil.dpToPx(profileDetailFeedActivity, 0).toFloat()
        val startPosition = DeviceUtil.dpToPx(profileDetailFeedActivity, 5).toFloat()
        val floatAnimation1 = SpringAnimation(
            ivProfileDetailMessageInfoHasMsgGuideIcon,
            DynamicAnimation.TRANSLATION_Y,
            finalPosition
        )
        floatAnimation1.spring?.dampingRatio = 0.2f
        floatAnimation1.spring?.stiffness = 1500f
        floatAnimation1.setStartValue(startPosition)
        floatAnimation1.setStartVelocity(1500f)
        floatAnimation1.start()
        val floatAnimation2 = SpringAnimation(
            tvProfileDetailMessageInfoHasMsgGuide,
            DynamicAnimation.TRANSLATION_Y,
            finalPosition
        )
        floatAnimation2.spring?.dampingRatio = 0.2f
        floatAnimation2.spring?.stiffness = 1500f
        floatAnimation2.setStartValue(startPosition)
        floatAnimation2.setStartVelocity(1500f)
        floatAnimation2.start()
    }

    /**
     * Rebuilds the badge row from scratch on each bind, so repeated binds do not stack badges. An
     * empty list hides the row.
     */
    private fun setBadgeList(badgeListRoot: LinearLayout, badgeList: List<BadgeListItem?>) {
        badgeListRoot.removeAllViews()
        if (badgeList.isEmpty()) {
            badgeListRoot.visibility = View.GONE
            return
        }
        for (item in badgeList) {
            if (item == null) {
                badgeListRoot.visibility = View.GONE
                return
            }
            // Inflated with no parent, so layout size attributes on the layout's root are not
            // applied; addView gives the row default params.
            val badgeItemView =
                LayoutInflater.from(profileDetailFeedActivity).inflate(
                    R.layout.item_profile_detail_badge_list,
                    null
                )
            // Known badge types pick their icon; an unknown type keeps the layout's default image.
            when (item.badgeType) {
                "annual_income" -> badgeItemView.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)
                    .setImageResource(R.drawable.badge_salary)
                "property" -> badgeItemView.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)
                    .setImageResource(R.drawable.badge_assets)
                "job" -> badgeItemView.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)
                    .setImageResource(R.drawable.badge_job)
                "parents_property" -> badgeItemView.findViewById<ImageView>(R.id.iv_profile_detail_badge_icon)
                    .setImageResource(R.drawable.badge_houseassets)
            }
            // badgeName must be non-null here or the !! throws. badgeDesc is only read when the
            // badge is tapped, which opens a dialog with the name and description.
            badgeItemView.findViewById<TextView>(R.id.tv_profile_detail_badge_title).text =
                item.badgeName!!
            badgeItemView.setOnClickListener {
                WaltzBadgeDialog.Builder(profileDetailFeedActivity)
                    .setTitle(item.badgeName)
                    .setMessage(item.badgeDesc!!)
                    .show()
            }
            badgeListRoot.addView(badgeItemView)
        }
    }

    /**
     * Clears both the tracked views and the container before adding, so a rebind replaces rather
     * than appends. Null entries are skipped.
     */
    private fun setProfileList(
        profileListRoot: LinearLayout,
        profileList: List<ProfileListItem?>
    ) {
        profileItemViewList.clear()
        profileListRoot.removeAllViews()
        for ((index, profileListItem) in profileList.withIndex()) {
            if (profileListItem != null) {
                val itemProfileView = createProfileItemView(index, profileListItem)
                profileItemViewList.add(itemProfileView)
                profileListRoot.addView(itemProfileView)
            }
        }
    }


    /**
     * The last argument is true only for index 0. The index counts null entries too, so if the
     * first entry is null, no view gets true. The click listener ignores the clicked item and
     * passes every tracked view.
     */
    private fun createProfileItemView(
        currentPosition: Int,
        profileListItem: ProfileListItem
    ): ProfileItemView {
        return ProfileItemView(
            profileDetailFeedActivity,
            isMyProfile,
            profileListItem,
            object : ProfileItemView.OpenHideProfileClickListener {
                override fun onClick(profileListItem: ProfileListItem) {
                    profileDetailItemClickListener.onClickOpenHideProfile(profileItemViewList)
                }
            },
            currentPosition == 0
        )
    }

    /**
     * Works in two passes. The first counts the text items that the second will actually add:
     * non-null, text type, a non-empty value and a non-empty title string. That count lets the
     * favour view follow the last of them. The second pass adds every non-null item. Both counters
     * restart here, and the favour guide is set only after the favour view may have been created.
     */
    private fun setInterViewList(
        interViewListRoot: LinearLayout,
        interviewList: List<InterviewListItem?>
    ) {
        interViewListRoot.removeAllViews()
        textInterViewCount = 0
        photoCounter = 0
        for (content in interviewList) {
            if (content != null && content.elementType == "text" &&
                !content.interviewValue.isNullOrEmpty() &&
                profileDetailFeedActivity.getString(
                    InterviewTitleType.getItem(content.interviewCode).title
                ).isNotEmpty()
            ) {
                textInterViewCount++
            }
        }
        for (content in interviewList) {
            if (content != null) {
                addInterViewItem(interViewListRoot, content)
            }
        }
        setGuidePopup()
    }

    /**
     * Decides whether to show the favour guide. With giveHeartPolicyYn true, tooltipFavourYn
     * decides. Otherwise the guide is tried only if the stored preference says it was not shown
     * yet and the score is 0. Every other case hides both the favour view's click guide and the
     * activity's popup group. Example: policy off, preference false and score "0" lead to
     * checkShowFavourGuide.
     */
    private fun setGuidePopup() {
        // A missing or non-numeric score counts as 0.
        val score = selectOtherProfileView.favourInfo?.score?.toIntOrNull() ?: 0
        if (selectOtherProfileView.favourInfo?.giveHeartPolicyYn?.isBoolean() == true) {
            if (selectOtherProfileView.favourInfo?.tooltipFavourYn?.isBoolean() == true) {
                checkShowFavourGuide()
            } else {
                favourView?.showClickGuide(false)
                profileDetailFeedActivity.findViewById<Group>(R.id.liProfileFavourGuidePopup).visibility =
                    View.GONE
            }
        } else {
            if (!AppPreferences.isShowProfileFavourClickGuide()) {
                if (score == 0) {
                    checkShowFavourGuide()
                } else {
                    favourView?.showClickGuide(false)
                    profileDetailFeedActivity.findViewById<Group>(R.id.liProfileFavourGuidePopup).visibility =
                        View.GONE
                }
            } else {
                favourView?.showClickGuide(false)
                profileDetailFeedActivity.findViewById<Group>(R.id.liProfileFavourGuidePopup).visibility =
                    View.GONE
            }
        }
    }

    /**
     * The tooltip message drives both guides. A null message changes nothing, an empty string
     * hides both, and any other text is shown in the favour view and in the activity's popup.
     */
    private fun checkShowFavourGuide() {
        selectOtherProfileView.favourInfo?.tooltipFavourMessage?.let {
            if (it.isEmpty()) {
                favourView?.showClickGuide(false)
                profileDetailFeedActivity.findViewById<Group>(R.id.liProfileFavourGuidePopup).visibility =
                    View.GONE
            } else {
                favourView?.showClickGuide(true)
                favourView?.setGuideText(it)
                profileDetailFeedActivity.findViewById<Group>(R.id.liProfileFavourGuidePopup).visibility =
                    View.VISIBLE
                profileDetailFeedActivity.findViewById<TextView>(R.id.tvProfileFavourGuide).text =
                    it
            }
        }
    }

    /**
     * Text items need a non-empty title from InterviewTitleType and a non-empty value, or nothing
     * is added. Any other elementType is treated as an image item.
     */
    private fun addInterViewItem(
        interViewListRoot: LinearLayout,
        interViewListItem: InterviewListItem
    ) {
        val inflater = LayoutInflater.from(profileDetailFeedActivity)

        if (interViewListItem.elementType == "text") {
            val itemInterViewTextRoot =
                inflater.inflate(R.layout.item_profile_detail_interview_list_text, null)
            val interViewTitle = profileDetailFeedActivity.getString(
                InterviewTitleType.getItem(interViewListItem.interviewCode).title
            )
            // A skipped text item is not included in textInterViewCount, so the favour view still
            // follows the last text item that is added.
            if (interViewTitle.isEmpty()) {
                return
            }
            if (interViewListItem.interviewValue.isNullOrEmpty()) {
                return
            }
            itemInterViewTextRoot.findViewById<TextView>(R.id.tvInterViewTextTitle).text =
                interViewTitle
            itemInterViewTextRoot.findViewById<TextView>(R.id.tvInterViewTextSubTitle).text =
                interViewListItem.interviewValue

            interViewListRoot.addView(itemInterViewTextRoot)
            // Counted down only for text items that were added, which matches the first pass in
            // setInterViewList.
            textInterViewCount--
            if (textInterViewCount == 0) {
                addFavourView(interViewListRoot)
            }
        } else {
            // The incremented value is captured so that each image's click keeps its own index
            // after photoCounter moves on.
            val localPhotoCounter = ++photoCounter
            val itemInterViewImageRoot =
                inflater.inflate(R.layout.item_profile_detail_interview_list_image, null)
            val contentItemGoodsListImage =
                itemInterViewImageRoot.findViewById<ImageView>(R.id.iv_profile_detail_profile_list_item_image)

            // Image loading is skipped when the activity is destroyed; the click and the tag are
            // still set up.
            if (!profileDetailFeedActivity.isDestroyed) {
                contentItemGoodsListImage.loadCache(
                    interViewListItem.photoUrl,
                    drawableIdError = R.drawable.img_default_main,
                    drawableIdPlaceholder = R.drawable.img_default_main
                )
            }
            contentItemGoodsListImage.setOnClickListener {
                profileDetailFeedActivity.openActivityPhotoList(
                    photoList,
                    localPhotoCounter,
                    photoTagNameList
                )
            }
            val tagRoot =
                itemInterViewImageRoot.findViewById<LinearLayout>(R.id.li_profile_detail_profile_list_item_tag_root)
            val tagText =
                itemInterViewImageRoot.findViewById<TextView>(R.id.tv_profile_detail_profile_list_item_tag)


            // A null or empty tag hides the tag box; otherwise the name is shown after a "#".
            if (interViewListItem.appealTagName == null || interViewListItem.appealTagName.isEmpty()) {
                tagRoot.visibility = View.GONE
            } else {
                tagText.text = "#" + interViewListItem.appealTagName
                tagRoot.visibility = View.VISIBLE
            }
            interViewListRoot.addView(itemInterViewImageRoot)
        }
    }

    /**
     * Adds a fresh favour view to the given root, but only when favourInfo exists and
     * scoreBarVisibleYn is true. An empty score is written back as "0" on the shared model and
     * then parsed. A null or non-numeric score becomes 0, and missing yes/no flags default to "n".
     */
    private fun addFavourView(rootViewLinearLayout: LinearLayout) {
        selectOtherProfileView.favourInfo?.let { favourInfo ->
            if (favourInfo.scoreBarVisibleYn?.isBoolean() != true) return

            if (selectOtherProfileView.favourInfo.score == "") {
                selectOtherProfileView.favourInfo.score = "0"
            }
            // The previous favour view is removed from this root first, so a rebind of the same
            // root does not show two.
            favourView?.let { rootViewLinearLayout.removeView(it) }

            favourView = FavourView(
                profileDetailFeedActivity,
                false,
                selectOtherProfileView.favourInfo.score?.toIntOrNull() ?: 0,
                selectOtherProfileView.favourInfo.giveScoreEnableYn ?: "n",
                selectOtherProfileView.favourInfo.rcvHighScoreYn ?: "n",
                object : FavourView.ClickListener {
                    override fun onClick(point: Int) {
                        // giveScoreEnableYn is read again at click time, so the score is sent only
                        // while giving is enabled. The point is passed as a string.
                        if (selectOtherProfileView.favourInfo.giveScoreEnableYn?.isBoolean() == true) {
                            profileDetailFeedActivity.insertConnectProfileScore(point.toString())
                        }
                    }
                }
            )
            rootViewLinearLayout.addView(favourView)
        }
    }

    /**
     * Looks up every header child once, at creation, so that binds reuse the found views.
     */
    class ProfileDetailHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val liProfileDetailMessageInfoRoot: LinearLayout =
            itemView.findViewById(R.id.liProfileDetailMessageInfoRoot)
        val ivProfileDetailMessageInfoIcon: ImageView =
            itemView.findViewById(R.id.ivProfileDetailMessageInfoIcon)
        val tvProfileDetailMessageInfoMsg: TextView =
            itemView.findViewById(R.id.tvProfileDetailMessageInfoMsg)
        val ivProfileDetailMessageInfoHasMsg: ImageView =
            itemView.findViewById(R.id.ivProfileDetailMessageInfoHasMsg)
        val ivProfileDetailMessageInfoBottomLine: ImageView =
            itemView.findViewById(R.id.ivProfileDetailMessageInfoBottomLine)
        val li_profile_detail_badge_list_root: LinearLayout =
            itemView.findViewById(R.id.li_profile_detail_badge_list_root)
        val ivProfileDetailBadgeDivider: ImageView =
            itemView.findViewById(R.id.ivProfileDetailBadgeDivider)
        val li_profile_detail_profile_list_root: LinearLayout =
            itemView.findViewById(R.id.li_profile_detail_profile_list_root)
        val liFavourViewRoot: LinearLayout = itemView.findViewById(R.id.liFavourViewRoot)
        val tvProfileDetailMessageInfoHasMsgGuide: TextView =
            itemView.findViewById(R.id.tvProfileDetailMessageInfoHasMsgGuide)
        val ivProfileDetailMessageInfoHasMsgGuideIcon: ImageView =
            itemView.findViewById(R.id.ivProfileDetailMessageInfoHasMsgGuideIcon)
    }

    /**
     * Holds the interview container and the more-photos button for the body row.
     */
    class ProfileDetailBodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val li_profile_detail_interview_list_root: LinearLayout =
            itemView.findViewById(R.id.li_profile_detail_interview_list_root)
        val tvShowMorePicture: TextView = itemView.findViewById(R.id.tvShowMorePicture)

    }

    /**
     * Holds the story section title, the add-story subtitle and the add-story button.
     */
    class ProfileDetailDivideTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvProfileDetailDivideTitle: TextView = itemView.findViewById(R.id.tvProfileDetailDivideTitle)
        val tvProfileDetailAddStorySubtitle: TextView = itemView.findViewById(R.id.tvProfileDetailAddStorySubtitle)
        val tvProfileDetailAddStory: TextView = itemView.findViewById(R.id.tvProfileDetailAddStory)
    }

    /**
     * Holds the single image of one story row.
     */
    class ProfileDetailStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivProfileDetailItemStory: ImageView = itemView.findViewById(R.id.ivProfileDetailItemStory)
    }

    /**
     * Has no children to bind; the row shows its layout as inflated.
     */
    class ProfileDetailLastBlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Paints the favour dialog's stars as half-star slots, using the activity's id list. The first
     * point slots get filled images and the rest get empty ones. Even indices use left halves and
     * odd indices use right halves. Example: point 3 fills left, right, left and leaves every
     * later slot empty. point must lie between 0 and the list size, or the id lookup goes out of
     * range.
     */
    fun changeFillFavourDialogStart(point: Int, liProfileFavourDialogRoot: LinearLayout) {
        for (i in 0 until point) {
            val ivStart = liProfileFavourDialogRoot.findViewById<ImageView>(ProfileDetailFeedActivity.profileFavourDialogStartIdList[i])
            if (i % 2 == 0) {
                ivStart.setBackgroundResource(R.drawable.evaluation_star_sel_half_left)
            } else {
                ivStart.setBackgroundResource(R.drawable.evaluation_star_sel_half_right)
            }
        }
        for (i in point until ProfileDetailFeedActivity.profileFavourDialogStartIdList.size) {
            val ivStart = liProfileFavourDialogRoot.findViewById<ImageView>(ProfileDetailFeedActivity.profileFavourDialogStartIdList[i])
            if (i % 2 == 0) {
                ivStart.setBackgroundResource(R.drawable.evaluation_star_nor_half_left)
            } else {
                ivStart.setBackgroundResource(R.drawable.evaluation_star_nor_half_right)
            }
        }
    }

    /**
     * Callbacks for row actions. Positions come from the holder at click time, and the message,
     * story and profile-view callbacks also carry the data behind the row.
     */
    interface ProfileDetailItemClickListener {
        fun onClickHasMsg(position: Int, messageInfo: MessageInfo)
        fun onClickRequestAddStory(position: Int)
        fun onClickStoryItem(
            position: Int,
            feedListItem: FeedListItem
        )
        fun onClickMorePhoto(position: Int)
        fun onClickOpenHideProfile(profileItemViewList: java.util.ArrayList<ProfileItemView>)
    }
}
