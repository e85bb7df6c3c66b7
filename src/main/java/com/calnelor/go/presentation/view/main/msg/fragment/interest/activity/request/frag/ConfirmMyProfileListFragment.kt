/*
 * Lists the users who viewed one of my profiles and lets a row open that viewer's profile. The
 * host builds it through newInstance, which packs serviceRno and serviceId into the arguments.
 * onCreate reads them back and fixes viewCode; both must be set before the lazy view model is
 * first read in onViewCreated. Scrolling, swipe and the view model's callReload signal all lead to
 * input.reload or listScrolled. List and empty outputs feed the adapter and report the row count
 * to the host activity, and profile detail results come back through onActivityResult to update or
 * rebuild the list.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag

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
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.impl.ConfirmMyProfileListApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.ConfirmMyProfileListViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.ConfirmMyProfileListActivity
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag.data.ConfirmMyProfileListFragmentData
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag.rv.ConfirmMyProfileListAdapter
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.ConfirmMyProfileListActivity as KnockConfirmMyProfileListActivity

/**
 * The users who viewed one of my profiles (serviceRno). Hosted by both the interest and the knock
 * ConfirmMyProfileListActivity; the item count goes back to either host, the change and first
 * photo blur flags only to the interest one, whose caller reads them.
 */
