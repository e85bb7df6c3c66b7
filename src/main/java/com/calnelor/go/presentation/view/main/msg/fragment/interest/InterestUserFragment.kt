/*
 * Shows received and sent interest in one four-column grid. The grid is backed by an ArrayList
 * that the fragment builds itself and hands to InterestUserRvAdapter, so every change to it must
 * be followed by a notify call. initList lays down titles, More buttons and a closing block; the
 * view model's receive and send outputs insert user rows just above the matching More button, and
 * More clicks ask for further rows through loadMoreCount. reloadFragment clears the list, rebuilds
 * that skeleton and asks for the first page, while onResume decides whether a reload is due.
 * Results from profile screens and ConfirmMyProfileListActivity patch single rows or trigger a
 * reload, and the companion callReload lets other screens trigger a reload while this view exists.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest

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
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.InterestUserApiImpl
import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.RcvFavourUserList
import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.SendFavourUserList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.InterestUserViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.BaseMessageFragment
import com.calnelor.go.presentation.view.main.msg.MessageFragment
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.ConfirmMyProfileListActivity
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.data.ConfirmMyProfileListActivityDTO
import com.calnelor.go.presentation.view.main.msg.fragment.interest.data.InterestUserFragmentBundleData
import com.calnelor.go.presentation.view.main.msg.fragment.interest.rv.InterestUserItemClickListener
import com.calnelor.go.presentation.view.main.msg.fragment.interest.rv.InterestUserItemRoot
import com.calnelor.go.presentation.view.main.msg.fragment.interest.rv.InterestUserRvAdapter
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * Received and sent interest, in one grid. Mirrors KnockUserFragment; a received row whose rcvType
 * is "1" stands for everyone who viewed my profile and opens ConfirmMyProfileListActivity.
 */
