/*
 * Shows two grids of knock users, received and sent, each under a title row and above a More row,
 * and keeps them in step with results from the screens it opens. All rows live in one list,
 * knockUserItemList, which the adapter, the span lookup and every handler read by position.
 * initList seeds the header rows, and view-model observers insert fetched items just above the
 * matching More row. reloadFragment clears and reseeds that list and asks for a fresh first load;
 * swipe refresh, the companion callReload LiveData, view-model reload events, new-notification
 * flags and onResume timing all trigger it. Results from profile and feed detail screens reload
 * the list, remove one row, or patch one row in place by the position they carry.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.KnockType
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.KnockUserApiImpl
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.RcvFavourUserList
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.SendFavourUserList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.KnockUserViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.msg.BaseMessageFragment
import com.calnelor.go.presentation.view.main.msg.MessageFragment
import com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.ConfirmMyProfileListActivity
import com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.data.ConfirmMyProfileListActivityDTO
import com.calnelor.go.presentation.view.main.msg.fragment.knock.data.KnockUserFragmentBundleData
import com.calnelor.go.presentation.view.main.msg.fragment.knock.rv.KnockUserItemClickListener
import com.calnelor.go.presentation.view.main.msg.fragment.knock.rv.KnockUserItemRoot
import com.calnelor.go.presentation.view.main.msg.fragment.knock.rv.KnockUserRvAdapter
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailOriginalActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

class KnockUserFragment : BaseMessageFragment() {
    companion object {
        /**
         * Bundle key under which newInstance stores the KnockUserFragmentBundleData that onCreate
         * reads back, so both places must use this same key.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_KNOCK_USER = "knock_user_bundle"
        /**
         * Compared in onResume against System.currentTimeMillis, so it is in milliseconds: a
         * resume reloads only if at least 60 seconds have passed since the view model's
         * startLoadingApiMileSecond.
         */
        private const val DEF_LOAD_API_DELAY_TIME = 60_000L
        /**
         * Shared by all instances. onViewCreated replaces it with a LiveData observed by the
         * current view, and onDestroyView sets it back to null. Posting true reloads whichever
         * view is alive, false is ignored, and with no view there is nothing to post to.
         */
        var callReload: MutableLiveData<Boolean>? = null

        /**
         * Passes the view code through arguments rather than a constructor parameter, so the value
         * survives the system recreating the fragment from its arguments.
         */
        fun newInstance(viewCode: String): KnockUserFragment {
            val knockUserFragment = KnockUserFragment()

            val args = Bundle()
            val knockUserFragmentBundleData = KnockUserFragmentBundleData(viewCode)
            args.putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_KNOCK_USER, knockUserFragmentBundleData)
            knockUserFragment.arguments = args

            return knockUserFragment
        }
    }

    /**
     * Set in onStop while the parent MessageFragment is visible and showing this fragment. The
     * next onResume clears it and then returns before any reload check, once.
     */
    private var isReEnter = false

    /**
     * The view code doubles as this screen's name. Result handlers compare callViewName or
     * viewCode from returned states with it and ignore results meant for another list.
     */
    override fun currentFragmentName(): String {
        return viewCode
    }

    /**
     * Hides the grid until the view model reports that loading has finished, when the isLoading
     * observer shows it again. The list is emptied and the adapter notified before initList
     * re-adds the header rows, so the adapter never works from stale positions. initLoad then
     * starts a fresh fetch.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        requireView().findViewById<RecyclerView>(R.id.rvKnockUserItemList).visibility = View.GONE
        knockUserItemList.clear()
        knockUserRvAdapter?.notifyDataSetChanged()
        initList()
        interestUserViewModel.input.initLoad()
    }

    /**
     * Tapping this tab reloads only when the UCKC new-notification flag is set; otherwise the
     * current list stays as it is.
     */
    override fun tabLayoutTabClick() {
        super.tabLayoutTabClick()
        val isShowNewNoti = MainActivity.newNotiCheck?.value?.isShowNewNoti_UCKC ?: false
        if (isShowNewNoti) {
            reloadFragment()
            return
        }
    }

    /**
     * Lazy, so the view model is built on first access, after onCreate has copied viewCode from
     * the arguments. The factory receives that code plus a KnockUserApiImpl bound to it, so both
     * use whatever viewCode holds at first access.
     */
    val interestUserViewModel: KnockUserViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(MainViewModelFactory.CommViewModelParamData(
                viewCode,
                KnockUserApiImpl(viewCode)
            ))
        ).get(KnockUserViewModel::class.java)
    }

    /**
     * The single backing list, passed to the adapter and indexed by the span lookup and by every
     * click and result handler. Any change to it must be followed by a matching adapter notify
     * call.
     */
    private val knockUserItemList = ArrayList<KnockUserItemRoot>()
    /**
     * Grid column count. Data items take one column each, and every other row type takes the full
     * width.
     */
    private val interestItemSpanCount = 4
    /**
     * Header and More rows are kept as references so that new items can be inserted just above
     * each More row and each title's hasItem flag updated. initList assigns them only when the
     * matching visibility preference is on.
     */
    private var knockUserItemTitleReceive: KnockUserItemRoot.KnockUserItemTitle? = null
    private var knockUserItemMoreBtnReceive: KnockUserItemRoot.KnockUserItemMore? = null
    private var knockUserItemTitleSend: KnockUserItemRoot.KnockUserItemTitle? = null
    private var knockUserItemMoreBtnSend: KnockUserItemRoot.KnockUserItemMore? = null
    private var knockUserRvAdapter: KnockUserRvAdapter? = null
    /**
     * Holds the received item with rcvType "1" from the most recent batch. When
     * ConfirmMyProfileListActivity returns, its openUserProfileViewCount is rewritten from the
     * returned count.
     */
    private var knockUserItemDTOrcvTypeOne: KnockUserItemRoot.KnockUserItemDTO? = null

    /**
     * Handles request-code results from profile and feed detail screens. Each branch first checks
     * that the result belongs to this list. It then does one of four things: hand off to the main
     * message tab, reload fully, drop one row, or patch one row in place at the stored position.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED -> {
                if (resultCode == Activity.RESULT_OK) {
                    val isShowNewNoti = MainActivity.newNotiCheck?.value?.isShowNewNoti_UCKC ?: false
                    if (isShowNewNoti) {
                        return // 새로운 알림 생김 (기존 데이터 의미 없음)
                    }

                    // The profile-detail CheckState is read from the "check_state_data" extra; a
                    // missing intent or extra leaves the list untouched.
                    data?.let { intent ->
                        val feedDetailListCheckStatus = intent.getParcelableExtra<ProfileDetailFeedActivity.CheckState>(
                            "check_state_data")
                        feedDetailListCheckStatus?.also {
                            // States carrying another screen's name are ignored here, so only
                            // results for this list are applied.
                            if (it.callViewName != currentFragmentName()) {
                                return
                            }

                            val finishShowDialogMsg = it.finishShowDialogMsg
                            if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
                                val baseActivity = activity as BaseActivity
                                baseActivity.showNormalDialog(finishShowDialogMsg)
                            }

                            // goMainSendMsgTab takes priority over every other flag. Control
                            // passes to WaltzApplication.allFinishStopMainActivity with
                            // "main_message", and no local list update is made.
                            if (it.goMainSendMsgTab) { // main send msg tab open
                                val waltzApplication = requireActivity().application as WaltzApplication
                                waltzApplication.allFinishStopMainActivity("main_message", true)
                            } else {
                                // Precedence: these four flags force a full reload, which outranks
                                // removal, which in turn outranks the accept and open-profile
                                // patches below.
                                if (it.isHighScore || it.isComplainUser
                                    || it.isBlockUser || it.isRequestError) {
                                    reloadFragment()
                                } else {
                                    if (it.rejectOpenProfile || it.sendLikeNormal
                                        || it.sendLikeManner || it.sendLikePass
                                        || it.sendReject || it.successMatching
                                        || it.sendAccept) {
                                        // it.position indexes knockUserItemList directly, so the
                                        // list must keep the same order between opening the detail
                                        // screen and this result. removeAndCheckEmpty then clears
                                        // a title's hasItem flag if its last item just went, and
                                        // the full notify redraws both changes.
                                        knockUserItemList.removeAt(it.position)
                                        removeAndCheckEmpty()
                                        knockUserRvAdapter?.notifyDataSetChanged()
                                    } else {
                                        // An accepted open request unlocks the row: lock icon
                                        // OPEN, photo unblurred, payment state HEART_PAID. The as?
                                        // cast leaves non-data rows unchanged.
                                        if (it.acceptOpenProfile) { // accept
                                            (knockUserItemList[it.position] as? KnockUserItemRoot.KnockUserItemDTO)?.apply {
                                                lockIconType = KnockType.OPEN.value
                                                photoBlurYn = "n"
                                                paymentState = PaymentState.HEART_PAID.value
                                                knockUserRvAdapter?.notifyItemChanged(it.position)
                                            }
                                        } else if (it.successOpenProfile) {  // open profile
                                            if (knockUserItemList[it.position] is KnockUserItemRoot.KnockUserItemDTO) {
                                                (knockUserItemList[it.position] as KnockUserItemRoot.KnockUserItemDTO).apply {
                                                    photoBlurYn = "n"
                                                    paymentState = PaymentState.HEART_PAID.value
                                                }
                                                knockUserRvAdapter?.notifyItemChanged(it.position)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Same flow as the branch above, but gated on the UCIU flag instead of UCKC.
            // acceptOpenProfile is not handled here, and the open-profile patch only unblurs the
            // photo, leaving payment state and lock icon as they were.
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                if (resultCode == Activity.RESULT_OK) {
                    val isShowNewNoti = MainActivity.newNotiCheck?.value?.isShowNewNoti_UCIU ?: false
                    if (isShowNewNoti) {
                        return // 새로운 알림 생김 (기존 데이터 의미 없음)
                    }

                    data?.let { intent ->
                        val feedDetailListCheckStatus = intent.getParcelableExtra<ProfileDetailFeedActivity.CheckState>(
                            "check_state_data")
                        feedDetailListCheckStatus?.let {
                            if (it.callViewName != currentFragmentName()) {
                                return
                            }

                            val finishShowDialogMsg = it.finishShowDialogMsg
                            if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
                                val baseActivity = activity as BaseActivity
                                baseActivity.showNormalDialog(finishShowDialogMsg)
                            }

                            if (it.goMainSendMsgTab) { // main send msg tab open
                                val waltzApplication = requireActivity().application as WaltzApplication
                                waltzApplication.allFinishStopMainActivity("main_message", true)
                            } else {
                                // As with request 4001, a reload wins over removal, and removal
                                // wins over the open-profile update.
                                if (it.isHighScore || it.isComplainUser
                                    || it.isBlockUser || it.isRequestError) {
                                    reloadFragment()
                                    return
                                }

                                if (it.rejectOpenProfile || it.sendLikeNormal
                                    || it.sendLikeManner || it.sendLikePass
                                    || it.sendReject || it.successMatching
                                    || it.sendAccept) {
                                    knockUserItemList.removeAt(it.position)
                                    removeAndCheckEmpty()
                                    knockUserRvAdapter?.notifyDataSetChanged()
                                    return
                                }

                                if (it.successOpenProfile) { // open profile
                                    if (knockUserItemList[it.position] is KnockUserItemRoot.KnockUserItemDTO) {
                                        (knockUserItemList[it.position] as KnockUserItemRoot.KnockUserItemDTO).apply {
                                            photoBlurYn = "n"
                                        }

                                        knockUserRvAdapter?.notifyItemChanged(it.position)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Feed detail results carry a FeedListDetailActivity.CheckStatus in the
            // "feed_detail_list_check_status" extra. A reload requested through checkReloadStatus
            // runs before the read and view-code checks, so it happens even for results aimed at
            // another list.
            BaseActivity.DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let { intent ->
                        val feedDetailListCheckStatus = intent.getParcelableExtra<FeedListDetailActivity.CheckStatus>(
                            "feed_detail_list_check_status")
                        feedDetailListCheckStatus?.let {
                            if (FeedListDetailActivity.checkReloadStatus(it)) {
                                reloadFragment()
                                return
                            }

                            // Beyond a reload, nothing changes unless the opened item was read and
                            // the result names this fragment's view code.
                            if (!it.isRead) {
                                return
                            }

                            if (it.viewCode != currentFragmentName()) {
                                return
                            }

                            // Only sent items react to this result; received items and non-data
                            // rows are left as they are.
                            if (knockUserItemList[it.itemPosition] is KnockUserItemRoot.KnockUserItemDTO) {
                                val knockUserItemDTO = knockUserItemList[it.itemPosition] as KnockUserItemRoot.KnockUserItemDTO
                                when (knockUserItemDTO.knockItemType) {
                                    KnockUserItemRoot.KnockUserItemDTO.KnockItemType.RECEIVE -> { }
                                    KnockUserItemRoot.KnockUserItemDTO.KnockItemType.SEND -> {
                                        // A null lock icon type is looked up as an empty string.
                                        // Any type other than ACCEPT or REJECT changes nothing.
                                        when (KnockType.getItem(knockUserItemDTO.lockIconType ?: "")) {
                                            // Accept turns the sent item's lock icon to OPEN and
                                            // redraws only that cell.
                                            KnockType.ACCEPT -> { // interest -> accept
                                                if (it.isRead) {
                                                    knockUserItemDTO.apply {
                                                        lockIconType = KnockType.OPEN.value
                                                    }
                                                    knockUserRvAdapter?.notifyItemChanged(it.itemPosition)
                                                }
                                            }
                                            // Reject removes the sent item, recomputes the title
                                            // flags, then redraws the send title row, whose
                                            // hasItem may have just turned false. indexOf runs
                                            // after the removal, so it finds the title's current
                                            // position.
                                            KnockType.REJECT -> { // interest -> reject
                                                if (it.itemPosition > -1) {
                                                    knockUserItemList.removeAt(it.itemPosition)
                                                    knockUserRvAdapter?.notifyItemRemoved(it.itemPosition)
                                                    removeAndCheckEmpty()
                                                    knockUserItemTitleSend?.let { title ->
                                                        knockUserRvAdapter?.notifyItemChanged(knockUserItemList.indexOf(title))
                                                    }
                                                }
                                            }
                                            else -> { }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes both titles' hasItem flags from the data rows still in the list. Example: with
     * two received and no sent items left, the receive title gets true and the send title false.
     * isShowReceiveTitle only mirrors the latest item visited; the receive decision rests on
     * receiveList's size.
     */
    private fun removeAndCheckEmpty() {
        var isShowReceiveTitle = false
        val receiveList = ArrayList<KnockUserItemRoot.KnockUserItemDTO>()
        knockUserItemList.filterIsInstance(KnockUserItemRoot.KnockUserItemDTO::class.java)
            .forEach {
                isShowReceiveTitle = it.knockItemType == KnockUserItemRoot.KnockUserItemDTO.KnockItemType.RECEIVE
                if (isShowReceiveTitle) {
                    receiveList.add(it)
                }
            }
        knockUserItemTitleReceive?.hasItem = receiveList.size != 0
        var isShowSendTitle = false

        knockUserItemList.filterIsInstance(KnockUserItemRoot.KnockUserItemDTO::class.java)
            .filter { it.knockItemType == KnockUserItemRoot.KnockUserItemDTO.KnockItemType.SEND }.let {
                isShowSendTitle = it.isNotEmpty()
            }

        knockUserItemTitleSend?.hasItem = isShowSendTitle
    }

    /**
     * Restores viewCode from the bundle written by newInstance. This must run before
     * interestUserViewModel is first read, because the view model and its API object are built
     * from this value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<KnockUserFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_KNOCK_USER)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated root is also kept in the base class field fragmentRootView, which is
        // returned non-null.
        fragmentRootView = inflater.inflate(R.layout.fragment_knock_user, container, false)
        return fragmentRootView!!
    }

    /**
     * Registers a fresh callReload observer tied to this view's lifecycle, then builds the
     * adapter, grid and view-model observers through reConnectedWidget.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callReload = MutableLiveData<Boolean>().apply {
            observe(viewLifecycleOwner) {
                if (it) {
                    reloadFragment()
                }
            }
        }
        reConnectedWidget()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the shared reference means callers can no longer post to a LiveData whose
        // observing view is gone.
        callReload = null
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Checks run in this order on each resume. Skip if the parent is hidden. Skip once after
     * onStop set isReEnter. Reload if the base flag isOnResumeCallList is set, clearing it. Reload
     * if the UCIU flag is set. Finally, reload if checkOnNotification("waltz_noti_normal") returns
     * false and the last load began at least DEF_LOAD_API_DELAY_TIME ago. Example: a load started
     * at 100000 ms allows a reload from 160000 ms.
     */
    override fun onResume() {
        super.onResume()
        parentFragment?.let {
            if (!it.isVisible) {
                // activity 가 hidden 일 경우 fragment onResume 이 호출될 수 있음
                return
            }

            if (isReEnter) {
                isReEnter = false
                return
            }

            if (isOnResumeCallList) {
                isOnResumeCallList = false
                reloadFragment()
                return
            }

            MainActivity.newNotiCheck?.value?.let {
                if (it.isShowNewNoti_UCIU) {
                    reloadFragment()
                    return
                }
            }

            if (activity is BaseActivity) {
                val baseActivity = activity as BaseActivity
                // A null or true result from checkOnNotification skips the time-based reload
                // entirely.
                baseActivity.checkOnNotification("waltz_noti_normal")?.let {
                    if (it) {
                        // nothing
                    } else {
                        if (interestUserViewModel.startLoadingApiMileSecond + DEF_LOAD_API_DELAY_TIME <= System.currentTimeMillis()) {
                            reloadFragment()
                            return
                        }
                    }
                }
            }

            isReEnter = false
        }
    }

    /**
     * The adapter is attached before the observers are registered. Items delivered at once by a
     * LiveData that already holds a value therefore reach an existing adapter.
     */
    private fun reConnectedWidget() {
        setKnockUserList()
        setObserver()
    }

    /**
     * Every output is observed with viewLifecycleOwner, so the observers are dropped with the view
     * and added again when the view is rebuilt.
     */
    private fun setObserver() {
        val output = interestUserViewModel.output
        output.callReload().observe(viewLifecycleOwner) {
            reloadFragment()
        }
        // When loading ends, the grid hidden by reloadFragment becomes visible again and the swipe
        // spinner stops.
        output.isLoading().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it) {
                startLoading()
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvKnockUserItemList).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swfKnockUserItemList)?.let {
                    it.isRefreshing = false
                }
                stopLoading()
            }
        })
        // Once the first load responds, finishNewCheckLoad is told that the KNOCK view has loaded.
        output.responseInitKnockUserList().observe(viewLifecycleOwner) {
            finishNewCheckLoad(MessageFragmentViewCode.KNOCK)
        }
        output.interestUserItemReceive().observe(viewLifecycleOwner) {
            setKnockUserItemReceive(it)
        }
        // The More rows' visibility flag is set directly on the row objects held in the list.
        output.isShowMoreBtnReceive().observe(viewLifecycleOwner) {
            knockUserItemMoreBtnReceive?.isVisible = it
        }
        output.interestUserItemSend().observe(viewLifecycleOwner) {
            setKnockUserItemSend(it)
        }
        output.isShowMoreBtnSend().observe(viewLifecycleOwner) {
            knockUserItemMoreBtnSend?.isVisible = it
        }
        // checkEmpty recolours the root background from what the list currently holds.
        output.checkEmpty().observe(viewLifecycleOwner) {
            checkItemEmpty()
        }
    }

    /**
     * Result handler for ConfirmMyProfileListActivity. A returned count of 0 reloads the list; a
     * missing extra also reads as 0. Otherwise the count is decremented and stored as text on the
     * rcvType "1" item, so a returned 3 is shown as "2".
     */
    private val registerForActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when(result.resultCode) {
            Activity.RESULT_OK -> {
                result.data?.let {
                    var receiveListItemCount = it.getIntExtra("confirm_my_profile_list_item_count", 0)
                    if (receiveListItemCount == 0) {
                        reloadFragment()
                    } else {
                        knockUserItemDTOrcvTypeOne?.openUserProfileViewCount = (--receiveListItemCount).toString()
                        knockUserRvAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Adds the fixed rows in display order: receive title, receive More, send title, send More,
     * then a last block. Example: a first build with only the send preference on gives send title,
     * send More, last block. Titles start with hasItem false and More rows start hidden until data
     * arrives.
     */
    private fun initList() {
        if (AppPreferences.getKnockRcvListVisibleYn().isBoolean()) {
            // The subtitle is the top comment stored in AppPreferences when it is not empty;
            // otherwise it is a default string chosen by the stored gender.
            val subTitleValue = if(AppPreferences.getKnockRcvTopComment().isNullOrEmpty()) {
                if (AppPreferences.getGender() == GenderType.MAN) {
                    getString(R.string.message_fragment_knock_user_list_receive_sub_title_m)
                } else {
                    getString(R.string.message_fragment_knock_user_list_receive_sub_title_w)
                }
            } else {
                AppPreferences.getKnockRcvTopComment().toString()
            }
            knockUserItemTitleReceive =
                KnockUserItemRoot.KnockUserItemTitle(
                    getString(R.string.message_fragment_knock_user_list_receive_title),
                    subTitleValue,
                    false
                )
            knockUserItemMoreBtnReceive =
                KnockUserItemRoot.KnockUserItemMore(false, KnockUserItemRoot.KnockUserItemMore.MoreType.INTEREST_RECEIVE)
        }

        if (AppPreferences.getKnockSendListVisibleYn().isBoolean()) {
            val subTitleValue = if(AppPreferences.getKnockSendTopComment().isNullOrEmpty()) {
                if (AppPreferences.getGender() == GenderType.MAN) {
                    getString(R.string.message_fragment_knock_user_list_send_sub_title_m)
                } else {
                    getString(R.string.message_fragment_knock_user_list_send_sub_title_w)
                }
            } else {
                AppPreferences.getKnockSendTopComment().toString()
            }
            knockUserItemTitleSend =
                KnockUserItemRoot.KnockUserItemTitle(
                    getString(R.string.message_fragment_knock_user_list_send_title_m),
                    subTitleValue,
                    false
                )
            knockUserItemMoreBtnSend =
                KnockUserItemRoot.KnockUserItemMore(false, KnockUserItemRoot.KnockUserItemMore.MoreType.INTEREST_SEND)
        }

        if (knockUserItemTitleReceive != null) {
            knockUserItemList.add(knockUserItemTitleReceive!!)
        }
        if (knockUserItemMoreBtnReceive != null) {
            knockUserItemList.add(knockUserItemMoreBtnReceive!!)
        }
        if (knockUserItemTitleSend != null) {
            knockUserItemList.add(knockUserItemTitleSend!!)
        }
        if (knockUserItemMoreBtnSend != null) {
            knockUserItemList.add(knockUserItemMoreBtnSend!!)
        }

        knockUserItemList.add(KnockUserItemRoot.KnockUserLastBlock())
    }

    /**
     * Creates the adapter over the shared list, with click handling for More rows and data rows.
     * It then installs a grid of interestItemSpanCount columns and swipe-to-refresh.
     */
    private fun setKnockUserList() {
        knockUserRvAdapter = KnockUserRvAdapter(requireActivity(), knockUserItemList, object :
            KnockUserItemClickListener {
            override fun onClick(position: Int) {
                // A More row requests more items for its own section, with a count derived from
                // the items already shown there.
                if (knockUserItemList[position] is KnockUserItemRoot.KnockUserItemMore) {
                    val knockUserItem = knockUserItemList[position] as KnockUserItemRoot.KnockUserItemMore
                    when (knockUserItem.moreType) {
                        KnockUserItemRoot.KnockUserItemMore.MoreType.INTEREST_RECEIVE -> {
                            // Requests 12 minus the count, or 12 minus the count mod 12 once the
                            // count is above 12. Examples: 0 items → 0, 5 → 7, 12 → 0, 15 → 9, 24
                            // → 12.
                            val count = knockUserItemList
                                .filterIsInstance(
                                    KnockUserItemRoot.KnockUserItemDTO::class.java
                                )
                                .filter { it.knockItemType == KnockUserItemRoot.KnockUserItemDTO.KnockItemType.RECEIVE }
                                .size.let {
                                if (it == 0) {
                                    0 // 하나도 없는 경우
                                } else {
                                    12 - if (it > 12) it % 12 else it
                                }
                            }
                            interestUserViewModel.input.requestKnockUserReceive(count)
                        }
                        KnockUserItemRoot.KnockUserItemMore.MoreType.INTEREST_SEND -> {
                            // Same count rule as above, applied to the sent section.
                            val count = knockUserItemList
                                .filterIsInstance(
                                    KnockUserItemRoot.KnockUserItemDTO::class.java
                                )
                                .filter { it.knockItemType == KnockUserItemRoot.KnockUserItemDTO.KnockItemType.SEND }
                                .size.let {
                                if (it == 0) {
                                    0 // 하나도 없는 경우
                                } else {
                                    12 - if (it > 12) it % 12 else it
                                }
                            }
                            interestUserViewModel.input.requestKnockUserSend(count)
                        }
                    }
                } else if (knockUserItemList[position] is KnockUserItemRoot.KnockUserItemDTO) {
                    val knockUserItemDTO = (knockUserItemList[position] as KnockUserItemRoot.KnockUserItemDTO)

                    // A message info of type DIALOG or TOAST shows its message, and SNACKBAR shows
                    // nothing. Any of the three ends the click without navigating; other types
                    // fall through to the normal handling.
                    knockUserItemDTO.profileViewMessageInfo?.let {
                        val messageType = MessageType.getItem(it.messageType)
                        when (messageType) {
                            MessageType.DIALOG -> {
                                WaltzDialog.Builder(activity!!)
                                    .setMessage(it.message)
                                    .show()
                                return
                            }
                            MessageType.TOAST -> {
                                WaltzToast.show(it.message)
                                return
                            }
                            MessageType.SNACKBAR -> {
                                return
                            }
                            else -> { }
                        }
                    }

                    when (knockUserItemDTO.knockItemType) {
                        KnockUserItemRoot.KnockUserItemDTO.KnockItemType.RECEIVE -> {
                            // A received item takes the payment-checked profile path when rcvType
                            // is null or "2". Any other rcvType, such as "1", opens
                            // ConfirmMyProfileListActivity instead.
                            val isLockRequestNeed = knockUserItemDTO.rcvType == null || knockUserItemDTO.rcvType == "2"
                            if (isLockRequestNeed) {
                                val baseActivity = activity as BaseActivity
                                // A heart quantity that is missing or not an integer is passed as
                                // Int.MAX_VALUE. The position passed here is the one the
                                // profile-detail branch of onActivityResult later reads from
                                // CheckState.position.
                                baseActivity.openActivityProfileAfterCheckPaymentState(
                                    currentFragmentName(),
                                    position,
                                    knockUserItemDTO.otherUserId,
                                    knockUserItemDTO.serviceId,
                                    knockUserItemDTO.serviceRno,
                                    knockUserItemDTO.heartQty?.toIntOrNull() ?: Int.MAX_VALUE,
                                    PaymentState.getItem(
                                        knockUserItemDTO.paymentState
                                    )
                                )
                            } else {
                                // Started through the Activity Result API, so its result goes to
                                // registerForActivityResult above, not to onActivityResult.
                                registerForActivityResult
                                    .launch(Intent(requireContext(), ConfirmMyProfileListActivity::class.java).apply {
                                        putExtra(
                                            "request_list_item_info",
                                            ConfirmMyProfileListActivityDTO(
                                                knockUserItemDTO.serviceRno,
                                                knockUserItemDTO.serviceId
                                            )
                                        )
                                    })
                            }
                        }
                        // Sent items open the lounge feed content for their serviceRno. The
                        // position and viewCode packed into CheckStatus are the fields the
                        // feed-detail branch of onActivityResult compares.
                        KnockUserItemRoot.KnockUserItemDTO.KnockItemType.SEND -> {
                            val baseActivity = activity as BaseActivity
                            baseActivity.openActivityFeedContent(true,
                                position,
                                ServiceSocialType.LOUNGE,
                                knockUserItemDTO.serviceRno, FeedListDetailActivity.CheckStatus(
                                    position, viewCode))
                        }
                        else -> { }
                    }
                }
            }

            // Opens the item's lounge feed content only when reqServiceRno is set; other rows and
            // items without it ignore the tap.
            override fun onClickReceiveService(position: Int) {
                (knockUserItemList[position] as? KnockUserItemRoot.KnockUserItemDTO)?.apply {
                    if (this.reqServiceRno != null) {
                        val baseActivity = activity as BaseActivity
                        baseActivity.openActivityFeedContent(
                            true, position, ServiceSocialType.LOUNGE, serviceRno, FeedListDetailActivity.CheckStatus(
                                position, viewCode))
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvKnockUserItemList).adapter = knockUserRvAdapter

        val gridLayoutManager = GridLayoutManager(activity, interestItemSpanCount)
        // Example with 6 received items: titles, More rows and the last block each fill a row of
        // 4, and the items fill one row of 4 and one of 2. This when has no else branch, so every
        // row type must be listed in it.
        gridLayoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (knockUserItemList[position]) {
                    is KnockUserItemRoot.KnockUserItemTitle -> {
                        interestItemSpanCount
                    }
                    is KnockUserItemRoot.KnockUserItemDTO -> {
                        1
                    }
                    is KnockUserItemRoot.KnockUserItemMore -> {
                        interestItemSpanCount
                    }
                    is KnockUserItemRoot.KnockUserLastBlock -> {
                        interestItemSpanCount
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvKnockUserItemList).layoutManager = gridLayoutManager

        // Pulling down reloads the list; the isLoading observer stops the spinner when loading
        // ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swfKnockUserItemList).setOnRefreshListener {
            reloadFragment()
        }
    }

    /**
     * The root turns grey when no data row remains, leaving only headers, More rows and the last
     * block, and white otherwise.
     */
    private fun checkItemEmpty() {
        var isEmptyColor = true
        for (item in knockUserItemList) {
            if (item is KnockUserItemRoot.KnockUserItemDTO) {
                isEmptyColor = false
            }
        }

        val backGroundColorId: Int = if (isEmptyColor) {
            R.color.bg_grey
        } else {
            R.color.bg_white
        }
        // Recolouring is skipped when the fragment has no activity.
        activity?.let {
            requireView().findViewById<ConstraintLayout>(R.id.interestUserRootView).setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    backGroundColorId
                )
            )
        }
    }

    /**
     * Sets isReEnter only when the visible parent currently shows this fragment, so the next
     * onResume returns before any reload check. The cast requires the parent to be a
     * MessageFragment.
     */
    override fun onStop() {
        super.onStop()
        parentFragment?.let {
            if (!it.isVisible) {
                return
            }
            val hasCurrentBaseMessageFragment = (it as MessageFragment).currentBaseMessageFragment is KnockUserFragment
            if (hasCurrentBaseMessageFragment) {
                isReEnter = true
            }
        }
    }

    /**
     * Inserts a fetched batch directly above the receive More row, keeping batch order. A null or
     * empty batch changes nothing, and neither does a missing More row. Example: list [Title,
     * More] and batch [a, b]: b goes in at index 1, then a at index 1, giving [Title, a, b, More].
     */
    private fun setKnockUserItemReceive(rcvFavourUserList: List<RcvFavourUserList>?) {
        if (rcvFavourUserList.isNullOrEmpty()) {
            return
        }

        knockUserItemTitleReceive?.apply {
            if (this.hasItem.not()) {
                this.hasItem = true
            }
        }
        knockUserItemMoreBtnReceive?.let {
            val insertIndex = knockUserItemList.indexOf(it)
            rcvFavourUserList.reversed().forEach {
                KnockUserItemRoot.KnockUserItemDTO(
                    it.profileViewMessageInfo,
                    it.indexId,
                    it.reqServiceRno,
                    it.photoBlurYn,
                    it.paymentState,
                    it.userHeartQty,
                    it.heartQty,
                    it.choiceState,
                    it.lockIconType,
                    it.rcvType,
                    it.openUserProfileViewCount,
                    it.serviceId,
                    it.otherUserId,
                    it.serviceRno,
                    it.sPhotoUrl,
                    it.expireDay,
                    it.nic,
                    it.referServiceId,
                    KnockUserItemRoot.KnockUserItemDTO.KnockItemType.RECEIVE).let { item ->
                    if (item.rcvType == "1") {
                        // Because the batch is walked in reverse, later assignments win, so the
                        // reference ends on the first rcvType "1" item in batch order.
                        knockUserItemDTOrcvTypeOne = item
                    }
                    knockUserItemList.add(insertIndex, item)
                }
            }

            // The reqServiceRno of the batch's last item is handed to the view model as
            // receiveKnockUserLastIndexId.
            interestUserViewModel.receiveKnockUserLastIndexId = rcvFavourUserList.last().reqServiceRno
            knockUserRvAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Uses the same insertion scheme as the receive side, above the send More row. Sent items
     * carry no blur flag, heart quantities, rcvType or view count, so those fields are null.
     */
    private fun setKnockUserItemSend(sendFavourUserList: List<SendFavourUserList>?) {
        if (sendFavourUserList.isNullOrEmpty()) {
            return
        }
        knockUserItemTitleSend?.apply {
            if (this.hasItem.not()) {
                this.hasItem = true
            }
        }
        knockUserItemMoreBtnSend?.let {
            val insertIndex = knockUserItemList.indexOf(it)
            sendFavourUserList.reversed().forEach {
                knockUserItemList.add(insertIndex, KnockUserItemRoot.KnockUserItemDTO(
                    it.profileViewMessageInfo,
                    it.indexId,
                    it.reqServiceRno,
                    null,
                    it.paymentState,
                    null,
                    null,
                    it.choiceState,
                    it.lockIconType,
                    null,
                    null,
                    it.serviceId,
                    it.otherUserId,
                    it.serviceRno,
                    it.sPhotoUrl,
                    it.expireDay,
                    it.nic,
                    it.referServiceId,
                    KnockUserItemRoot.KnockUserItemDTO.KnockItemType.SEND))
            }

            // The reqServiceRno of the batch's last item becomes the view model's
            // sendKnockUserLastIndexId.
            interestUserViewModel.sendKnockUserLastIndexId = sendFavourUserList.last().reqServiceRno
            knockUserRvAdapter?.notifyDataSetChanged()
        }
    }
}
