/*
 * Shows lounge feeds in a RecyclerView, either one feed fetched by its service number or a paged
 * list that starts at the tapped feed, and keeps a CheckStatus that tells the opening screen what
 * changed. onCreate reads the intent DTO, picks the view code, builds the adapter over one shared
 * row list and calls loadFeed, which goes to selectFeed or selectFeedList. addFeedItems turns each
 * response into content, reply header, reply and More rows. The adapter's click callbacks call the
 * server through ResponseUtil, edit those rows in place by position and notify the adapter. Every
 * change to checkStatus is followed by updateResult, so the activity result always carries the
 * current flags; delete, block and report also finish the screen.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.PopupMenu

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ReplyType
import com.calnelor.go.common.enum_.ServiceState
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.makeHtml
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CustomerServiceApi
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.cs.insertBlockUser.InsertBlockUser
import com.calnelor.go.data.remote.model.party.deleteSocialParty.DeleteFeed
import com.calnelor.go.data.remote.model.party.insertSocialPartyReqOpen.InsertSocialPartyReqOpen
import com.calnelor.go.data.remote.model.party.reply.ReplyItem
import com.calnelor.go.data.remote.model.party.selectFeedList.SelectFeedList
import com.calnelor.go.data.remote.model.party.selectFeedReplyList.SelectFeedReplyList
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed
import com.calnelor.go.data.remote.model.party.updateFeedBookmark.UpdateFeedBookmark
import com.calnelor.go.data.remote.model.party.updateFeedReply.UpdateFeedReply
import com.calnelor.go.data.remote.model.party.updateFeedReplyLike.UpdateFeedReplyLike
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity._request.RequestListActivity
import com.calnelor.go.presentation.view.main.lounge.activity._request.data.RequestListActivityDTO
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.dto.FeedListDetailActivityDTO
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv.FeedListDetailData
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv.FeedListDetailDataItem
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv.FeedListDetailRvAdapter
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv.FeedListDetailRvItemClickListener
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ComplainMetaCode
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Shows one feed (isSingleContent) or the lounge feed list starting at the tapped feed, each feed
 * followed by its replies. What changed here goes back to the caller as CheckStatus.
 */
class FeedListDetailActivity : BaseActivity(), FeedListDetailRvItemClickListener {

    companion object {
        /**
         * Intent extra key under which the caller passes the FeedListDetailActivityDTO; onCreate
         * finishes at once if it is absent.
         */
        const val DEF_INTENT_DATA_KEY_FEED_LIST_DETAIL_ACTIVITY_DTO = "feed_list_detail_activity_dto"
        /**
         * Result extra key under which updateResult puts the CheckStatus; anyone reading this
         * activity's result has to use the same key.
         */
        const val DEF_INTENT_DATA_KEY_CHECK_STATUS = "feed_detail_list_check_status"

        /**
         * Page sizes go to the server as strings: 15 feeds per selectFeedList call and 20 replies
         * per More click.
         */
        private const val defLoadListCnt = "15"
        private const val defLoadReplyListCnt = "20"

        /**
         * true when the caller's list no longer matches the server and has to be loaded again.
         */
        fun checkReloadStatus(checkStatus: CheckStatus): Boolean {
            // isRead, isChoiceYn, unBookMark and isOpenRequestCheck are left out, so they never
            // cause a reload on their own. Example: a CheckStatus with only unBookMark = true
            // returns false; one with delete = true returns true.
            return checkStatus.delete || checkStatus.contentsComplain || checkStatus.userBlock ||
                    checkStatus.userComplain || checkStatus.isRequestError
        }
    }