class ConfirmMyProfileListFragment : BaseFragment() {
    companion object {
        /**
         * The same key writes the data in newInstance and reads it in onCreate, so the two must
         * stay equal.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_CONFIRM_MY_PROFILE_LIST = "confirm_my_profile_list_bundle"

        /**
         * Both ids travel in the arguments Bundle, which the system keeps when it re-creates the
         * fragment, so newInstance is the expected way to build one.
         */
        fun newInstance(serviceRno: String, serviceId: String): ConfirmMyProfileListFragment {
            return ConfirmMyProfileListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        DEF_FRAGMENT_BUNDLE_ARG_KEY_CONFIRM_MY_PROFILE_LIST,
                        ConfirmMyProfileListFragmentData(serviceRno, serviceId)
                    )
                }
            }
        }
    }

    /**
     * Set only in onCreate, and only when the argument is present; the view model factory and
     * every row click read it afterwards.
     */
    private lateinit var confirmMyProfileListFragmentData: ConfirmMyProfileListFragmentData
    /**
     * Nullable because the click listener is created inside the adapter's constructor call and
     * reaches the adapter back through ?. once it is assigned.
     */
    private var confirmMyProfileListAdapter: ConfirmMyProfileListAdapter? = null

    /**
     * Lazy so it is first built after onCreate has set viewCode and the fragment data.
     * ViewModelProvider scoped to this fragment returns the stored instance when one exists, so
     * the factory, its serviceRno and its api object are used only for the first creation.
     */
    private val confirmMyProfileListViewModel: ConfirmMyProfileListViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(MainViewModelFactory.ConfirmMyProfileListParamData(
                viewCode,
                confirmMyProfileListFragmentData.serviceRno,
                ConfirmMyProfileListApiImpl(viewCode)
            ))
        ).get(ConfirmMyProfileListViewModel::class.java)
    }

    /**
     * Passed to openActivityProfileAfterCheckPaymentState as the caller name and compared with
     * CheckState.callViewName in checkProfileResult.
     */
    override fun currentFragmentName(): String {
        return viewCode
    }

    /**
     * Swipe refresh, the view model's callReload signal and the error branch of checkProfileResult
     * all come through here; the base reload runs first, then the view model loads the list again.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        confirmMyProfileListViewModel.input.reload()
    }

    /**
     * Results of the profile detail opened from a row, passed on by the host activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or one without data leaves the list as it is.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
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
     * Turns one profile detail result into a list change. Error, report, block and high score
     * results reload the whole list; like, reject, match and accept results call replaceItem with
     * true; opening the profile marks the row HEART_PAID with photoBlurYn "n", adding
     * profileViewYn "y" when the other side accepted. Every handled case then flags the interest
     * host as changed.
     */
    private fun checkProfileResult(checkState: ProfileDetailFeedActivity.CheckState) {
        // Results that carry another view's name are ignored, so this list only reacts to profiles
        // it opened itself.
        if (checkState.callViewName != currentFragmentName()) {
            return
        }

        val finishShowDialogMsg = checkState.finishShowDialogMsg
        if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
            (activity as BaseActivity).showNormalDialog(finishShowDialogMsg)
        }

        // The branches are tried in order and only the first match runs: a result with both
        // isBlockUser and sendAccept set reloads the list and does not call replaceItem.
        if (checkState.isHighScore || checkState.isComplainUser || checkState.isBlockUser || checkState.isRequestError) {
            reloadFragment()
        } else if (checkState.rejectOpenProfile || checkState.sendLikeNormal || checkState.sendLikeManner || checkState.sendLikePass
            || checkState.sendReject || checkState.successMatching || checkState.sendAccept) {
            confirmMyProfileListViewModel.input.replaceItem(checkState.position, true)
        } else if (checkState.acceptOpenProfile) {
            confirmMyProfileListViewModel.input.replaceItem(
                checkState.position, paymentState = PaymentState.HEART_PAID, photoBlurYn = "n", profileViewYn = "y")
        } else if (checkState.successOpenProfile) {
            confirmMyProfileListViewModel.input.replaceItem(
                checkState.position, paymentState = PaymentState.HEART_PAID, photoBlurYn = "n")
        } else {
            // No recognised change, so the host's change flag is left as it was.
            return
        }
        (activity as? ConfirmMyProfileListActivity)?.setActivityChangeYn("y")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewCode is fixed here instead of coming from the arguments, so instances under either
        // host use the same code; the lazy view model must not be read before this line.
        viewCode = ViewCodeState.나를_본_이성.viewCode
        // With no argument, the lateinit field stays unset.
        arguments?.getParcelable<ConfirmMyProfileListFragmentData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_CONFIRM_MY_PROFILE_LIST)?.let {
            confirmMyProfileListFragmentData = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_confirm_my_profile_list, container, false)
        // The !! holds because fragmentRootView was assigned on the line above.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created before the observers that call submitList on it; the first reload
        // comes last, once the observers are attached.
        setRv()
        setObserver()
        confirmMyProfileListViewModel.input.reload()
    }

    private fun setRv() {
        confirmMyProfileListAdapter = ConfirmMyProfileListAdapter(requireActivity(), object : ConfirmMyProfileListAdapter.RequestItemClickListener {
            override fun clickedPosition(position: Int) {
                // The adapter's current list is the row source, so position must index that list.
                val selectOpenProfileListItem = confirmMyProfileListAdapter?.currentList?.get(position) ?: return

                // A DIALOG or TOAST message blocks the open and shows it; a SNACKBAR one blocks it silently.
                selectOpenProfileListItem.profileViewMessageInfo?.let {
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

                // The viewer's profile is opened in the context of my profile they viewed.
                (activity as BaseActivity).openActivityProfileAfterCheckPaymentState(
                    currentFragmentName(),
                    position,
                    selectOpenProfileListItem.openUserId ?: "",
                    confirmMyProfileListFragmentData.serviceId,
                    confirmMyProfileListFragmentData.serviceRno,
                    selectOpenProfileListItem.heartQty?.toIntOrNull() ?: Int.MAX_VALUE,
                    PaymentState.getItem(selectOpenProfileListItem.paymentState)
                )
            }

            // Group clicks do nothing in this list.
            override fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvConfirmMyProfileList).apply {
            adapter = confirmMyProfileListAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // dy 0 is skipped, so onScrolled calls that RecyclerView makes after a layout
                    // pass without any movement never reach listScrolled, which receives the
                    // visible child count, the last visible position and the total item count.
                    if (dy != 0) confirmMyProfileListViewModel.input.listScrolled(
                        linearLayoutManager.childCount,
                        linearLayoutManager.findLastVisibleItemPosition(),
                        linearLayoutManager.itemCount
                    )
                }
            })
        }

        // Pull to refresh runs the same full reload as the other triggers.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swfConfirmMyProfileList).setOnRefreshListener {
            reloadFragment()
        }
    }

    private fun setObserver() {
        val output = confirmMyProfileListViewModel.output
        output.callReload().observe(viewLifecycleOwner) {
            reloadFragment()
        }
        // When loading ends, the swipe spinner is also cleared; the refresh listener never stops
        // it itself.
        output.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                startLoading()
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swfConfirmMyProfileList).isRefreshing = false
                stopLoading()
            }
        }
        // Each emission replaces the whole adapter list and reports its size. For example, three
        // rows whose first has photoBlurYn "y" send a count of 3 and the flag "y"; a missing flag
        // is sent as "".
        output.responseConfirmProfileList().observe(viewLifecycleOwner) {
            confirmMyProfileListAdapter?.submitList(it)
            setActivityItemCount(it.size)
            if (it.isNotEmpty()) {
                (activity as? ConfirmMyProfileListActivity)?.setActivityFirstPhotoBlurYn(it.first().photoBlurYn ?: "")
            }
        }
        output.isEmptyList().observe(viewLifecycleOwner) {
            // An empty result clears the adapter and reports 0; every emission shows or hides the
            // empty text.
            if (it) {
                confirmMyProfileListAdapter?.submitList(emptyList())
                setActivityItemCount(0)
            }
            requireView().findViewById<TextView>(R.id.tvConfirmMyProfileListEmpty).visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * The caller of either host reads this count: 0 rebuilds its list.
     */
    private fun setActivityItemCount(count: Int) {
        // The when has no else, so a host of any other type receives no count.
        when (val hostActivity = activity) {
            is ConfirmMyProfileListActivity -> hostActivity.currentItemListCount(count)
            is KnockConfirmMyProfileListActivity -> hostActivity.currentItemListCount(count)
        }
    }
}
