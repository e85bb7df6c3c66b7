/*
 * Shows one profile, either the user's own or another user's, and sends the user's choices about
 * it to the server. onCreate reads the DTO, wires the fixed views and calls loadProfile. A
 * successful load rebuilds the photo pager, the header texts, the buttons the server lists and the
 * recycler rows, then starts the paged story load. Button actions go through requestAction, often
 * after heart checks; on success they set flags in the shared checkState and close the screen, and
 * finish puts checkState into the result every time. Subclasses can replace the DTO source, the
 * image adapter, the close action and whether stories are shown.
 */
package com.calnelor.go.presentation.view.profile.activity.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.bus.BusMsg
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ProfileDetailBtnState
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ConnectionApi
import com.calnelor.go.data.remote.api.CustomerServiceApi
import com.calnelor.go.data.remote.api.FeedStoryApi
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.connect.InsertConnectPass
import com.calnelor.go.data.remote.model.connect.UpdateConnectReject
import com.calnelor.go.data.remote.model.connect.insertConnectLike.InsertConnectLike
import com.calnelor.go.data.remote.model.connect.insertConnectProfileScore.InsertConnectProfileScore
import com.calnelor.go.data.remote.model.connect.updateConnectAccept.UpdateConnectAccept
import com.calnelor.go.data.remote.model.cs.insertBlockUser.InsertBlockUser
import com.calnelor.go.data.remote.model.party.selectStoryList.FeedListItem
import com.calnelor.go.data.remote.model.party.selectStoryList.SelectStoryList
import com.calnelor.go.data.remote.model.party.updateKnockChoiceYn.UpdateKnockChoiceYn
import com.calnelor.go.data.remote.model.profile.detail.ButtonListItem
import com.calnelor.go.data.remote.model.profile.detail.MessageInfo
import com.calnelor.go.data.remote.model.profile.detail.SelectOtherProfileView
import com.calnelor.go.data.remote.model.profile.updateReqProfileViewMoney.UpdateReqProfileViewMoney
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.view._custom.dialog.SendMannerLikeHeartDialog
import com.calnelor.go.presentation.view._custom.dialog.SuccessMatchingDialog
import com.calnelor.go.presentation.view.main.lounge.activity.add.FeedAddActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.profileList.fragment.rv.ProfileDetailFeedRvAdapter as ProfileListFeedRvAdapter
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ComplainMetaCode
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailFeedDTO
import com.calnelor.go.presentation.view.profile.activity.detail.rv.ProfileDetailFeedItemData
import com.calnelor.go.presentation.view.profile.activity.detail.rv.ProfileDetailFeedRvAdapter
import com.calnelor.go.presentation.view.profile.activity.detail.view.ProfileItemView
import com.calnelor.go.presentation.widget.WaltzDialog

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Profile detail in the feed style (menu ver2): photos, badges, profile items, interviews, the
 * favour stars and the user's stories, with the buttons the server lists for this profile. What
 * the user did here goes back to the caller as a CheckState under "check_state_data".
 */
open class ProfileDetailFeedActivity : BaseActivity() {

    companion object {
        const val DEF_INTENT_DATA_KEY_PROFILE_DETAIL_FEED_DATA = "profile_detail_feed_data"
        /**
         * finish writes checkState into the result under this key.
         */
        const val DEF_INTENT_DATA_KEY_CHECK_STATE_DATA = "check_state_data"

        /**
         * The page size of each story request, sent as a string.
         */
        private const val DEF_STORY_LIST_COUNT = "20"

        /**
         * Star ids of the favour dialog, the same list the profile list's adapter uses.
         */
        val profileFavourDialogStartIdList: List<Int> = ProfileListFeedRvAdapter.profileFavourDialogStartIdList
    }