    /**
     * itemPosition and viewCode tell the caller which of its rows was opened; the flags say what
     * happened to it here.
     */
    data class CheckStatus(
        val itemPosition: Int,
        val viewCode: String,
        var isRead: Boolean = false,
        var isChoiceYn: String? = null,
        var unBookMark: Boolean = false,
        var delete: Boolean = false,
        var contentsComplain: Boolean = false,
        var userBlock: Boolean = false,
        var userComplain: Boolean = false,
        var isRequestError: Boolean = false,
        var isOpenRequestCheck: Boolean = false
    ) : Parcelable {

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Booleans travel as
         * ints, and any non-zero value reads as true. viewCode is asserted non-null because it is
         * always written from a non-null String. Reordering either side shifts every later field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * FeedListDetailActivityDTO writes this inline, so the read order above must match.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(itemPosition)
            parcel.writeString(viewCode)
            // Each Boolean is written as 1 or 0 to pair with the readInt() != 0 reads in the
            // Parcel constructor.
            parcel.writeInt(if (isRead) 1 else 0)
            // isChoiceYn may be null; Parcel.writeString stores a null, and readString gives it
            // back as null.
            parcel.writeString(isChoiceYn)
            parcel.writeInt(if (unBookMark) 1 else 0)
            parcel.writeInt(if (delete) 1 else 0)
            parcel.writeInt(if (contentsComplain) 1 else 0)
            parcel.writeInt(if (userBlock) 1 else 0)
            parcel.writeInt(if (userComplain) 1 else 0)
            parcel.writeInt(if (isRequestError) 1 else 0)
            parcel.writeInt(if (isOpenRequestCheck) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CheckStatus> {
                override fun createFromParcel(parcel: Parcel): CheckStatus {
                    return CheckStatus(parcel)
                }

                override fun newArray(size: Int): Array<CheckStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Assigned in onCreate right after the DTO check. If the DTO is missing, the activity finishes
     * before these fields are set.
     */
    private lateinit var feedListDetailActivityDTO: FeedListDetailActivityDTO
    /**
     * This is the DTO's own instance, so every flag set in this activity mutates the object that
     * came in with the intent.
     */
    private lateinit var checkStatus: CheckStatus
    /**
     * This default holds only until onCreate picks the real state. currentViewCodeName reads it,
     * and that name is sent with every request.
     */
    private var viewCodeState = ViewCodeState.피드_상세

    /**
     * This is the one list handed to the adapter. Every method edits this same instance and then
     * notifies the adapter, so replacing it would leave the adapter showing a stale list.
     */
    private val feedListDetailDataList = ArrayList<FeedListDetailData>()
    private var feedListDetailRvAdapter: FeedListDetailRvAdapter? = null

    /**
     * serviceRno of the last feed loaded in list mode. Null means no page has arrived yet, which
     * makes the next selectFeedList a first search.
     */
    private var lastFeedServiceRno: String? = null
    /**
     * Set from the server's readMoreYn. Once false, reaching the bottom sends no more requests
     * until reloadActivity resets it.
     */
    private var isReadMoreList = true
    /**
     * Prevents overlapping page requests: onScrolled can fire many times at the bottom while a
     * request is still in flight.
     */
    private var nowLoadingList = false

    /**
     * ProfileComplainActivity answers RESULT_OK once the report is sent.
     */
    private val complainResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Records the report and publishes it before finish, so the caller receives
                // userComplain = true; the screen then closes.
                checkStatus.userComplain = true
                updateResult()
                finish()
            }
        }

    override fun layoutId(): Int = R.layout.activity_feed_list_detail

    /**
     * The same value serves as this screen's name and as the viewCode parameter of every request
     * made here.
     */
    override fun currentViewCodeName(): String = viewCodeState.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the DTO there is nothing to load, so the activity closes before the lateinit
        // fields are touched.
        val dto = intent.getParcelableExtra<FeedListDetailActivityDTO>(DEF_INTENT_DATA_KEY_FEED_LIST_DETAIL_ACTIVITY_DTO)
        if (dto == null) {
            finish()
            return
        }
        feedListDetailActivityDTO = dto
        checkStatus = dto.checkStatus
        // List mode wins over ownership: a DTO that is not single content always maps to 피드_리스트,
        // even for your own feed.
        viewCodeState = when {
            !dto.isSingleContent -> ViewCodeState.피드_리스트
            dto.isMyContent -> ViewCodeState.내_피드_상세
            else -> ViewCodeState.피드_상세
        }

        setToolbar(viewCodeState.viewCodeTitle)
        setBackBtn(true)
        setRv()
        // Publishes the initial CheckStatus at once. Even a back press before any load then
        // returns RESULT_OK with the caller's itemPosition and viewCode.
        updateResult()

        loadFeed()
    }