class InterestUserFragment : BaseMessageFragment() {
    companion object {
        /**
         * Key that newInstance writes the bundle data under and onCreate reads it back from.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_INTEREST_USER = "interest_user_bundle"
        /**
         * 60 000 ms, one minute, used by onResume to decide whether a reload is due when
         * notifications are off.
         */
        private const val DEF_LOAD_API_DELAY_TIME = 60_000L

        /**
         * Lets other screens force a reload (EvalGradeViewModel after a high grade). It exists only
         * between onViewCreated and onDestroyView, so callers must handle null.
         */
        var callReload: MutableLiveData<Boolean>? = null

        fun newInstance(viewCode: String): InterestUserFragment {
            val interestUserFragment = InterestUserFragment()

            val args = Bundle()
            args.putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_INTEREST_USER, InterestUserFragmentBundleData(viewCode))
            interestUserFragment.arguments = args

            return interestUserFragment
        }
    }

    /**
     * Set in onStop while the parent is visible and showing this tab; the next onResume then skips
     * every reload check once.
     */
    private var isReEnter = false

    override fun currentFragmentName(): String {
        return viewCode
    }

    override fun reloadFragment() {
        super.reloadFragment()
        // The grid stays hidden until the isLoading observer sees loading end.
        requireView().findViewById<RecyclerView>(R.id.rvInterestUserItemList).visibility = View.GONE
        interestUserItemList.clear()
        // The adapter is told about the cleared list before initList refills it, so it never holds
        // positions from the old rows.
        interestUserRvAdapter?.notifyDataSetChanged()
        initList()
        // Rows arrive later through the interestUserItemReceive and interestUserItemSend outputs.
        interestUserViewModel.input.initLoad()
    }

    override fun tabLayoutTabClick() {
        super.tabLayoutTabClick()
        // A tab click reloads only while this list's new-notice flag is shown.
        if (MainActivity.newNotiCheck?.value?.isShowNewNoti_UCIU == true) {
            reloadFragment()
        }
    }

    /**
     * viewCode is read at first access, so that first access must come after onCreate has set it.
     */
    val interestUserViewModel: InterestUserViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(MainViewModelFactory.CommViewModelParamData(
                viewCode,
                InterestUserApiImpl(viewCode)
            ))
        ).get(InterestUserViewModel::class.java)
    }

    /**
     * The same list instance is held by the adapter, read by the span lookup and indexed by click
     * positions, so a list index and an adapter position are always the same number.
     */
    private val interestUserItemList = ArrayList<InterestUserItemRoot>()
    private val interestItemSpanCount = 4
    /**
     * These four references let rows be inserted relative to the More buttons and let hasItem be
     * updated in place; a pair stays null while that section's preference is off.
     */
    private var interestUserItemTitleReceive: InterestUserItemRoot.InterestUserItemTitle? = null
    private var interestUserItemMoreBtnReceive: InterestUserItemRoot.InterestUserItemMore? = null
    private var interestUserItemTitleSend: InterestUserItemRoot.InterestUserItemTitle? = null
    private var interestUserItemMoreBtnSend: InterestUserItemRoot.InterestUserItemMore? = null
    private var interestUserRvAdapter: InterestUserRvAdapter? = null
    /**
     * The received row whose rcvType is "1"; ConfirmMyProfileListActivity results update its count
     * and blur.
     */
    private var interestUserItemDTOrcvTypeOne: InterestUserItemRoot.InterestUserItemDTO? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (MainActivity.newNotiCheck?.value?.isShowNewNoti_UCIU == true) {
            return // 새로운 알림 생김 (기존 데이터 의미 없음)
        }
        when (requestCode) {
            // Both profile detail screens answer with the same CheckState.
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                data.getParcelableExtra<ProfileDetailFeedActivity.CheckState>("check_state_data")?.let {
                    checkProfileResult(it)
                }
            }
        }
    }

    /**
     * Applies a profile detail result to the row at position: remove it, rebuild the list, or clear
     * its blur after the profile was opened.
     */
    private fun checkProfileResult(checkState: ProfileDetailFeedActivity.CheckState) {
        // A result from a profile opened by a different view is ignored.
        if (checkState.callViewName != currentFragmentName()) {
            return
        }

        val finishShowDialogMsg = checkState.finishShowDialogMsg
        if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
            (activity as BaseActivity).showNormalDialog(finishShowDialogMsg)
        }

        // Calls the application's allFinishStopMainActivity with "main_message" and returns, so
        // none of the row updates below run.
        if (checkState.goMainSendMsgTab) { // main send msg tab open
            val waltzApplication = requireActivity().application as WaltzApplication
            waltzApplication.allFinishStopMainActivity("main_message", true)
            return
        }

        // These outcomes can change the list as a whole, so it is rebuilt from the server.
        if (checkState.isHighScore || checkState.isComplainUser || checkState.isBlockUser || checkState.isRequestError) {
            reloadFragment()
            return
        }

        if (checkState.rejectOpenProfile || checkState.sendLikeNormal || checkState.sendLikeManner || checkState.sendLikePass
            || checkState.sendReject || checkState.successMatching || checkState.sendAccept) {
            // checkState.position is the list index of the clicked row, so this removal requires
            // the list to be unchanged since the profile was opened.
            interestUserItemList.removeAt(checkState.position)
            // Title flags are recomputed before the full notify, because removing a section's last
            // row changes its title.
            removeAndCheckEmpty()
            interestUserRvAdapter?.notifyDataSetChanged()
            checkItemEmpty()
        } else if (checkState.successOpenProfile) { // open profile
            (interestUserItemList[checkState.position] as? InterestUserItemRoot.InterestUserItemDTO)?.apply {
                // The safe cast skips positions that are not user rows; only the blur of that one
                // cell is cleared.
                photoBlurYn = "n"
                interestUserRvAdapter?.notifyItemChanged(checkState.position)
            }
        }
    }

    /**
     * Recomputes each section title's hasItem flag from the user rows that remain.
     */
    private fun removeAndCheckEmpty() {
        // The flags are set from scratch each time, so a section that lost its last row goes back
        // to false.
        val userItemList = interestUserItemList.filterIsInstance(InterestUserItemRoot.InterestUserItemDTO::class.java)
        interestUserItemTitleReceive?.hasItem =
            userItemList.any { it.interestUserType == InterestUserItemRoot.InterestUserItemDTO.InterestUserType.RECEIVE }
        interestUserItemTitleSend?.hasItem =
            userItemList.any { it.interestUserType == InterestUserItemRoot.InterestUserItemDTO.InterestUserType.SEND }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<InterestUserFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_INTEREST_USER)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_interest_user, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new LiveData is created for each view and observed with the view's lifecycle; only a
        // posted true triggers a reload.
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
        // Clearing the field means callers see null, not a LiveData whose observer is gone.
        callReload = null
    }

    override fun onStop() {
        super.onStop()
        parentFragment?.let {
            // A hidden parent means this stop is not a tab switch away from this list.
            if (!it.isVisible) {
                return
            }
            // The parent is assumed to be a MessageFragment; the cast throws if it is not.
            if ((it as MessageFragment).currentBaseMessageFragment is InterestUserFragment) {
                isReEnter = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The checks run in order and the first match wins: hidden parent, one-time re-entry,
        // pending reload flag, new notice, then the timed reload.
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

            if (MainActivity.newNotiCheck?.value?.isShowNewNoti_UCIU == true) {
                reloadFragment()
                return
            }

            // With notifications off, the list reloads once a minute has passed since the last load.
            if (activity is BaseActivity
                && (activity as BaseActivity).checkOnNotification("waltz_noti_normal") == false
                && interestUserViewModel.startLoadingApiMileSecond + DEF_LOAD_API_DELAY_TIME <= System.currentTimeMillis()
            ) {
                // For example, with notifications off and the last load at time t, a resume at t +
                // 59 s keeps the list and one at t + 60 s reloads it; a null from
                // checkOnNotification never triggers this branch.
                reloadFragment()
                return
            }
        }
    }

    private fun reConnectedWidget() {
        // The adapter is set up before the observers, since the row observers notify it.
        setInterestUserList()
        setObserver()
    }

    private fun setObserver() {
        val output = interestUserViewModel.output
        output.callReload().observe(viewLifecycleOwner) {
            reloadFragment()
        }
        output.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                startLoading()
            } else {
                // Makes the grid visible again after reloadFragment hid it.
                requireView().findViewById<RecyclerView>(R.id.rvInterestUserItemList).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swfInterestUserItemList).isRefreshing = false
                stopLoading()
            }
        }
        output.responseInitInterestUserList().observe(viewLifecycleOwner) {
            // Hands the finished first load to finishNewCheckLoad with the INTEREST code.
            finishNewCheckLoad(MessageFragmentViewCode.INTEREST)
        }
        output.interestUserItemReceive().observe(viewLifecycleOwner) {
            setInterestUserItemReceive(it)
        }
        output.isShowMoreBtnReceive().observe(viewLifecycleOwner) {
            // The More item is changed in place, so a full notify is needed to redraw it.
            interestUserItemMoreBtnReceive?.isVisible = it
            interestUserRvAdapter?.notifyDataSetChanged()
        }
        output.interestUserItemSend().observe(viewLifecycleOwner) {
            setInterestUserItemSend(it)
        }
        output.isShowMoreBtnSend().observe(viewLifecycleOwner) {
            interestUserItemMoreBtnSend?.isVisible = it
            interestUserRvAdapter?.notifyDataSetChanged()
        }
        output.checkEmpty().observe(viewLifecycleOwner) {
            // Background colour follows the view model's empty signal.
            checkItemEmpty()
        }
    }

    /**
     * Result of ConfirmMyProfileListActivity: a count of 0 rebuilds the list; a changed list
     * updates the viewed-me row's count (one less, as its photo shows the first) and its blur.
     */
    private val registerForActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Declared as a property initializer, because the Activity Result API requires
            // registration before the fragment is started.
            result.data?.let {
                val receiveListItemCount = it.getIntExtra(
                    ConfirmMyProfileListActivity.DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_ITEM_COUNT, 0)
                // A missing count extra also reads as 0 and triggers a rebuild.
                if (receiveListItemCount == 0) {
                    reloadFragment()
                } else if (it.getStringExtra(ConfirmMyProfileListActivity.DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_CHANGE_YN).isBoolean()) {
                    interestUserItemDTOrcvTypeOne?.apply {
                        // For example, a returned count of 5 shows "4" on the row.
                        openUserProfileViewCount = (receiveListItemCount - 1).toString()
                        it.getStringExtra(ConfirmMyProfileListActivity.DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_FIRST_PHOTO_BLUR_YN)?.let { blurYn ->
                            photoBlurYn = blurYn
                        }
                    }
                    interestUserRvAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds the skeleton: receive title, receive More, send title, send More, last block. A
     * section whose preference is off gets neither title nor More button.
     */
    private fun initList() {
        // With this preference off, the receive section gets neither title nor More button, so
        // received rows have nowhere to be inserted.
        if (AppPreferences.getRcvListVisibleYn().isBoolean()) {
            // A stored top comment wins; an empty one falls back to the gender-specific default
            // text.
            val subTitleValue = AppPreferences.getRcvTopComment().ifEmpty {
                if (AppPreferences.getGender() == GenderType.MAN) {
                    getString(R.string.message_fragment_interest_user_list_receive_sub_title_m)
                } else {
                    getString(R.string.message_fragment_interest_user_list_receive_sub_title_w)
                }
            }
            interestUserItemTitleReceive = InterestUserItemRoot.InterestUserItemTitle(
                getString(R.string.message_fragment_interest_user_list_receive_title),
                subTitleValue,
                false
            )
            interestUserItemMoreBtnReceive = InterestUserItemRoot.InterestUserItemMore(
                false, InterestUserItemRoot.InterestUserItemMore.MoreType.INTEREST_RECEIVE)
        }

        if (AppPreferences.getSendListVisibleYn().isBoolean()) {
            val subTitleValue = AppPreferences.getSendTopComment().ifEmpty {
                if (AppPreferences.getGender() == GenderType.MAN) {
                    getString(R.string.message_fragment_interest_user_list_send_sub_title_m)
                } else {
                    getString(R.string.message_fragment_interest_user_list_send_sub_title_w)
                }
            }
            interestUserItemTitleSend = InterestUserItemRoot.InterestUserItemTitle(
                getString(R.string.message_fragment_interest_user_list_send_title),
                subTitleValue,
                false
            )
            interestUserItemMoreBtnSend = InterestUserItemRoot.InterestUserItemMore(
                false, InterestUserItemRoot.InterestUserItemMore.MoreType.INTEREST_SEND)
        }

        // Add order fixes the layout: each More button directly follows its own title, and
        // received rows are later inserted between the two.
        interestUserItemTitleReceive?.let { interestUserItemList.add(it) }
        interestUserItemMoreBtnReceive?.let { interestUserItemList.add(it) }
        interestUserItemTitleSend?.let { interestUserItemList.add(it) }
        interestUserItemMoreBtnSend?.let { interestUserItemList.add(it) }

        // The closing block is always added, even when both sections are off.
        interestUserItemList.add(InterestUserItemRoot.InterestUserLastBlock())
    }

    /**
     * Asks for enough rows to top the section up to a multiple of 12, e.g. 5 shown asks for 7.
     */
    private fun loadMoreCount(interestUserType: InterestUserItemRoot.InterestUserItemDTO.InterestUserType): Int {
        val count = interestUserItemList
            .filterIsInstance(InterestUserItemRoot.InterestUserItemDTO::class.java)
            .count { it.interestUserType == interestUserType }
        // For example, 0 shown asks for 0, and 13 shown gives 13 % 12 = 1, so it asks for 11.
        return if (count == 0) 0 else 12 - if (count > 12) count % 12 else count
    }

    private fun setInterestUserList() {
        interestUserRvAdapter = InterestUserRvAdapter(requireActivity(), interestUserItemList, object :
            InterestUserItemClickListener {
            override fun onClick(position: Int) {
                // Positions index interestUserItemList directly, which the adapter shares.
                val interestUserItem = interestUserItemList[position]
                if (interestUserItem is InterestUserItemRoot.InterestUserItemMore) {
                    when (interestUserItem.moreType) {
                        InterestUserItemRoot.InterestUserItemMore.MoreType.INTEREST_RECEIVE -> {
                            // The requested rows come back through the interestUserItemReceive
                            // output and are inserted above this button.
                            interestUserViewModel.input.requestInterestUserReceive(
                                loadMoreCount(InterestUserItemRoot.InterestUserItemDTO.InterestUserType.RECEIVE))
                        }
                        InterestUserItemRoot.InterestUserItemMore.MoreType.INTEREST_SEND -> {
                            interestUserViewModel.input.requestInterestUserSend(
                                loadMoreCount(InterestUserItemRoot.InterestUserItemDTO.InterestUserType.SEND))
                        }
                    }
                } else if (interestUserItem is InterestUserItemRoot.InterestUserItemDTO) {
                    // A DIALOG or TOAST message blocks the open and shows it; a SNACKBAR one blocks it silently.
                    interestUserItem.profileViewMessageInfo?.let {
                        when (MessageType.getItem(it.messageType)) {
                            MessageType.DIALOG -> {
                                WaltzDialog.Builder(requireActivity())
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

                    // Only received rows with a non-null rcvType other than "2" open the viewer
                    // list; sent rows always carry a null rcvType.
                    val isViewedMeItem = interestUserItem.interestUserType == InterestUserItemRoot.InterestUserItemDTO.InterestUserType.RECEIVE
                            && interestUserItem.rcvType != null && interestUserItem.rcvType != "2"
                    if (isViewedMeItem) {
                        // Only the service number and id are passed; the result comes back to the
                        // registerForActivityResult callback above.
                        registerForActivityResult.launch(Intent(requireContext(), ConfirmMyProfileListActivity::class.java).apply {
                            putExtra(
                                ConfirmMyProfileListActivity.DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO,
                                ConfirmMyProfileListActivityDTO(
                                    interestUserItem.serviceRno,
                                    interestUserItem.serviceId
                                )
                            )
                        })
                    } else {
                        (activity as BaseActivity).openActivityProfile(
                            currentFragmentName(),
                            position,
                            false,
                            false,
                            interestUserItem.otherUserId,
                            interestUserItem.serviceId,
                            interestUserItem.serviceRno
                        )
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvInterestUserItemList).adapter = interestUserRvAdapter

        val gridLayoutManager = GridLayoutManager(activity, interestItemSpanCount)
        // User rows take one cell each; titles, More buttons and the last block span the row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup reads the shared list, so it has to stay in step with what the
                // adapter was last notified of.
                return when (interestUserItemList[position]) {
                    is InterestUserItemRoot.InterestUserItemDTO -> 1
                    else -> interestItemSpanCount
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvInterestUserItemList).layoutManager = gridLayoutManager

        requireView().findViewById<SwipeRefreshLayout>(R.id.swfInterestUserItemList).setOnRefreshListener {
            reloadFragment()
        }
    }

    /**
     * Grey background when the list holds no user rows, white otherwise.
     */
    private fun checkItemEmpty() {
        // The background depends on user rows only; titles, More buttons and the closing block do
        // not count.
        val isEmptyColor = interestUserItemList.none { it is InterestUserItemRoot.InterestUserItemDTO }
        val backGroundColorId: Int = if (isEmptyColor) R.color.bg_grey else R.color.bg_white
        // Without an attached activity, the colour is left as it is.
        activity?.let {
            requireView().findViewById<ConstraintLayout>(R.id.interestUserRootView).setBackgroundColor(
                ContextCompat.getColor(it, backGroundColorId)
            )
        }
    }

    private fun setInterestUserItemReceive(rcvFavourUserList: List<RcvFavourUserList>?) {
        // A null or empty page changes nothing, including the title's hasItem flag.
        if (rcvFavourUserList.isNullOrEmpty()) {
            return
        }
        interestUserItemTitleReceive?.hasItem = true
        // If the receive section is off, its More button is null and the rows are dropped.
        interestUserItemMoreBtnReceive?.let {
            // New rows go just above this section's More button, in server order.
            val insertIndex = interestUserItemList.indexOf(it)
            // Inserting in reverse at a fixed index keeps server order: [A, B, C] with More at
            // index 5 puts A, B and C at 5 to 7 and moves More to 8.
            rcvFavourUserList.reversed().forEach {
                InterestUserItemRoot.InterestUserItemDTO(
                    it.profileViewMessageInfo,
                    it.indexId,
                    it.rcvType,
                    it.openUserProfileViewCount,
                    it.serviceId,
                    it.otherUserId,
                    it.serviceRno,
                    it.sPhotoUrl,
                    it.photoItemKey,
                    it.photoBlurYn,
                    it.expireDay,
                    it.nic,
                    it.referServiceId,
                    InterestUserItemRoot.InterestUserItemDTO.InterestUserType.RECEIVE
                ).let { item ->
                    if (item.rcvType == "1") {
                        // If several rows have rcvType "1", the reverse walk leaves the first of
                        // them in server order here.
                        interestUserItemDTOrcvTypeOne = item
                    }
                    interestUserItemList.add(insertIndex, item)
                }
            }

            // The last row's indexId in server order is recorded on the view model.
            interestUserViewModel.receiveInterestUserLastIndexId = rcvFavourUserList.last().indexId
            interestUserRvAdapter?.notifyDataSetChanged()
        }
    }

    private fun setInterestUserItemSend(sendFavourUserList: List<SendFavourUserList>?) {
        if (sendFavourUserList.isNullOrEmpty()) {
            return
        }
        interestUserItemTitleSend?.hasItem = true
        // If the send section is off, the rows are dropped, just as on the receive side.
        interestUserItemMoreBtnSend?.let {
            val insertIndex = interestUserItemList.indexOf(it)
            sendFavourUserList.reversed().forEach {
                // Sent rows carry null rcvType and count, so they are never treated as viewed-me
                // rows.
                interestUserItemList.add(insertIndex, InterestUserItemRoot.InterestUserItemDTO(
                    it.profileViewMessageInfo,
                    it.indexId,
                    null,
                    null,
                    it.serviceId,
                    it.otherUserId,
                    it.serviceRno,
                    it.sPhotoUrl,
                    it.photoItemKey,
                    it.photoBlurYn,
                    it.expireDay,
                    it.nic,
                    it.referServiceId,
                    InterestUserItemRoot.InterestUserItemDTO.InterestUserType.SEND))
            }

            // The last sent row's indexId in server order is recorded on the view model.
            interestUserViewModel.sendInterestUserLastIndexId = sendFavourUserList.last().indexId
            interestUserRvAdapter?.notifyDataSetChanged()
        }
    }
}
