/*
 * Shows the likes received, loaded by ReceiveLikeViewModel for the viewCode passed to newInstance
 * and read back in onCreate. No load starts in onViewCreated; loads come from onResume, tab
 * clicks, swipe, the view model's callReload signal and activity results. Each of those goes
 * through reloadFragment. Row clicks either show a blocking message or hand the row to
 * openActivityProfileAfterCheckPaymentState, and results from the profile and feed detail screens
 * come back through onActivityResult to reload the list or patch one row. Every isEmptyList
 * emission also calls finishNewCheckLoad for RECEIVE_LIKE.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.like

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.ReceiveLikeApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.ReceiveLikeViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.msg.BaseMessageFragment
import com.calnelor.go.presentation.view.main.msg.MessageFragment
import com.calnelor.go.presentation.view.main.msg.fragment.like.data.ReceiveLikeFragmentBundleData
import com.calnelor.go.presentation.view.main.msg.fragment.like.rv.ReceiveLikeListAdapter
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * Likes received. A row opens the sender's profile once its payment state allows it; the group tag
 * opens the post the like came from.
 */
class ReceiveLikeFragment : BaseMessageFragment() {
    companion object {
        /**
         * The same key writes the data in newInstance and reads it in onCreate.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_RECEIVE_LIKE = "receive_like_bundle"

        fun newInstance(viewCode: String): ReceiveLikeFragment {
            return ReceiveLikeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_RECEIVE_LIKE, ReceiveLikeFragmentBundleData(viewCode))
                }
            }
        }
    }

    /**
     * Set in onStop while this fragment is the parent's current message tab; the next onResume
     * clears it and skips its reload checks once.
     */
    private var isReEnter = false
    private var receiveLikeListAdapter: ReceiveLikeListAdapter? = null

    /**
     * Lazy so it is first built after onCreate has copied viewCode from the arguments; later reads
     * return the instance stored for this fragment.
     */
    val receiveLikeViewModel: ReceiveLikeViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(MainViewModelFactory.CommViewModelParamData(
                viewCode,
                ReceiveLikeApiImpl(viewCode)
            ))
        ).get(ReceiveLikeViewModel::class.java)
    }

    override fun currentFragmentName(): String {
        return viewCode
    }

    /**
     * Swipe, the callReload signal, tab clicks, onResume and activity results all end here.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        receiveLikeViewModel.input.reload()
    }

    /**
     * Selecting the tab reloads only while the new notification flag for received likes is set;
     * otherwise the rows already loaded stay.
     */
    override fun tabLayoutTabClick() {
        super.tabLayoutTabClick()
        if (MainActivity.newNotiCheck?.value?.isShowNewNoti_UCRL == true) {
            reloadFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (MainActivity.newNotiCheck?.value?.isShowNewNoti_UCRL == true) {
            return // 새로운 알림 생김 (기존 데이터 의미 없음)
        }
        when (requestCode) {
            // Both profile detail screens answer with the same CheckState.
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                data.getParcelableExtra<ProfileDetailFeedActivity.CheckState>("check_state_data")?.let {
                    checkProfileResult(it)
                }
            }
            // Results from the feed post opened by the group tag; checkReloadStatus decides
            // whether they require a full reload.
            BaseActivity.DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL -> {
                data.getParcelableExtra<FeedListDetailActivity.CheckStatus>("feed_detail_list_check_status")?.let {
                    if (FeedListDetailActivity.checkReloadStatus(it)) {
                        reloadFragment()
                    }
                }
            }
        }
    }

    /**
     * Applies a profile detail result to the row at position: remove it (accepted, rejected,
     * answered), rebuild the list, or mark it paid and unblurred after the profile was opened.
     */
    private fun checkProfileResult(checkState: ProfileDetailFeedActivity.CheckState) {
        // Results carrying another view's name are ignored.
        if (checkState.callViewName != currentFragmentName()) {
            return
        }

        val finishShowDialogMsg = checkState.finishShowDialogMsg
        if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
            (activity as BaseActivity).showNormalDialog(finishShowDialogMsg)
        }

        // Opening the main send message tab ends the current screens through
        // allFinishStopMainActivity with "main_message", and no row is updated.
        if (checkState.goMainSendMsgTab) { // main send msg tab open
            val waltzApplication = requireActivity().application as WaltzApplication
            waltzApplication.allFinishStopMainActivity("main_message", true)
            return
        }

        // Only the first matching branch runs, so error flags win over action flags.
        if (checkState.isHighScore || checkState.isComplainUser || checkState.isBlockUser || checkState.isRequestError) {
            reloadFragment()
        } else if (checkState.rejectOpenProfile || checkState.sendLikeNormal || checkState.sendLikeManner || checkState.sendLikePass
            || checkState.sendReject || checkState.successMatching || checkState.sendAccept) {
            receiveLikeViewModel.input.replaceItem(checkState.position, true)
        } else if (checkState.successOpenProfile) {
            // Opening the profile keeps the row (false) and marks it HEART_PAID with photoBlurYn
            // "n". Unlike the interest list, there is no acceptOpenProfile branch here, and any
            // other state changes nothing.
            receiveLikeViewModel.input.replaceItem(checkState.position, false, PaymentState.HEART_PAID, "n")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the argument, viewCode keeps whatever value the base class gave it.
        arguments?.getParcelable<ReceiveLikeFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_RECEIVE_LIKE)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_receive_like, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the list and observers are set up here; the first load comes from onResume.
        setRv()
        setObserver()
    }

    /**
     * isReEnter is set only while the parent is shown and its current tab is this fragment.
     */
    override fun onStop() {
        super.onStop()
        parentFragment?.let {
            if (!it.isVisible) {
                return
            }
            if ((it as MessageFragment).currentBaseMessageFragment is ReceiveLikeFragment) {
                isReEnter = true
            }
        }
    }

    /**
     * Checks run in a fixed order and each reload returns, so one resume reloads at most once. For
     * example, with isReEnter true the flag is cleared and nothing else is checked, even when a
     * new notification is pending.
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

            // isOnResumeCallList is consumed once and then cleared, so it triggers a single
            // reload.
            if (isOnResumeCallList) {
                isOnResumeCallList = false
                reloadFragment()
                return
            }

            if (MainActivity.newNotiCheck?.value?.isShowNewNoti_UCRL == true) {
                reloadFragment()
                return
            }

            // With notifications off, the list reloads once the view model's delay has passed.
            if (activity is BaseActivity
                && (activity as BaseActivity).checkOnNotification("waltz_noti_normal") == false
                && receiveLikeViewModel.startLoadingApiDelayMileSecond <= System.currentTimeMillis()
            ) {
                reloadFragment()
                return
            }
        }
    }

    private fun setRv() {
        receiveLikeListAdapter = ReceiveLikeListAdapter(this, object : ReceiveLikeListAdapter.ReceiveLikeItemClickListener {
            override fun clickedPosition(position: Int) {
                // The row comes from the adapter's current list, so position must index that list.
                val receiveLikeItem = receiveLikeListAdapter?.currentList?.get(position) ?: return

                // A DIALOG or TOAST message blocks the open and shows it; a SNACKBAR one blocks it silently.
                receiveLikeItem.profileViewMessageInfo?.let {
                    // Message types other than the three handled below fall through to opening the
                    // profile.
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

                (activity as BaseActivity).openActivityProfileAfterCheckPaymentState(
                    currentFragmentName(),
                    position,
                    receiveLikeItem.otherUserId,
                    receiveLikeItem.serviceId,
                    receiveLikeItem.serviceRno,
                    receiveLikeItem.heartQty,
                    PaymentState.getItem(receiveLikeItem.paymentState)
                )
            }

            // The post opens with a CheckStatus built from position and viewCode; onActivityResult
            // reads a CheckStatus back for DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL.
            override fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String) {
                // The advice points at the group tag; once it is used, the advice is not shown again.
                AppPreferences.setShowReceiveLikeAdvice(true)
                (activity as BaseActivity).openActivityFeedContent(
                    true, position, serviceSocialType, referServiceRno,
                    FeedListDetailActivity.CheckStatus(position, viewCode))
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvReceiveLikeList).apply {
            adapter = receiveLikeListAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // dy 0 is skipped, so onScrolled calls made after a layout pass without any
                    // movement never reach listScrolled.
                    if (dy != 0) receiveLikeViewModel.input.listScrolled(
                        linearLayoutManager.childCount,
                        linearLayoutManager.findLastVisibleItemPosition(),
                        linearLayoutManager.itemCount
                    )
                }
            })
        }

        // Pull to refresh runs the same reload as the other triggers.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swfReceiveLikeList).setOnRefreshListener {
            reloadFragment()
        }
    }

    private fun setObserver() {
        val output = receiveLikeViewModel.output
        output.callReload().observe(viewLifecycleOwner) {
            reloadFragment()
        }
        output.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                startLoading()
            } else {
                // When loading ends, the swipe spinner is also cleared; the refresh listener never
                // stops it itself.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swfReceiveLikeList).isRefreshing = false
                stopLoading()
            }
        }
        output.responseSelectConnectLikeList().observe(viewLifecycleOwner) {
            // Each emission replaces the whole adapter list.
            receiveLikeListAdapter?.submitList(it)
        }
        // Posted after every load, so it also marks the received-like news as seen.
        output.isEmptyList().observe(viewLifecycleOwner) {
            // An empty result clears the adapter; every emission shows or hides the empty text.
            if (it) {
                receiveLikeListAdapter?.submitList(emptyList())
            }
            requireView().findViewById<TextView>(R.id.tvReceiveLikeListEmpty).visibility =
                if (it) View.VISIBLE else View.GONE
            finishNewCheckLoad(MessageFragmentViewCode.RECEIVE_LIKE)
        }
    }
}
