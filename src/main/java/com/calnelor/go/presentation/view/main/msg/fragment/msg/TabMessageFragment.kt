/*
 * Shows the user's chat rooms from a local Room table and keeps that table in step with the
 * server. The RecyclerView observes the DAO's live query. The server sync in selectChatRoomList
 * and the edits in onActivityResult, made after a room screen closes, only write rows, and the
 * list redraws from the database. All writes go through one single-thread executor, so they apply
 * off the main thread in the order they were queued. Reloads come from swipe-to-refresh, tab
 * clicks, onResume and MainActivity's new-notification flag, and isCallList stops two list
 * requests from overlapping.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.msg.SelectChatRoomList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.BaseMessageFragment
import com.calnelor.go.presentation.view.main.msg.MessageFragment
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.data.TabMessageFragmentBundleData
import com.calnelor.go.presentation.view.main.msg.fragment.msg.rv.list.MsgRoomListAdapter

import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Its viewCode comes from the argument bundle in onCreate. It is also the name this fragment
 * passes to list requests and to the profile screen.
 */
class TabMessageFragment : BaseMessageFragment(), View.OnClickListener {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_TAB_MESSAGE = "tab_message_fragment_bundle"

        /**
         * Packs viewCode and the optional chat id into one parcelable under the private key, which
         * onCreate reads back. A non-null moveViewCodeRno makes the list observer open that chat's
         * room as soon as its row appears.
         */
        fun newInstance(viewCode: String, moveViewCodeRno: String? = null): TabMessageFragment {
            val fragment = TabMessageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        DEF_FRAGMENT_BUNDLE_ARG_KEY_TAB_MESSAGE,
                        TabMessageFragmentBundleData(
                            viewCode,
                            moveViewCodeRno = moveViewCodeRno
                        )
                    )
                }
            }
            return fragment
        }

        /**
         * One minute in milliseconds (1000 * 60 = 60000). When normal notifications are off,
         * onResume reloads once at least this long has passed since the last request started.
         */
        private const val DEF_LOAD_API_DELAY_TIME = 1000 * 60L

        /**
         * Held in the companion, so every instance of this fragment shares it, and onDestroy of
         * any instance sets it back to null.
         */
        var newMsgObserver: MutableLiveData<FcmNewMsgData?>? = null
    }


    private lateinit var msgRoomListAdapter: MsgRoomListAdapter

    /**
     * One background thread runs every database write from this fragment. Deletes, updates and the
     * sync loop therefore run off the main thread, in the order they were queued. The thread ends
     * after a minute without work, so a destroyed fragment leaves none behind.
     */
    private val executorService = ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
    /**
     * Replaced by each successful list response and left unchanged when a request fails.
     */
    private var selectChatRoomListData: SelectChatRoomList? = null
    /**
     * Chat id of the room that most recently sent back a new last message through
     * onActivityResult.
     */
    private var hasLastMsgChatId: String? = null

    /**
     * Arguments read in onCreate. Its moveViewCodeRno is cleared once the matching room has been
     * opened.
     */
    var tabMessageFragmentBundleData: TabMessageFragmentBundleData? = null


    override fun currentFragmentName(): String {
        return viewCode
    }

    /**
     * Starts a list request and turns off the swipe spinner at once; progress shows through
     * startLoading and stopLoading in the request callbacks instead. If a request is already in
     * flight, selectChatRoomList returns without a new call.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        selectChatRoomList()

        view?.findViewById<SwipeRefreshLayout>(R.id.swfMsgListRoot)?.isRefreshing = false
    }

    /**
     * Reloads only when MainActivity's new-notification value has isShowNewNoti_UCCL set to true.
     * A null LiveData or a null value counts as false.
     */
    public override fun tabLayoutTabClick() {
        super.tabLayoutTabClick()

        if ((MainActivity.newNotiCheck?.value?.isShowNewNoti_UCCL) == true) {
            reloadFragment()
        }
    }


    //  ------------- -------------  Fragment Event ------------- ------------- //
    //  ------------- -------------  Fragment Event ------------- ------------- //

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only a successful return from MsgRoomActivity that carries data is handled. The room
            // status decides whether the stored row is deleted or rewritten.
            MsgRoomActivity.DEF_INTENT_REQUEST_CODE_MSG_ROOM -> {

                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (data == null) {
                    return
                }

                data.getParcelableExtra<MsgRoomActivity.RoomStatus>("msg_room_status")
                    ?.let {

                        // Exited, rewarded and missing rooms lose their row, and the live query
                        // then drops them from the list.
                        if (it.isExitRoom || it.isRewardRoom || it.isNotRoom) {

                            data.getParcelableExtra<MsgRoomListEntity>("msg_room_data")
                                ?.let { msgRoomListEntity ->
                                    executorService.execute {
                                        // The activity is checked on the worker thread when the
                                        // task runs, so a task that runs after the fragment is
                                        // detached skips the delete.
                                        activity?.let {
                                            WaltzServiceDatabase.getInstance()?.msgRoomListDao()
                                                ?.deleteByChatId(msgRoomListEntity.chatId)
                                        }
                                    }
                                }

                            // A reward room also refreshes the host's left menu, and the host is
                            // cast to MainActivity for that call.
                            if (it.isRewardRoom) {
                                (activity as MainActivity).loadLeftMenu()
                            }
                        } else if (it.isUnLock || it.isRead || it.isCloseRoom) {

                            // Fields the room did not change keep their stored values. Example: a
                            // closed room gives photoDimYn "y", lock "n" and out "y", and keeps
                            // the stored date even if the room sent one. An unlocked room with
                            // lastMessageDateMs 0 keeps the stored date and only sets lock to "n".
                            data.getParcelableExtra<MsgRoomListEntity>("msg_room_data")
                                ?.let { msgRoomListEntity ->
                                    val updatePhotoDimYn =
                                        if (it.isCloseRoom) "y" else msgRoomListEntity.photoDimYn
                                    // a new last message from the room marks this chat as having one
                                    val updateLastMessage = it.lastMessage?.also {
                                        hasLastMsgChatId = msgRoomListEntity.chatId
                                    } ?: msgRoomListEntity.lastMessage
                                    val updatelastMessageDateMs =
                                        if (it.lastMessageDateMs != 0L && !it.isCloseRoom) {
                                            it.lastMessageDateMs
                                        } else {
                                            msgRoomListEntity.lastMessageDateMs
                                        }
                                    val updateChatRoomLockYn = if (it.isUnLock)
                                        "n"
                                    else if (it.isCloseRoom) {
                                        "n"
                                    } else {
                                        msgRoomListEntity.chatRoomLockYn
                                    }
                                    val updateChatRoomOutYn = if (it.isCloseRoom) {
                                        "y"
                                    } else {
                                        msgRoomListEntity.chatRoomOutYn
                                    }

                                    // Tasks run in queue order, so a sync task queued earlier
                                    // writes its server values first and this update then
                                    // overwrites the same row.
                                    executorService.execute {
                                        WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.updateByChatId(
                                            msgRoomListEntity.chatId
                                            , updateChatRoomOutYn
                                            , updateChatRoomLockYn
                                            , updatePhotoDimYn
                                            , msgRoomListEntity.sPhotoUrl
                                            , msgRoomListEntity.nic
                                            , updateLastMessage
                                            , "n"
                                            , updatelastMessageDateMs
                                        )
                                    }
                                }
                        }
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a present bundle sets tabMessageFragmentBundleData and viewCode; otherwise both
        // keep their previous values.
        arguments?.getParcelable<TabMessageFragmentBundleData>(
            DEF_FRAGMENT_BUNDLE_ARG_KEY_TAB_MESSAGE
        )?.let {
            this.tabMessageFragmentBundleData = it
            this.viewCode = it.viewCode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored in the base class's fragmentRootView before it is returned.
        fragmentRootView =
            inflater.inflate(R.layout.fragment_message_tab_message, container, false)
        return fragmentRootView!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after inflation because setRv and the refresh listener find their views through
        // requireView.
        reConnectedWidget()
    }

    /**
     * Same test as tabLayoutTabClick: reloads only when isShowNewNoti_UCCL is true.
     */
    fun checkAndReload() {
        if ((MainActivity.newNotiCheck?.value?.isShowNewNoti_UCCL) == true) {
            reloadFragment()
        }
    }

    override fun onResume() {
        super.onResume()

        // The checks run in a fixed order and the first match wins. They are a pending reload
        // asked for through isOnResumeCallList, then the new-notification flag, then the
        // one-minute timer, and last, finishing the new-check state.
        if (isOnResumeCallList) {
            isOnResumeCallList = false
            reloadFragment()
            return
        }

        val newNotiCheck = MainActivity.newNotiCheck?.value
        if (newNotiCheck != null && newNotiCheck.isShowNewNoti_UCCL) {
            // Under MainActivity, a flagged reload waits while another main tab is showing or
            // while the flag marks an added room. Any other host reloads at once.
            if (activity is MainActivity) {
                if ((activity as MainActivity).currentFragment !is MessageFragment) {
                    return
                }
                if (newNotiCheck.isShowNewNoti_UCCL_isAddRoom) {
                    return
                }
            }
            reloadFragment()
            return
        }

        // Example: a request that started at 100000 ms gives 160000. A resume at 150000 ms falls
        // through, and one at 170000 ms reloads. The field starts at 0, so the first such resume
        // passes the time test. A null result from checkOnNotification does not equal false and so
        // does not reload.
        if (activity is BaseActivity
            && (activity as BaseActivity).checkOnNotification("waltz_noti_normal") == false
            && startLoadingApiMileSecond + DEF_LOAD_API_DELAY_TIME <= System.currentTimeMillis()
        ) {
            reloadFragment()
            return
        }

        // Even with nothing to reload, the message new-check is still finished while the message
        // tab is showing.
        if ((activity as? MainActivity)?.currentFragment is MessageFragment) {
            finishNewCheckLoad(BaseMessageFragment.MessageFragmentViewCode.MESSAGE)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        newMsgObserver = null
    }

    /**
     * Set in startRequest, so the delay counts from when the last list request began, not from
     * when it ended.
     */
    private var startLoadingApiMileSecond: Long = 0


    private fun reConnectedWidget() {
        setRv()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swfMsgListRoot)
            .setOnRefreshListener {
                reloadFragment()
            }
    }

    /**
     * The adapter's callbacks hand navigation to the host, which is cast to BaseActivity.
     */
    private fun setRv() {

        msgRoomListAdapter = MsgRoomListAdapter(
            object : MsgRoomListAdapter.OnClickListener {
                override fun onClickItem(msgRoomListEntity: MsgRoomListEntity) {
                    activity?.let {
                        (it as BaseActivity).openActivityMsgRoom(msgRoomListEntity)
                    }
                }

                override fun onClickThumbnail(msgRoomListEntity: MsgRoomListEntity) {
                    activity?.let {
                        (it as BaseActivity).openActivityProfile(
                            currentFragmentName(),
                            0,
                            false,
                            false,
                            otherUserId = msgRoomListEntity.otherUserId,
                            serviceId = msgRoomListEntity.serviceId,
                            serviceRno = msgRoomListEntity.serviceRno,
                        )
                    }
                }

            }
        )

        requireView().findViewById<RecyclerView>(R.id.rvMsg).apply {
            this.itemAnimator = null
            this.adapter = msgRoomListAdapter
            // The list is fed only by this live query, not by server data directly. Observing with
            // viewLifecycleOwner stops the observer along with the view. If the database or the
            // DAO is null, no observer is added and the list stays empty.
            WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.liveSelectAll()?.apply {

                observe(viewLifecycleOwner, Observer<List<MsgRoomListEntity>> { items ->

                    // open the room requested on creation once it shows up in the list
                    tabMessageFragmentBundleData?.apply {
                        this.moveViewCodeRno?.let { chatId ->
                            items.find { it.chatId == chatId }?.let { entity ->
                                activity?.let {
                                    (it as BaseActivity).openActivityMsgRoom(entity)
                                    // Cleared after opening, so later emissions of the same list
                                    // don't open the room again. It stays set when the activity is
                                    // gone, and the room then opens on a later emission.
                                    tabMessageFragmentBundleData?.moveViewCodeRno = null
                                }
                            }
                        }
                    }

                    msgRoomListAdapter.submitList(items)
                    // Posted to the main looper, so the empty-state view changes after the current
                    // observer call returns. The view shows for an empty list and hides otherwise.
                    Handler(Looper.getMainLooper()).post {
                        if (items.isEmpty()) {
                            view?.findViewById<LinearLayout>(R.id.liMsgListEmptyRoot)
                                ?.apply {
                                    visibility = View.VISIBLE
                                }
                        } else {
                            view?.findViewById<LinearLayout>(R.id.liMsgListEmptyRoot)
                                ?.apply {
                                    visibility = View.GONE
                                }
                        }
                    }
                })
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvMsg).layoutManager =
            LinearLayoutManager(requireContext())

        msgRoomListAdapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
            }

            // Any insert scrolls to position 0 with no offset, whatever positions were inserted.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                (requireView().findViewById<RecyclerView>(R.id.rvMsg).layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(0, 0)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            }
        })
    }


    /**
     * True from startRequest until finishRequest. While it is set, further list calls return at
     * once, so repeated refreshes cannot start overlapping requests.
     */
    private var isCallList = false
    private fun selectChatRoomList(isReload: Boolean = true) {

        if (isCallList) {
            return
        }

        activity?.let {
            // checkNotifyYn is "y" when isReload is true, and every call in this class uses that
            // default.
            ResponseUtil(
                activity = it as Activity,
                callViewName = currentFragmentName(),
                callResponseBody = RetrofitUtils.provideRetrofit()
                    .create(MsgApi::class.java)
                    .selectChatRoomList(
                        checkNotifyYn = if (isReload) "y" else "n"
                    ),
                resultGsonClass = SelectChatRoomList::class.java,
                responseResult = object : ResponseUtil.Result<SelectChatRoomList> {
                    override fun success(data: SelectChatRoomList) {

                        selectChatRoomListData = data

                        // The whole loop runs as one task on the worker thread and reads and
                        // writes the database one chat at a time.
                        data.msgList?.let { msgList ->
                            executorService.execute {
                                Dlog.e("!!! start")
                                for (msg in msgList) {
                                    // Example: with lastMessageNo "15" and a stored other-side
                                    // message number "14", the chat counts as changed, and it also
                                    // counts as changed when no log is stored. Without a
                                    // lastMessageNo, only a stored date that differs counts, and a
                                    // chat with no stored room counts as unchanged.
                                    val isChangedChatMessage =
                                        if (msg.lastMessageNo.isNotEmpty()) {
                                            WaltzServiceDatabase.getInstance()?.msgLogDao()?.selectOtherLastMsg(msg.chatId)?.messageNo?.run {
                                                msg.lastMessageNo != this
                                            } ?: true
                                        } else {
                                            WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.selectByChatId(msg.chatId)?.lastMessageDateMs?.run {
                                                msg.lastMessageDateMs != this
                                            } ?: false
                                        }

                                    // The dim flag is raised only for a changed chat whose out
                                    // value and dim value both fail isBoolean; otherwise "n" is
                                    // written.
                                    val updatePhotoDimYn = if (
                                        !msg.chatRoomOutYn.isBoolean() && !msg.photoDimYn.isBoolean()
                                    ) {
                                        isChangedChatMessage
                                    } else {
                                        false
                                    }
                                    // Photo URLs are compared by path only, so two URLs that
                                    // differ only in host or query string count as the same photo.
                                    // An invalid URL compares as an empty string. The full URL is
                                    // still what gets stored.
                                    val updateSPhotoUrl =
                                        if (URLUtil.isValidUrl(msg.sPhotoUrl)) {
                                            URL(msg.sPhotoUrl).path
                                        } else {
                                            ""
                                        }
                                    // Three outcomes: null when no row exists for the chat, true
                                    // after rewriting a row that differs in any synced field, and
                                    // false when nothing differs and nothing is written.
                                    val isUpdateOriginProps = WaltzServiceDatabase.getInstance()?.msgRoomListDao()
                                        ?.selectByChatId(msg.chatId)
                                        ?.let {
                                            val originSPhotoUrl =
                                                if (URLUtil.isValidUrl(it.sPhotoUrl)) {
                                                    URL(it.sPhotoUrl).path
                                                } else {
                                                    ""
                                                }

                                            if (msg.chatId != it.chatId
                                                || msg.serviceId != it.serviceId
                                                || msg.serviceRno != it.serviceRno
                                                || msg.otherUserId != it.otherUserId
                                                || msg.chatRoomOutYn != it.chatRoomOutYn
                                                || msg.chatRoomLockYn != it.chatRoomLockYn
                                                || msg.photoDimYn != it.photoDimYn
                                                || updateSPhotoUrl != originSPhotoUrl
                                                || msg.nic != it.nic
                                                || msg.lastMessage != it.lastMessage
                                                || msg.lastMessageDateMs != it.lastMessageDateMs
                                            ) {
                                                WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.insertOrReplace(
                                                    msg.chatId
                                                    , msg.serviceId
                                                    , msg.serviceRno
                                                    , msg.otherUserId
                                                    , msg.chatRoomOutYn
                                                    , msg.chatRoomLockYn
                                                    , msg.photoDimYn
                                                    , msg.sPhotoUrl
                                                    , msg.nic
                                                    , msg.lastMessage
                                                    , if (updatePhotoDimYn) "y" else "n"
                                                    , msg.lastMessageDateMs
                                                )
                                                true
                                            } else {
                                                false
                                            }
                                        }

                                    // no stored room for this chat yet
                                    if (isUpdateOriginProps == null) {
                                        WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.insert(
                                            MsgRoomListEntity(
                                                msg.chatId
                                                , msg.serviceId
                                                , msg.serviceRno
                                                , msg.otherUserId
                                                , msg.chatRoomOutYn
                                                , msg.chatRoomLockYn
                                                , msg.photoDimYn
                                                , msg.sPhotoUrl
                                                , msg.nic
                                                , msg.lastMessage
                                                , if (updatePhotoDimYn) "y" else "n"
                                                , msg.lastMessageDateMs
                                            )
                                        )
                                    }
                                }
                            }

                            // Called on the callback's thread right after the loop is queued, so
                            // the database writes may still be pending. It runs only when msgList
                            // is non-null.
                            finishNewCheckLoad(BaseMessageFragment.MessageFragmentViewCode.MESSAGE)
                        }
                    }

                    override fun error(commResponse: CommResponse) {

                    }

                    // Clears the loading state and the in-flight guard; startRequest below sets
                    // both and records the start time.
                    override fun finishRequest() {
                        stopLoading()
                        isCallList = false
                    }

                    override fun startRequest() {
                        startLoadingApiMileSecond = System.currentTimeMillis()
                        startLoading()
                        isCallList = true
                    }

                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    }
                }
            ) {
                // Trailing callback given to ResponseUtil; when invoked, it reloads the list.
                reloadFragment()
            }
        }
    }


    //  ------------- -------------  ------------- ------------- ------------- //
    //  ------------- -------------  Event Listener ------------- ------------- //
    //  ------------- -------------  ------------- ------------- ------------- //


    override fun onClick(v: View?) {
    }

    //  ------------- -------------  ------------- ------------- ------------- //
    //  ------------- -------------  data class ------------- ------------- //
    //  ------------- -------------  ------------- ------------- ------------- //


    data class FcmNewMsgData(
        val chatId: String?,
        val socketMethod: String?,
        val chatMessage: String?,
        val chatMessageNo: String?,
        val chatMoveViewCode: String?,
        val chatMessageDateMs: Long = 0L,
    )

}