    /**
     * What happened on the detail screen. callViewName and position are the caller's, so a caller
     * can tell its own results and rows apart.
     */
    class CheckState(
        val callViewName: String = "",
        val position: Int = -1,
        var finishShowDialogMsg: String? = null,
        var sendLikeNormal: Boolean = false,
        var sendLikeManner: Boolean = false,
        var sendLikePass: Boolean = false,
        var sendReject: Boolean = false,
        var sendAccept: Boolean = false,
        var successMatching: Boolean = false,
        var goMainSendMsgTab: Boolean = false,
        var isHighScore: Boolean = false,
        var isComplainUser: Boolean = false,
        var isBlockUser: Boolean = false,
        var isRequestError: Boolean = false,
        var acceptOpenProfile: Boolean = false,
        var rejectOpenProfile: Boolean = false,
        var successOpenProfile: Boolean = false,
        var isChangeStoryYn: Boolean = false,
    ) : Parcelable {

        /**
         * The flags are read back in the order writeToParcel puts them in the boolean array.
         */
        companion object CREATOR : Parcelable.Creator<CheckState> {
            /**
             * A null name is read back as an empty string. The flag array must hold at least
             * fifteen entries, one for each flag.
             */
            override fun createFromParcel(parcel: Parcel): CheckState {
                val callViewName = parcel.readString() ?: ""
                val position = parcel.readInt()
                val finishShowDialogMsg = parcel.readString()
                // The array is always written by writeToParcel, so a parcel made by this class
                // never yields null here.
                val flags = parcel.createBooleanArray()!!

                // The positional arguments follow the constructor order: flags[0] is
                // sendLikeNormal and flags[14] is isChangeStoryYn.
                return CheckState(
                    callViewName, position, finishShowDialogMsg,
                    flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], flags[7],
                    flags[8], flags[9], flags[10], flags[11], flags[12], flags[13], flags[14]
                )
            }

            override fun newArray(size: Int): Array<CheckState?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * A new flag needs an entry here and a matching index in createFromParcel, at the same
         * place in both orders.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(callViewName)
            parcel.writeInt(position)
            parcel.writeString(finishShowDialogMsg)
            parcel.writeBooleanArray(
                booleanArrayOf(
                    sendLikeNormal, sendLikeManner, sendLikePass, sendReject, sendAccept,
                    successMatching, goMainSendMsgTab, isHighScore, isComplainUser, isBlockUser,
                    isRequestError, acceptOpenProfile, rejectOpenProfile, successOpenProfile,
                    isChangeStoryYn
                )
            )
        }
    }

    /**
     * Set in onCreate before super.onCreate, and every getter below reads it, so none of them may
     * run any earlier.
     */
    private lateinit var profileDetailFeedDTO: ProfileDetailFeedDTO
    /**
     * Taken from the DTO, so it starts with the caller's callViewName and position, and finish
     * returns it with the flags set on this screen.
     */
    private lateinit var checkState: CheckState

    /**
     * The last loaded profile. The complaint screen takes the photo and nickname from it, or empty
     * strings if no load has succeeded yet.
     */
    private var selectOtherProfileView: SelectOtherProfileView? = null
    private var profileDetailFeedRvAdapter: ProfileDetailFeedRvAdapter? = null
    /**
     * The rows the adapter shows. loadStoryList changes this list in place and sends matching
     * notify calls for the rows it touches.
     */
    private val profileDetailFeedItemList = ArrayList<ProfileDetailFeedItemData>()
    /**
     * photoList and photoTagNameList stay index-aligned: a missing tag is stored as an empty
     * string so both lists grow together.
     */
    private val photoList = ArrayList<String>()
    private val photoTagNameList = ArrayList<String>()

    /**
     * The index id of the last story loaded. An empty value makes the next request ask for the
     * first page, whose result replaces the stories shown.
     */
    private var storyLastIndexId = ""
    /**
     * Holds the server's readMoreYn from the last page, and the scroll listener asks for more
     * stories only while it is true.
     */
    private var isReadMoreStory = false
    /**
     * True from startRequest to finishRequest of a story request, so scroll events cannot start a
     * second request at the same time.
     */
    private var isLoadingStory = false

    /**
     * Set once a score is sent, so the reload that follows reports whether it counted as high.
     */
    private var isSendProfileScore = false

    /**
     * The story section is shown in the feed style only.
     */
    protected open val isShowStory: Boolean = true

    /**
     * These getters read the DTO on every access, so they are valid only after onCreate has set
     * it.
     */
    private val isMyProfile: Boolean get() = profileDetailFeedDTO.isMyProfile
    private val otherUserId: String get() = profileDetailFeedDTO.otherUserId
    private val serviceId: String get() = profileDetailFeedDTO.serviceId
    private val serviceRno: String get() = profileDetailFeedDTO.serviceRno
    /**
     * A missing sub service number is sent as an empty string in every request that uses it.
     */
    private val subServiceRno: String get() = profileDetailFeedDTO.subServiceRno ?: ""

    /**
     * Maps each button state to its view. NONE and any other state missing here has no view, and
     * setButtons skips it.
     */
    private val buttonViewIdMap = mapOf(
        ProfileDetailBtnState.PASS to R.id.tvProfileDetailBtnPass,
        ProfileDetailBtnState.REJECT to R.id.tvProfileDetailBtnReject,
        ProfileDetailBtnState.OPEN_PROFILE_REJECT to R.id.tvProfileDetailBtnOpenProfileReject,
        ProfileDetailBtnState.LIKE to R.id.tvProfileDetailBtnLike,
        ProfileDetailBtnState.LIKE_M to R.id.tvProfileDetailBtnLikeM,
        ProfileDetailBtnState.ACCEPT to R.id.tvProfileDetailBtnAccept,
        ProfileDetailBtnState.OPEN_PROFILE_ACCEPT to R.id.tvProfileDetailBtnOpenProfileAccept,
    )

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. Only an OK result marks the user as reported and closes the screen, and finish
     * then returns that flag.
     */
    private val complainActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                checkState.isComplainUser = true
                finish()
            }
        }

    override fun layoutId(): Int = R.layout.activity_profile_detail_feed

    /**
     * Depends on profileDetailFeedDTO, so it cannot be called before onCreate has read it.
     */
    override fun currentViewCodeName(): String =
        if (isMyProfile) ViewCodeState.내_프로필_보기.viewCode else ViewCodeState.상대방_프로필_보기.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, since currentViewCodeName depends on it.
        profileDetailFeedDTO = readProfileDetailFeedDTO()
        checkState = profileDetailFeedDTO.checkState

        super.onCreate(savedInstanceState)

        // reConnectedWidget ends by starting the first profile load.
        reConnectedWidget()
    }

    /**
     * Called after a score is stored. Reloading the profile rebuilds the adapter, the rows and the
     * story list from scratch.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        loadProfile()
    }

    /**
     * Right after the first profile registration there is no screen to go back to, so the app
     * restarts at the main screen.
     */
    override fun onBackPressed() {
        if (profileDetailFeedDTO.isFirst) {
            startMainActivity(null)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every way out returns the check state, together with any extra a close action put in the
     * intent.
     */
    override fun finish() {
        // The launch intent is reused as the result, so the extras the caller sent come back
        // together with checkState.
        setResult(Activity.RESULT_OK, intent.putExtra(DEF_INTENT_DATA_KEY_CHECK_STATE_DATA, checkState))
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results that are OK and carry data are handled; a cancelled screen changes nothing
        // here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            FeedAddActivity.DEF_REQUEST_CODE_FEED_ADD_ACTIVITY -> {
                data.getParcelableExtra<FeedAddActivity.FeedAddCheckStatus>(FeedAddActivity.DEF_INTENT_DATA_KEY_FEED_ADD_CHECK_STATUS)?.let {
                    // A new story reloads the list from the first page and marks the stories as
                    // changed for the caller.
                    if (it.isAddFeed) reloadStoryList()
                }
            }
            DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL -> {
                data.getParcelableExtra<FeedListDetailActivity.CheckStatus>(FeedListDetailActivity.DEF_INTENT_DATA_KEY_CHECK_STATUS)?.let {
                    // checkReloadStatus decides from the returned status whether the story list
                    // must reload.
                    if (FeedListDetailActivity.checkReloadStatus(it)) reloadStoryList()
                }
            }
        }
    }

    /**
     * The non-null assertion makes a missing DTO fail at once, before anything reads its fields.
     * Subclasses may take the DTO from elsewhere.
     */
    protected open fun readProfileDetailFeedDTO(): ProfileDetailFeedDTO =
        intent.getParcelableExtra(DEF_INTENT_DATA_KEY_PROFILE_DETAIL_FEED_DATA)!!

    protected open fun createImagePagerAdapter(imageList: ArrayList<String>): FragmentPagerAdapter =
        ProfileDetailFeedImagePagerAdapter(imageList, supportFragmentManager)

    /**
     * This action goes with the error dialog of a failed profile load, and subclasses may replace
     * it.
     */
    protected open fun createCloseAction(): () -> Unit = ProfileDetailFeedCloseAction(this)

    private fun reConnectedWidget() {
        findViewById<ImageView>(R.id.ivProfileDetailBackBtn).setOnClickListener { onBackPressed() }

        // Only another user's profile can be reported or blocked.
        findViewById<TextView>(R.id.tvProfileDetailReport).apply {
            visibility = if (isMyProfile) View.GONE else View.VISIBLE
            setOnClickListener { openProfileComplain() }
        }
        findViewById<TextView>(R.id.tvProfileDetailBlock).apply {
            visibility = if (isMyProfile) View.GONE else View.VISIBLE
            setOnClickListener { askBlockUser() }
        }

        // Tapping the guide popup hides it and stores in preferences that it was closed.
        findViewById<TextView>(R.id.tvProfileFavourGuide).setOnClickListener { closeFavourGuide() }

        findViewById<RecyclerView>(R.id.rvProfileDetail).apply {
            layoutManager = LinearLayoutManager(this@ProfileDetailFeedActivity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page of stories is asked for once the list reaches its end.
                    if (!recyclerView.canScrollVertically(1) && isReadMoreStory && !isLoadingStory) {
                        loadStoryList()
                    }
                }
            })
        }

        // The first profile load starts only after every listener is in place.
        loadProfile()
    }

    /**
     * The own profile and another user's profile come in the same shape.
     */
    private fun loadProfile() {
        val profileApi = RetrofitUtils.provideRetrofit().create(ProfileApi::class.java)
        val call = if (isMyProfile) {
            profileApi.selectMyProfileView()
        } else {
            // Another user's profile is looked up by user, service, service number and sub service
            // number, the same ids the button requests send.
            profileApi.selectOtherProfileView(otherUserId, serviceId, serviceRno, subServiceRno)
        }

        ResponseUtil(
            this,
            currentViewCodeName(),
            call,
            SelectOtherProfileView::class.java,
            object : ResponseUtil.Result<SelectOtherProfileView> {
                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun success(data: SelectOtherProfileView) {
                    // A locked profile is paid for by this request, so reaching here opens it.
                    if (!isMyProfile) {
                        checkState.successOpenProfile = true
                    }
                    // Once a score has been sent, this stays true, so every later reload also
                    // updates isHighScore from rcvHighScoreYn.
                    if (isSendProfileScore) {
                        checkState.isHighScore = data.favourInfo?.rcvHighScoreYn.isBoolean()
                    }

                    setProfile(data)
                }

                override fun error(commResponse: CommResponse) {
                    // The failure is flagged for the caller before the dialog appears.
                    checkState.isRequestError = true

                    showNormalDialog(
                        commResponse.resultMsg ?: getString(R.string.comm_error_request_server),
                        commResponse.resultTitle,
                        createCloseAction()
                    )
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            { loadProfile() }
        ).addGetCommResponseListener(object : ResponseUtil.GetCommResponseListener {
            // Set only so that ResponseUtil leaves the server's dialog to error() above, which
            // closes the screen after it.
            override fun responseCommResponse(commResponse: CommResponse) {
            }
        })
    }

    /**
     * Rebuilds every part of the screen from one response. It runs on each load, so the lists are
     * cleared first.
     */
    private fun setProfile(data: SelectOtherProfileView) {
        selectOtherProfileView = data

        photoList.clear()
        photoTagNameList.clear()
        data.photoListResult?.forEach {
            photoList.add(it.photoUrl)
            photoTagNameList.add(it.appealTagName ?: "")
        }
        // A new pager adapter is set on each load, built from photoList as it stands at this
        // point.
        findViewById<ViewPager>(R.id.vpProfileDetailPhoto).adapter = createImagePagerAdapter(photoList)

        data.basicInfo?.let {
            findViewById<TextView>(R.id.tvProfileDetailNic).text = it.nic
            findViewById<TextView>(R.id.tvProfileDetailAge).text = it.age
            findViewById<TextView>(R.id.tvProfileDetailJob).text = it.jobName
        }

        setButtons(data.buttonList)

        // The fixed rows are header, body, an optional story title and the last block, and stories
        // are later inserted before the last block. For example, with stories shown the list
        // starts as 4 rows, and a first page of 3 stories makes it 7, with the stories at indexes
        // 3 to 5.
        profileDetailFeedItemList.clear()
        profileDetailFeedItemList.add(ProfileDetailFeedItemData.HeaderFeedItemDTO())
        profileDetailFeedItemList.add(ProfileDetailFeedItemData.BodyFeedItemDTO())
        if (isShowStory) {
            profileDetailFeedItemList.add(ProfileDetailFeedItemData.StoryTitleFeedItemDTO(isMyProfileDetail = isMyProfile))
        }
        profileDetailFeedItemList.add(ProfileDetailFeedItemData.LastBlockFeedItemDTO())

        // The boolean argument is true when any interview element has the type "text". A null
        // interview list gives false.
        profileDetailFeedRvAdapter = ProfileDetailFeedRvAdapter(
            this,
            isMyProfile,
            data,
            photoList,
            photoTagNameList,
            data.interviewList?.any { it.elementType == "text" } == true,
            profileDetailFeedItemList,
            profileDetailItemClickListener
        )
        findViewById<RecyclerView>(R.id.rvProfileDetail).adapter = profileDetailFeedRvAdapter

        if (isShowStory) {
            // Reset so that the story request after each profile load asks for the first page and
            // replaces any old stories.
            storyLastIndexId = ""
            loadStoryList()
        }
    }

    private fun reloadStoryList() {
        // Marks the stories as changed for the caller, then asks for the first page again.
        checkState.isChangeStoryYn = true
        storyLastIndexId = ""
        loadStoryList()
    }

    /**
     * A first page (no last index) replaces the stories shown; a later page is added after them,
     * before the last block.
     */
    private fun loadStoryList() {
        val feedStoryApi = RetrofitUtils.provideRetrofit().create(FeedStoryApi::class.java)
        val call = if (isMyProfile) {
            feedStoryApi.selectMyStoryList(DEF_STORY_LIST_COUNT, storyLastIndexId)
        } else {
            feedStoryApi.selectStoryList(otherUserId, DEF_STORY_LIST_COUNT, storyLastIndexId)
        }

        ResponseUtil(
            this,
            currentViewCodeName(),
            call,
            SelectStoryList::class.java,
            object : ResponseUtil.Result<SelectStoryList> {
                override fun startRequest() {
                    isLoadingStory = true
                }

                override fun finishRequest() {
                    isLoadingStory = false
                }

                override fun success(data: SelectStoryList) {
                    // A response that arrives before any adapter exists is dropped.
                    val adapter = profileDetailFeedRvAdapter ?: return

                    // On a first page all stories are removed as one range. This works because
                    // story rows always sit together between the title and the last block.
                    if (storyLastIndexId.isEmpty()) {
                        val firstStoryIndex = profileDetailFeedItemList.indexOfFirst { it is ProfileDetailFeedItemData.StoryFeedItemDTO }
                        if (firstStoryIndex >= 0) {
                            val storyCount = profileDetailFeedItemList.count { it is ProfileDetailFeedItemData.StoryFeedItemDTO }
                            profileDetailFeedItemList.removeAll { it is ProfileDetailFeedItemData.StoryFeedItemDTO }
                            adapter.notifyItemRangeRemoved(firstStoryIndex, storyCount)
                        }
                    }

                    val feedList = data.feedList ?: emptyList()
                    val insertIndex = profileDetailFeedItemList.indexOfFirst { it is ProfileDetailFeedItemData.LastBlockFeedItemDTO }
                    // Each page is inserted before the last block. For example, with 20 stories at
                    // indexes 3 to 22 and the last block at 23, the next 5 stories go to indexes
                    // 23 to 27.
                    profileDetailFeedItemList.addAll(insertIndex, feedList.map { ProfileDetailFeedItemData.StoryFeedItemDTO(it) })
                    adapter.notifyItemRangeInserted(insertIndex, feedList.size)

                    // The title row's isHaveStory follows whether any story row remains, so an
                    // empty first page clears it.
                    val titleIndex = profileDetailFeedItemList.indexOfFirst { it is ProfileDetailFeedItemData.StoryTitleFeedItemDTO }
                    (profileDetailFeedItemList[titleIndex] as ProfileDetailFeedItemData.StoryTitleFeedItemDTO).isHaveStory =
                        profileDetailFeedItemList.any { it is ProfileDetailFeedItemData.StoryFeedItemDTO }
                    adapter.notifyItemChanged(titleIndex)

                    // readMoreYn and the last index id decide the next request. An empty page
                    // leaves storyLastIndexId as it was.
                    isReadMoreStory = data.readMoreYn.isBoolean()
                    feedList.lastOrNull()?.indexId?.let { storyLastIndexId = it }
                }

                // Errors and failures leave the rows as they are.
                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        )
    }

    /**
     * Handles the taps the adapter reports on its rows.
     */
    private val profileDetailItemClickListener = object : ProfileDetailFeedRvAdapter.ProfileDetailItemClickListener {
        override fun onClickHasMsg(position: Int, messageInfo: MessageInfo) {
            // Shows the message that came with the like under the sender's nickname, or an empty
            // message when there is none.
            showNormalDialog(messageInfo.likeMessage ?: "", messageInfo.otherNic)
        }

        override fun onClickRequestAddStory(position: Int) {
            openActivityAddFeed(currentViewCodeName(), ServiceSocialType.STORY)
        }

        override fun onClickStoryItem(position: Int, feedListItem: FeedListItem) {
            // The story's CheckStatus carries the row position and this screen's view code. Its
            // result comes back through onActivityResult and may reload the stories.
            openActivityFeedContent(
                true,
                position,
                ServiceSocialType.STORY,
                feedListItem.serviceRno ?: "",
                FeedListDetailActivity.CheckStatus(position, currentViewCodeName()),
                isMyProfile
            )
        }

        override fun onClickMorePhoto(position: Int) {
            // The photo list opens at the first photo, with the tags kept in the same order as the
            // photos.
            openActivityPhotoList(photoList, 0, photoTagNameList)
        }

        override fun onClickOpenHideProfile(profileItemViewList: ArrayList<ProfileItemView>) {
            // ProfileDetailFeedRequestOpenMoneyResult handles the outcome, and it is given the
            // views of the hidden items and this activity.
            ResponseUtil(
                this@ProfileDetailFeedActivity,
                currentViewCodeName(),
                RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).updateReqProfileViewMoney(otherUserId),
                UpdateReqProfileViewMoney::class.java,
                ProfileDetailFeedRequestOpenMoneyResult(profileItemViewList, this@ProfileDetailFeedActivity),
                null
            )
        }
    }

    /**
     * Called by the favour stars with the number of filled halves. A sent score closes the guide
     * for good, and the reload brings the new favour state.
     */
    fun insertConnectProfileScore(evalScore: String) {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)
                .insertConnectProfileScore(otherUserId, evalScore, serviceId, serviceRno, subServiceRno),
            InsertConnectProfileScore::class.java,
            object : ResponseUtil.Result<InsertConnectProfileScore> {
                override fun startRequest() {
                    // Taps while the score is on its way only show a toast.
                    profileDetailFeedRvAdapter?.favourView?.isRequestProfileScore = true
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                // A false updateYn means nothing was stored, so the stars become tappable again. A
                // true one stores the guide as closed, marks the score as sent and reloads the
                // screen.
                override fun success(data: InsertConnectProfileScore) {
                    if (data.updateYn.isBoolean()) {
                        AppPreferences.setShowProfileFavourClickGuide(true)
                        isSendProfileScore = true
                        // reloadActivity runs loadProfile, whose success reads isSendProfileScore
                        // to set isHighScore.
                        reloadActivity()
                    } else {
                        profileDetailFeedRvAdapter?.favourView?.isRequestProfileScore = false
                    }
                }

                override fun error(commResponse: CommResponse) {
                    // Every path that does not reload clears the busy flag, so the stars respond
                    // to taps again.
                    profileDetailFeedRvAdapter?.favourView?.isRequestProfileScore = false
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    profileDetailFeedRvAdapter?.favourView?.isRequestProfileScore = false
                }
            },
            null
        )
    }

    /**
     * The guide is closed in three places: the preference, the favour view and the popup group.
     */
    private fun closeFavourGuide() {
        AppPreferences.setShowProfileFavourClickGuide(true)
        profileDetailFeedRvAdapter?.favourView?.showClickGuide(false)
        findViewById<Group>(R.id.liProfileFavourGuidePopup).visibility = View.GONE
    }

    /**
     * Shows the buttons the server lists as visible; every other button stays hidden.
     */
    private fun setButtons(buttonList: List<ButtonListItem>?) {
        // All buttons are hidden first, so a button missing from a new list does not stay visible
        // from the previous load.
        buttonViewIdMap.values.forEach { findViewById<TextView>(it).visibility = View.GONE }

        buttonList?.forEach { buttonListItem ->
            val btnState = ProfileDetailBtnState.getItem(buttonListItem.buttonType)
            // A state with no view in the map is skipped.
            val viewId = buttonViewIdMap[btnState] ?: return@forEach

            findViewById<TextView>(viewId).apply {
                visibility = if (buttonListItem.buttonVisibleYn.isBoolean()) View.VISIBLE else View.GONE
                // The listener keeps this item, so the heart counts and payment state it uses are
                // those of the load that set it.
                setOnClickListener { onClickProfileButton(btnState, buttonListItem) }
            }
        }
    }

    private fun onClickProfileButton(btnState: ProfileDetailBtnState, buttonListItem: ButtonListItem) {
        val connectionApi = RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)

        when (btnState) {
            ProfileDetailBtnState.PASS -> {
                // A pass needs no hearts. Only an updateYn of true sets the flag and closes the
                // screen.
                requestAction(
                    connectionApi.insertConnectPass(serviceRno, otherUserId, serviceId, subServiceRno),
                    InsertConnectPass::class.java
                ) {
                    if (it.updateYn.isBoolean()) {
                        checkState.sendLikePass = true
                        finish()
                    }
                }
            }
            ProfileDetailBtnState.LIKE -> {
                // A normal like is sent with mannerLikeYn "n" and an empty message.
                askUseHeart(buttonListItem) { insertConnectLike("n", "") }
            }
            ProfileDetailBtnState.LIKE_M -> {
                // The heart count is shown only when the manner like is paid with hearts.
                SendMannerLikeHeartDialog.Builder(this)
                    .setHartCount(if (isHeartNotPaid(buttonListItem)) buttonListItem.payHeartQty.toString() else null)
                    .setMessage(R.string.profile_detail_dialog_manner_like_msg)
                    .setLeftButton(R.string.cancel)
                    .show()
                    .subscribe {
                        if (it.isRightClick) {
                            // Only the right button sends the like. The typed text becomes the
                            // like message, and the heart balance is checked after the dialog
                            // closes.
                            checkHeartQty(buttonListItem) { insertConnectLike("y", it.editTextValue) }
                        }
                    }
            }
            ProfileDetailBtnState.ACCEPT -> {
                askUseHeart(buttonListItem) { updateConnectAccept() }
            }
            ProfileDetailBtnState.REJECT -> {
                requestAction(
                    connectionApi.updateConnectReject(serviceRno, otherUserId, subServiceRno),
                    UpdateConnectReject::class.java
                ) {
                    if (it.updateYn.isBoolean()) {
                        checkState.sendReject = true
                        finish()
                    }
                }
            }
            // Open-profile answers send choiceYn "y" or "n". The flag that is set depends on the
            // server's reply, not on the button pressed.
            ProfileDetailBtnState.OPEN_PROFILE_ACCEPT -> updateKnockChoiceYn("y")
            ProfileDetailBtnState.OPEN_PROFILE_REJECT -> updateKnockChoiceYn("n")
            // NONE has no view in buttonViewIdMap, so no listener ever reaches this branch with
            // it.
            ProfileDetailBtnState.NONE -> {
            }
        }
    }

    /**
     * Any payment state other than HEART_NOT_PAID counts as needing no heart payment, in both the
     * ask and the balance check.
     */
    private fun isHeartNotPaid(buttonListItem: ButtonListItem): Boolean =
        PaymentState.getItem(buttonListItem.paymentState) == PaymentState.HEART_NOT_PAID

    /**
     * An action still to be paid for with hearts asks first; any other runs at once.
     */
    private fun askUseHeart(buttonListItem: ButtonListItem, action: () -> Unit) {
        if (!isHeartNotPaid(buttonListItem)) {
            action()
            return
        }

        showAskUseHeartDialog(
            HeartDialog.HeartType.HEART,
            buttonListItem.payHeartQty.toString(),
            content = getString(R.string.profile_detail_dialog_use_heart_msg)
        ).subscribe { isOk ->
            if (isOk) {
                // Even after the user confirms, the balance is checked before the action runs.
                checkHeartQty(buttonListItem, action)
            }
        }
    }

    private fun checkHeartQty(buttonListItem: ButtonListItem, action: () -> Unit) {
        // For example, userHeartQty 3 with payHeartQty 5 shows the not-enough dialog, while 5 and
        // 5 runs the action. Items already paid skip the count.
        if (isHeartNotPaid(buttonListItem) && buttonListItem.userHeartQty < buttonListItem.payHeartQty) {
            showNotEnoughHeartDialog()
        } else {
            action()
        }
    }

    /**
     * mannerLikeYn is "y" or "n", and isBoolean on it chooses which like flag is set.
     */
    private fun insertConnectLike(mannerLikeYn: String, likeMessage: String) {
        requestAction(
            RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java).insertConnectLike(
                serviceRno, otherUserId, serviceId, mannerLikeYn,
                likeMessage = likeMessage,
                subServiceRno = subServiceRno
            ),
            InsertConnectLike::class.java
        ) {
            // A false updateYn ends here without setting flags or closing the screen.
            if (!it.updateYn.isBoolean()) return@requestAction

            // Sent on every stored like, before the flags are set and the match is checked.
            BusMsg.callReloadHeart()
            if (mannerLikeYn.isBoolean()) {
                checkState.sendLikeManner = true
            } else {
                checkState.sendLikeNormal = true
            }

            // A like back from the other user makes the match.
            val connectInfo = it.connectInfo
            if (connectInfo != null && connectInfo.connectYn.isBoolean()) {
                // The match dialog decides when the screen closes, so finish is not called on this
                // path.
                showSuccessMatching(connectInfo.myTMainPhotoUrl, connectInfo.otherTMainPhotoUrl)
            } else {
                finish()
            }
        }
    }

    /**
     * Follows the same flow as insertConnectLike: it posts the heart bus message, sets sendAccept,
     * and then either shows the match dialog or finishes.
     */
    private fun updateConnectAccept() {
        requestAction(
            RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)
                .updateConnectAccept(serviceRno, otherUserId, subServiceRno),
            UpdateConnectAccept::class.java
        ) {
            if (!it.updateYn.isBoolean()) return@requestAction

            BusMsg.callReloadHeart()
            checkState.sendAccept = true

            val connectInfo = it.connectInfo
            if (connectInfo != null && connectInfo.connectYn.isBoolean()) {
                showSuccessMatching(connectInfo.myTMainPhotoUrl, connectInfo.otherTMainPhotoUrl)
            } else {
                finish()
            }
        }
    }

    private fun updateKnockChoiceYn(choiceYn: String) {
        requestAction(
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .updateKnockChoiceYn(serviceRno, otherUserId, choiceYn),
            UpdateKnockChoiceYn::class.java
        ) {
            if (it.updateYn.isBoolean()) {
                // The flag follows the server's choiceYn in the reply.
                if (it.choiceYn.isBoolean()) {
                    checkState.acceptOpenProfile = true
                } else {
                    checkState.rejectOpenProfile = true
                }
                finish()
            }
        }
    }

    private fun showSuccessMatching(myTMainPhotoUrl: String?, otherTMainPhotoUrl: String?) {
        // Set before the dialog is shown, so every way of closing returns the match to the caller.
        checkState.successMatching = true

        SuccessMatchingDialog.Builder(this)
            .setLeftThumbnailUrl(myTMainPhotoUrl)
            .setRightThumbnail(otherTMainPhotoUrl)
            .show()
            .subscribe {
                // SEND_MSG and CLOSE both finish the screen, while the app market button leaves
                // this screen open.
                when (it.btnType) {
                    SuccessMatchingDialog.BtnStatus.BtnType.SEND_MSG -> {
                        checkState.goMainSendMsgTab = true
                        finish()
                    }
                    SuccessMatchingDialog.BtnStatus.BtnType.SEND_SCORE_APP -> DeviceUtil.goAppMarket(this)
                    SuccessMatchingDialog.BtnStatus.BtnType.CLOSE -> finish()
                }
            }
    }

    private fun askBlockUser() {
        // Blocking needs the OK button, and the request then sets isBlockUser and closes only when
        // updateYn is true.
        WaltzDialog.Builder(this)
            .setMessage(R.string.profile_detail_dialog_block_msg)
            .setLeftButton(R.string.cancel)
            .setRightButton(R.string.ok)
            .show()
            .subscribe { isOk ->
                if (isOk) {
                    requestAction(
                        RetrofitUtils.provideRetrofit().create(CustomerServiceApi::class.java)
                            .insertBlockUser(otherUserId, serviceId),
                        InsertBlockUser::class.java
                    ) {
                        if (it.updateYn.isBoolean()) {
                            checkState.isBlockUser = true
                            finish()
                        }
                    }
                }
            }
    }

    private fun openProfileComplain() {
        // Before a profile load has succeeded, the photo and nickname are sent as empty strings.
        // The result comes back through complainActivityResultLauncher.
        openActivityProfileComplain(
            selectOtherProfileView?.basicInfo?.mainTPhotoUrl ?: "",
            selectOtherProfileView?.basicInfo?.nic ?: "",
            otherUserId,
            serviceId,
            ComplainMetaCode.COMPLAIN_PROFILE,
            null,
            complainActivityResultLauncher
        )
    }

    /**
     * A request that may close the screen: the server's dialog message of a success is kept for
     * the caller to show, and that of an error is shown here.
     */
    private fun <T> requestAction(call: Call<ResponseBody>, classType: Class<T>, onSuccess: (T) -> Unit) {
        ResponseUtil(
            this,
            currentViewCodeName(),
            call,
            classType,
            object : ResponseUtil.Result<T> {
                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun success(data: T) {
                    onSuccess(data)
                }

                override fun error(commResponse: CommResponse) {
                    // Only dialog-type errors show a message; any other error type shows nothing
                    // here.
                    if (commResponse.resultType == ResponseUtil.DEF_RESULT_TYPE_DIALOG) {
                        showNormalDialog(commResponse.resultMsg ?: "", commResponse.resultTitle)
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        ).addGetCommResponseListener(object : ResponseUtil.GetCommResponseListener {
            // A dialog-type message is stored in finishShowDialogMsg, which finish then returns to
            // the caller with checkState.
            override fun responseCommResponse(commResponse: CommResponse) {
                if (commResponse.resultType == ResponseUtil.DEF_RESULT_TYPE_DIALOG) {
                    // A later action's message replaces any earlier one.
                    checkState.finishShowDialogMsg = commResponse.resultMsg
                }
            }
        })
    }
}