    override fun reloadActivity() {
        super.reloadActivity()

        // Resets paging, so the next selectFeedList is again a first search that starts at the
        // tapped feed.
        lastFeedServiceRno = null
        isReadMoreList = true
        feedListDetailDataList.clear()
        // The adapter learns that the list is empty before the new load arrives, so it never binds
        // rows that are gone.
        feedListDetailRvAdapter?.notifyDataSetChanged()

        loadFeed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed sub-screen changes nothing here.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            RequestListActivity.DEF_INTENT_REQUEST_CODE -> {
                // The caller learns through isOpenRequestCheck that the request list came back OK.
                checkStatus.isOpenRequestCheck = true
                updateResult()
            }
            // Opening a profile may have paid for it, which changes how the feed shows it.
            DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED, DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                // Rebuilds all rows from the server instead of patching the one feed.
                reloadActivity()
            }
        }
    }

    /**
     * The same CheckStatus object collects every change, so each call hands back the latest state.
     */
    private fun updateResult() {
        // A new Intent is made on each call, but it always holds the same checkStatus object. The
        // last setResult before finish is what the caller gets.
        setResult(Activity.RESULT_OK, Intent().putExtra(DEF_INTENT_DATA_KEY_CHECK_STATUS, checkStatus))
    }

    private fun setRv() {
        // The activity is both context and click listener. isFirstShowOpenSecretAdvice is read
        // from AppPreferences only once, here at setup.
        feedListDetailRvAdapter = FeedListDetailRvAdapter(this, feedListDetailDataList, this).apply {
            isFirstShowOpenSecretAdvice = AppPreferences.isFireShowOpenSecretAdvice()
        }

        findViewById<RecyclerView>(R.id.rvFeedListDetail).apply {
            layoutManager = LinearLayoutManager(this@FeedListDetailActivity)
            adapter = feedListDetailRvAdapter
            // Only the list mode pages; a single feed loads its further replies by the More row.
            if (!feedListDetailActivityDTO.isSingleContent) {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // canScrollVertically(1) turns false once the list cannot move further
                        // down, so reaching the end asks for the next page. selectFeedList drops
                        // repeated calls.
                        if (!recyclerView.canScrollVertically(1)) {
                            loadFeed()
                        }
                    }
                })
            }
        }
    }

    private fun loadFeed() {
        // The DTO's mode picks the endpoint for the first load and for every reload.
        if (feedListDetailActivityDTO.isSingleContent) {
            selectFeed()
        } else {
            selectFeedList()
        }
    }

    private fun selectFeed() {
        // Fetches the tapped feed by fistSelectServiceRno and appends its rows. The last argument
        // hands ResponseUtil a lambda that calls reloadActivity.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .selectFeed(feedListDetailActivityDTO.fistSelectServiceRno, currentViewCodeName()),
            SelectFeed::class.java,
            object : ResponseUtil.Result<SelectFeed> {
                override fun success(data: SelectFeed) {
                    addFeedItems(data)
                    feedListDetailRvAdapter?.notifyDataSetChanged()

                    // isRead is set only after the rows are added, so a load that ends in error
                    // does not mark the feed read.
                    checkStatus.isRead = true
                    updateResult()
                }

                // The feed could not be shown (deleted, blocked...), so the caller's row is stale.
                override fun error(commResponse: CommResponse) {
                    checkStatus.isRequestError = true
                    updateResult()
                }

                // Transport failures change no flags; only an error response sets isRequestError.
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                override fun finishRequest() = stopLoading()
            },
            { reloadActivity() }
        )
    }

    /**
     * The first page starts at the tapped feed; later pages follow the last feed shown.
     */
    private fun selectFeedList() {
        // Stops after the last page, or while a page is still loading.
        if (!isReadMoreList || nowLoadingList) {
            return
        }
        nowLoadingList = true

        // Captured before the request, so the callbacks still know this was the first page after
        // lastFeedServiceRno has changed.
        val isFirstSearch = lastFeedServiceRno == null
        // Example: the first call sends firstSearchYn "y" with lastIndexId set to the tapped feed.
        // After a page ending in feed X, the next call sends "n" with X.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectFeedList(
                firstSearchYn = if (isFirstSearch) "y" else "n",
                lastIndexId = lastFeedServiceRno ?: feedListDetailActivityDTO.fistSelectServiceRno,
                listCnt = defLoadListCnt,
                viewCode = currentViewCodeName()
            ),
            SelectFeedList::class.java,
            object : ResponseUtil.Result<SelectFeedList> {
                override fun success(data: SelectFeedList) {
                    // The server's readMoreYn goes through isBoolean; a false result stops further
                    // paging.
                    isReadMoreList = data.readMoreYn.isBoolean()
                    data.feedList?.forEach { addFeedItems(it) }
                    // Only a non-null serviceRno of the last feed moves the cursor. An empty or
                    // null page keeps the old cursor.
                    data.feedList?.lastOrNull()?.feedInfo?.serviceRno?.let { lastFeedServiceRno = it }
                    feedListDetailRvAdapter?.notifyDataSetChanged()

                    // Only the first page touches the caller's flags; later pages leave the result
                    // as it was.
                    if (isFirstSearch) {
                        checkStatus.isRead = true
                        updateResult()
                    }
                }

                override fun error(commResponse: CommResponse) {
                    // An error on a later page leaves the result alone, because the first page
                    // already loaded.
                    if (isFirstSearch) {
                        checkStatus.isRequestError = true
                        updateResult()
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                // nowLoadingList is cleared here, where loading also stops, so that the next
                // scroll to the end can request a page.
                override fun finishRequest() {
                    stopLoading()
                    nowLoadingList = false
                }
            },
            { reloadActivity() }
        )
    }

    /**
     * Rows of one feed: its content, the reply header, the replies it came with and a More row
     * while the reply count exceeds them.
     */
    private fun addFeedItems(selectFeed: SelectFeed) {
        // A feed without feedInfo adds no rows at all, not even its content row.
        val feedInfo = selectFeed.feedInfo ?: return
        // isShowDimView is true only when inspState equals "5". It is passed to the header, the
        // More row and, through makeReplyData, to every reply row.
        val isShowDimView = feedInfo.inspState == "5"
        val replyList = selectFeed.replyList ?: arrayListOf()
        // The server's count wins. If replyCount is missing or not a number, the loaded replies
        // are counted instead. Example: "42" with 20 replies gives 42 and a More row; null with 20
        // replies gives 20 and no More row.
        val replyCount = feedInfo.replyCount?.toIntOrNull() ?: replyList.size

        // The row order per feed is fixed: CONTENT, then REPLY_TITLE at +1, then replies from +2.
        // onClickSendReply relies on these offsets from the content row's position.
        feedListDetailDataList.add(
            FeedListDetailData(FeedListDetailData.CONTENT, true, FeedListDetailDataItem.Content(selectFeed))
        )
        feedListDetailDataList.add(
            FeedListDetailData(
                FeedListDetailData.REPLY_TITLE, true,
                FeedListDetailDataItem.ReplyTitle(isShowDimView, getReplyTotalCountText(replyCount), replyCount)
            )
        )
        replyList.forEach {
            feedListDetailDataList.add(makeReplyData(selectFeed, it))
        }
        if (replyCount > replyList.size) {
            feedListDetailDataList.add(
                FeedListDetailData(
                    FeedListDetailData.MORE, true,
                    FeedListDetailDataItem.More(isShowDimView, feedInfo.serviceRno, getString(R.string.more))
                )
            )
        }
    }

    /**
     * Each reply row carries its feed's dim flag, ownership and serviceRno, so it knows its feed
     * without walking back up the list. A missing serviceRno becomes an empty string.
     */
    private fun makeReplyData(selectFeed: SelectFeed, replyItem: ReplyItem): FeedListDetailData {
        return FeedListDetailData(
            FeedListDetailData.REPLY, true,
            FeedListDetailDataItem.ReplyDetailDataItem(
                isShowDimView = selectFeed.feedInfo?.inspState == "5",
                myContentYn = selectFeed.feedInfo?.myContentYn.isBoolean(),
                serviceRno = selectFeed.feedInfo?.serviceRno ?: "",
                replyItem = replyItem,
                likeMessage = getString(R.string.feed_detail_reply_like_message).makeHtml(),
                likeDate = getDateText(replyItem.likeDateMs),
                createDate = getDateText(replyItem.replyDateMs)
            )
        )
    }

    private fun getReplyTotalCountText(replyCount: Int): String {
        // The count is formatted as a string argument into the
        // feed_detail_reply_total_count_format resource.
        return getString(R.string.feed_detail_reply_total_count_format, replyCount.toString())
    }

    private fun getDateText(dateMs: String): String {
        // Empty or non-numeric millis give an empty string. Example: "abc" gives "", while a
        // numeric string is formatted with the pattern MM-dd HH:mm.
        return dateMs.toLongOrNull()?.let { DateUtil.getTimeToCustomPattern(it, "MM-dd HH:mm") } ?: ""
    }

    /**
     * Returns the feed of the first CONTENT row whose serviceRno matches, or null when that feed
     * is not in the list.
     */
    private fun findSelectFeed(serviceRno: String): SelectFeed? {
        return feedListDetailDataList.firstNotNullOfOrNull {
            (it.feedListDetailDataItem as? FeedListDetailDataItem.Content)?.selectFeed?.takeIf { selectFeed ->
                selectFeed.feedInfo?.serviceRno == serviceRno
            }
        }
    }

    /*******************************************************************************************
     * FeedListDetailRvItemClickListener
     *******************************************************************************************/

    override fun onClickBookMark(position: Int, selectFeed: SelectFeed) {
        // Toggles the bookmark: a current choiceYn that reads as true sends "n", and anything
        // else, null included, sends "y".
        val serviceRno = selectFeed.feedInfo?.serviceRno ?: return
        val choiceYn = if (selectFeed.bookmarkButtonInfo?.choiceYn.isBoolean()) "n" else "y"

        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .updateFeedBookmark(serviceRno, choiceYn, currentViewCodeName()),
            UpdateFeedBookmark::class.java,
            object : ResponseUtil.Result<UpdateFeedBookmark> {
                override fun success(data: UpdateFeedBookmark) {
                    // An updateYn that does not read as true leaves both the row and the flags
                    // unchanged.
                    if (!data.updateYn.isBoolean()) return

                    // Uses the server's choiceYn, not the requested one, so the row shows what the
                    // server kept.
                    selectFeed.bookmarkButtonInfo?.choiceYn = data.choiceYn
                    feedListDetailRvAdapter?.notifyItemChanged(position)

                    checkStatus.isChoiceYn = data.choiceYn
                    // unBookMark follows the final state, so bookmarking again turns it back off.
                    checkStatus.unBookMark = !data.choiceYn.isBoolean()
                    updateResult()
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                override fun finishRequest() = stopLoading()
            },
            null
        )
    }

    /**
     * Own feed: delete. Someone else's: block or report the writer.
     */
    override fun onClickOpenPopupMenu(position: Int, selectFeed: SelectFeed, clickBtnView: View?) {
        // Without a clicked view, the menu is anchored to the RecyclerView itself.
        val anchor = clickBtnView ?: findViewById<RecyclerView>(R.id.rvFeedListDetail)
        PopupMenu(this, anchor).apply {
            if (selectFeed.feedInfo?.myContentYn.isBoolean()) {
                // String resource ids double as menu item ids, and the click listener below
                // matches on them.
                menu.add(0, R.string.delete, 0, R.string.delete)
            } else {
                menu.add(0, R.string.feed_detail_menu_block, 0, R.string.feed_detail_menu_block)
                menu.add(0, R.string.profile_complain_btn_title_report, 1, R.string.profile_complain_btn_title_report)
            }
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.string.delete -> askDeleteFeed(selectFeed)
                    R.string.feed_detail_menu_block -> askBlockUser(selectFeed)
                    R.string.profile_complain_btn_title_report -> openActivityProfileComplain(
                        selectFeed.profileInfo?.sMainPhotoUrl ?: "",
                        selectFeed.profileInfo?.nic ?: "",
                        selectFeed.profileInfo?.otherUserId ?: "",
                        ServiceState.LOUNGE.value,
                        ComplainMetaCode.COMPLAIN_PROFILE,
                        null,
                        complainResultLauncher
                    )
                }
                // Returning true marks every click as consumed, including ids that match none of
                // the branches.
                true
            }
        }.show()
    }

    private fun askDeleteFeed(selectFeed: SelectFeed) {
        // With no serviceRno, no dialog is shown.
        val serviceRno = selectFeed.feedInfo?.serviceRno ?: return
        WaltzDialog.Builder(this).setMessage(R.string.feed_detail_dialog_msg_delete)
            .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe { isOk ->
                if (!isOk) return@subscribe

                // Runs only after the user confirms with the right button.
                ResponseUtil(
                    this,
                    currentViewCodeName(),
                    RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                        .deleteFeed(serviceRno, currentViewCodeName()),
                    DeleteFeed::class.java,
                    object : ResponseUtil.Result<DeleteFeed> {
                        override fun success(data: DeleteFeed) {
                            // Only a confirmed delete marks the caller's row and closes the
                            // screen; any other answer keeps it open.
                            if (!data.updateYn.isBoolean()) return
                            checkStatus.delete = true
                            updateResult()
                            finish()
                        }

                        override fun error(commResponse: CommResponse) {}
                        override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                        override fun startRequest() = startLoading()
                        override fun finishRequest() = stopLoading()
                    },
                    null
                )
            }
    }

    private fun askBlockUser(selectFeed: SelectFeed) {
        val otherUserId = selectFeed.profileInfo?.otherUserId ?: return
        WaltzDialog.Builder(this).setMessage(R.string.profile_detail_dialog_block_msg)
            .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe { isOk ->
                if (!isOk) return@subscribe

                // Blocking goes through CustomerServiceApi with the lounge service state, not
                // through the feed API.
                ResponseUtil(
                    this,
                    currentViewCodeName(),
                    RetrofitUtils.provideRetrofit().create(CustomerServiceApi::class.java)
                        .insertBlockUser(otherUserId, ServiceState.LOUNGE.value),
                    InsertBlockUser::class.java,
                    object : ResponseUtil.Result<InsertBlockUser> {
                        override fun success(data: InsertBlockUser) {
                            // As with delete, only a confirmed block sets the flag and closes the
                            // screen.
                            if (!data.updateYn.isBoolean()) return
                            checkStatus.userBlock = true
                            updateResult()
                            finish()
                        }

                        override fun error(commResponse: CommResponse) {}
                        override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                        override fun startRequest() = startLoading()
                        override fun finishRequest() = stopLoading()
                    },
                    null
                )
            }
    }

    /**
     * Sends an emoji reply; the new reply goes first under the feed's reply header.
     */
    override fun onClickSendReply(position: Int, selectFeed: SelectFeed, replyType: ReplyType) {
        val serviceRno = selectFeed.feedInfo?.serviceRno ?: return

        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .updateFeedReply(serviceRno, replyType.value, currentViewCodeName()),
            UpdateFeedReply::class.java,
            object : ResponseUtil.Result<UpdateFeedReply> {
                override fun success(data: UpdateFeedReply) {
                    if (!data.updateYn.isBoolean()) return

                    // Marks locally that you have replied, so the content row can show it after
                    // the notify below.
                    selectFeed.feedInfo?.replyYn = "y"
                    // feedInfo.replyCount is kept as a string, as the server sent it.
                    data.replyCount?.let { selectFeed.feedInfo?.replyCount = it }

                    (feedListDetailDataList.getOrNull(position + 1)?.feedListDetailDataItem as? FeedListDetailDataItem.ReplyTitle)?.apply {
                        // position is the CONTENT row, so its REPLY_TITLE sits at +1. The server's
                        // count is used if given, otherwise one more than shown. Example: with a
                        // header at 3 and no count returned, the header becomes 4.
                        replyCount = data.replyCount?.toIntOrNull() ?: (replyCount + 1)
                        replyTotalCountText = getReplyTotalCountText(replyCount)
                    }
                    data.replyInfo?.let {
                        // Inserting at +2, right under the header, puts the newest reply first.
                        feedListDetailDataList.add(position + 2, makeReplyData(selectFeed, it))
                    }
                    // A full notify, because a row was inserted and the header text changed.
                    feedListDetailRvAdapter?.notifyDataSetChanged()
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                override fun finishRequest() = stopLoading()
            },
            null
        )
    }

    /**
     * Opens the profile of the reply's writer, yours without a charge.
     */
    override fun onClickThumbnail(position: Int, replyItem: ReplyItem) {
        // For your own reply, opens your own profile with empty id fields and no payment check.
        if (replyItem.myReplyYn.isBoolean()) {
            openActivityProfile(currentViewCodeName(), position, true, false, "", "", "")
            return
        }
        // Other writers go through the payment check with the reply's heart price; a missing or
        // non-numeric price becomes 0.
        openActivityProfileAfterCheckPaymentState(
            currentViewCodeName(),
            position,
            replyItem.replyUserId,
            ServiceState.LOUNGE.value,
            replyItem.feedServiceRno,
            replyItem.replyProfileOpenHeartQty.toIntOrNull() ?: 0,
            PaymentState.getItem(replyItem.paymentState)
        )
    }

    /**
     * On your own feed the photo leads to the users who asked to see your profile.
     */
    override fun onClickReqOpenProfile(position: Int, isMyProfile: Boolean, selectFeed: SelectFeed) {
        // Someone else's photo takes the same path as the open-profile button.
        if (!isMyProfile) {
            onClickRequestOpenProfileOpen(position, selectFeed)
            return
        }
        val serviceRno = selectFeed.feedInfo?.serviceRno ?: return
        // The request code matches the branch in onActivityResult that sets isOpenRequestCheck.
        startActivityForResult(
            Intent(this, RequestListActivity::class.java).putExtra(
                RequestListActivity.DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO,
                RequestListActivityDTO(serviceRno, ServiceState.LOUNGE.value)
            ),
            RequestListActivity.DEF_INTENT_REQUEST_CODE
        )
    }

    override fun onClickRequestOpenProfileOpen(position: Int, selectFeed: SelectFeed) {
        // The profile and feed ids fall back to empty strings, and the heart price to 0, when the
        // feed lacks them.
        openActivityProfileAfterCheckPaymentState(
            currentViewCodeName(),
            position,
            selectFeed.profileInfo?.otherUserId ?: "",
            ServiceState.LOUNGE.value,
            selectFeed.feedInfo?.serviceRno ?: "",
            selectFeed.profileOpenInfo?.profileOpenHeartQty ?: 0,
            PaymentState.getItem(selectFeed.profileOpenInfo?.paymentState)
        )
    }

    /**
     * A secret profile opens once the writer accepted your knock; until then you can knock once.
     */
    override fun onClickRequestSecretProfileOpen(position: Int, selectFeed: SelectFeed) {
        val knockMessageInfo = selectFeed.knockMessageInfo
        // Once the knock is accepted, the profile opens directly, with no payment check.
        if (knockMessageInfo?.reqOpenProfileState.isBoolean()) {
            openActivityProfile(
                currentViewCodeName(), position, false, false,
                selectFeed.profileInfo?.otherUserId ?: "", ServiceState.LOUNGE.value, selectFeed.feedInfo?.serviceRno ?: ""
            )
            return
        }
        if (knockMessageInfo?.reqOpenProfileYn.isBoolean()) {
            // A pending knock only shows a toast; no second request is sent.
            WaltzToast.show(R.string.feed_detail_toast_already_knock)
            return
        }

        val serviceRno = selectFeed.feedInfo?.serviceRno ?: return
        WaltzDialog.Builder(this).setMessage(R.string.feed_detail_dialog_msg_knock)
            .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe { isOk ->
                if (!isOk) return@subscribe

                ResponseUtil(
                    this,
                    currentViewCodeName(),
                    RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                        .insertKnock(serviceRno, currentViewCodeName()),
                    InsertSocialPartyReqOpen::class.java,
                    object : ResponseUtil.Result<InsertSocialPartyReqOpen> {
                        override fun success(data: InsertSocialPartyReqOpen) {
                            if (!data.updateYn.isBoolean()) return
                            // Sets the flag locally, so the next tap on this row reaches the
                            // already-knocked toast.
                            knockMessageInfo?.reqOpenProfileYn = "y"
                            feedListDetailRvAdapter?.notifyItemChanged(position)
                        }

                        override fun error(commResponse: CommResponse) {}
                        override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                        override fun startRequest() = startLoading()
                        override fun finishRequest() = stopLoading()
                    },
                    null
                )
            }
    }

    /**
     * Loads the next replies after the last one above the More row and puts them in its place.
     */
    override fun onClickReplyMoreBtn(position: Int, serviceRno: String) {
        // If the feed is no longer in the list, nothing is loaded.
        val selectFeed = findSelectFeed(serviceRno) ?: return
        // The row just above More is the last reply shown, and its indexId is the cursor. If that
        // row is not a reply, for example the header, an empty cursor is sent.
        val lastIndexId = (feedListDetailDataList.getOrNull(position - 1)?.feedListDetailDataItem
                as? FeedListDetailDataItem.ReplyDetailDataItem)?.replyItem?.indexId ?: ""

        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .selectFeedReplyList(serviceRno, defLoadReplyListCnt, lastIndexId, currentViewCodeName()),
            SelectFeedReplyList::class.java,
            object : ResponseUtil.Result<SelectFeedReplyList> {
                override fun success(data: SelectFeedReplyList) {
                    // The list may have changed during the request. If position no longer holds a
                    // More row, the answer is dropped.
                    if (feedListDetailDataList.getOrNull(position)?.feedListDetailDataItem !is FeedListDetailDataItem.More) return

                    // On the last page the More row is removed first, so the new replies take its
                    // slot.
                    if (!data.readMoreYn.isBoolean()) {
                        feedListDetailDataList.removeAt(position)
                    }
                    // Inserting at position puts the replies above a kept More row, so the next
                    // click uses the newest last reply as cursor. Example: More at 25 and 20
                    // replies with readMoreYn y gives replies at 25–44 and More at 45.
                    data.replyList?.let { replyList ->
                        feedListDetailDataList.addAll(position, replyList.map { makeReplyData(selectFeed, it) })
                    }
                    feedListDetailRvAdapter?.notifyDataSetChanged()
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                override fun finishRequest() = stopLoading()
            },
            null
        )
    }

    /**
     * The writer's heart on a reply; the row then shows the like message and its date.
     */
    override fun onClickReplySendHeart(position: Int, serviceRno: String, replyServiceRno: String) {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .updateFeedReplyLike(serviceRno, replyServiceRno, currentViewCodeName()),
            UpdateFeedReplyLike::class.java,
            object : ResponseUtil.Result<UpdateFeedReplyLike> {
                override fun success(data: UpdateFeedReplyLike) {
                    (feedListDetailDataList.getOrNull(position)?.feedListDetailDataItem
                            as? FeedListDetailDataItem.ReplyDetailDataItem)?.apply {
                        // Only the fields the server returned overwrite the row; missing ones keep
                        // their old values.
                        data.likeYn?.let { replyItem.likeYn = it }
                        data.likeButtonVisibleYn?.let { replyItem.likeButtonVisibleYn = it }
                        data.likeDateMs?.let { likeDate = getDateText(it) }
                        // This runs inside apply, so nothing is notified if the row at position is
                        // not a reply row.
                        feedListDetailRvAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                override fun finishRequest() = stopLoading()
            },
            null
        )
    }
}
