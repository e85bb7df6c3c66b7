/*
 * onCreate reads serviceRno and serviceId from the arguments, and a lazily built view model uses
 * them together with viewCode. onViewCreated sets up the list and swipe refresh, attaches
 * observers and then starts the first load. Scrolling feeds listScrolled so the view model can
 * page, and swipe refresh or a callReload event goes through reloadFragment. Profile results come
 * back through onActivityResult and are filtered by viewCode. Each one becomes a full reload, a
 * removed row or a row updated in place at the position the profile screen returned.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._request.frag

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
import com.calnelor.go.data.api.impl.PartyProfileRequestListApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.PartyProfileRequestViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.lounge.activity._request.RequestListActivity
import com.calnelor.go.presentation.view.main.lounge.activity._request.frag.data.PartyProfileRequestListFragmentData
import com.calnelor.go.presentation.view.main.lounge.activity._request.frag.rv.PartyProfileRequestListAdapter
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * The users who asked to see my profile on one of my lounge posts (serviceRno). A row opens the
 * requester's profile, where the request is accepted; the row then shows the new state.
 */
class PartyProfileRequestListFragment : BaseFragment() {
    companion object {
        /**
         * Bundle key under which newInstance stores the post ids and onCreate reads them back.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_PARTY_PROFILE_REQUEST_LIST = "party_profile_request_list_bundle"

        fun newInstance(serviceRno: String, serviceId: String): PartyProfileRequestListFragment {
            return PartyProfileRequestListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        DEF_FRAGMENT_BUNDLE_ARG_KEY_PARTY_PROFILE_REQUEST_LIST,
                        PartyProfileRequestListFragmentData(serviceRno, serviceId)
                    )
                }
            }
        }
    }

    /**
     * Set only when the arguments carry the data. The lazy view model reads it, so first using the
     * view model without arguments throws an uninitialized lateinit error.
     */
    private lateinit var partyProfileRequestListFragmentData: PartyProfileRequestListFragmentData
    /**
     * Null until setRv creates it, so the observers and the click handler use safe calls.
     */
    private var partyProfileRequestListAdapter: PartyProfileRequestListAdapter? = null

    /**
     * First used in onViewCreated, after onCreate has fixed viewCode and the post data that the
     * factory passes on.
     */
    private val partyProfileRequestViewModel: PartyProfileRequestViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(MainViewModelFactory.PartyProfileRequestParamData(
                viewCode,
                partyProfileRequestListFragmentData.serviceRno,
                PartyProfileRequestListApiImpl(viewCode)
            ))
        ).get(PartyProfileRequestViewModel::class.java)
    }

    override fun currentFragmentName(): String {
        return viewCode
    }

    override fun reloadFragment() {
        super.reloadFragment()
        partyProfileRequestViewModel.input.reload()
    }

    /**
     * Results of the profile detail opened from a row, passed on by RequestListActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            // ProfileDetailOriginalActivity extends ProfileDetailFeedActivity and returns the same CheckState.
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                // A result without a CheckState does nothing.
                data.getParcelableExtra<ProfileDetailFeedActivity.CheckState>("check_state_data")?.let {
                    // The flags are merged so that a rejection counts as a removal and a
                    // complaint, block or request error counts as a reload.
                    checkProfileResult(
                        it.callViewName, it.position, it.finishShowDialogMsg,
                        it.rejectOpenProfile || it.sendReject,
                        it.isComplainUser || it.isBlockUser || it.isRequestError,
                        it.acceptOpenProfile, it.successOpenProfile
                    )
                }
            }
        }
    }

    private fun checkProfileResult(
        callViewName: String?,
        position: Int,
        finishShowDialogMsg: String?,
        isRemove: Boolean,
        isReload: Boolean,
        acceptOpenProfile: Boolean,
        successOpenProfile: Boolean
    ) {
        // Results started by another screen carry a different callViewName and are ignored.
        if (callViewName != currentFragmentName()) {
            return
        }

        if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
            (activity as BaseActivity).showNormalDialog(finishShowDialogMsg)
        }

        // Only the first matching case applies, in this order: reload, removal, accept, opened.
        // For example, a result with both sendReject and isBlockUser reloads the whole list and
        // touches no row.
        if (isReload) {
            reloadFragment()
        } else if (isRemove) {
            // The row is found by the position the profile screen echoed back, so this relies on
            // the list not having changed while that screen was open.
            partyProfileRequestViewModel.input.replaceItem(position, true)
        } else if (acceptOpenProfile) {
            // An accepted request shows as paid with an unblurred photo and as chosen.
            partyProfileRequestViewModel.input.replaceItem(
                position, paymentState = PaymentState.HEART_PAID, photoBlurYn = "n", choiceStateYn = "y")
        } else if (successOpenProfile) {
            // A profile that was opened without an accept gets the paid, unblurred state but
            // leaves the choice state as it was.
            partyProfileRequestViewModel.input.replaceItem(
                position, paymentState = PaymentState.HEART_PAID, photoBlurYn = "n")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewCode is fixed from ViewCodeState whatever the arguments hold, and it must be set
        // before the lazy view model is first used.
        viewCode = ViewCodeState.프로필_열람_신청자.viewCode
        arguments?.getParcelable<PartyProfileRequestListFragmentData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_PARTY_PROFILE_REQUEST_LIST)?.let {
            partyProfileRequestListFragmentData = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_party_profile_request_list, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRv()
        setObserver()
        // The first load starts after the observers are attached, so its results are not missed.
        partyProfileRequestViewModel.input.reload()
    }

    private fun setRv() {
        partyProfileRequestListAdapter = PartyProfileRequestListAdapter(object : PartyProfileRequestListAdapter.RequestItemClickListener {
            override fun clickedPosition(position: Int) {
                // A tap on a position outside the current list, or before the adapter exists, is
                // ignored.
                val reqOpenListItem = partyProfileRequestListAdapter?.currentList?.getOrNull(position) ?: return

                // A DIALOG, TOAST or SNACKBAR message blocks the open and only shows the message
                // (SNACKBAR shows nothing).
                reqOpenListItem.profileViewMessageInfo?.let {
                    // Any other or unknown message type falls through to the profile open below.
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

                // The requester's profile is opened in the context of my post they asked on.
                (activity as BaseActivity).openActivityProfileAfterCheckPaymentState(
                    currentFragmentName(),
                    position,
                    reqOpenListItem.reqUserId,
                    partyProfileRequestListFragmentData.serviceId,
                    partyProfileRequestListFragmentData.serviceRno,
                    reqOpenListItem.heartQty,
                    PaymentState.getItem(reqOpenListItem.paymentState)
                )
            }

            // The group tag names the requester's own post the request came from.
            override fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String) {
                (activity as BaseActivity).openActivityFeedContent(
                    true,
                    position,
                    serviceSocialType,
                    referServiceRno,
                    FeedListDetailActivity.CheckStatus(position, currentFragmentName())
                )
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvPartyProfileRequestList).apply {
            adapter = partyProfileRequestListAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // A zero dy is skipped, because RecyclerView also calls onScrolled after a
                    // layout pass without any user scroll.
                    if (dy != 0) partyProfileRequestViewModel.input.listScrolled(
                        linearLayoutManager.childCount,
                        linearLayoutManager.findLastVisibleItemPosition(),
                        linearLayoutManager.itemCount
                    )
                }
            })
        }

        // A pull to refresh reloads the same way a callReload event does.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swfPartyProfileRequestList).setOnRefreshListener {
            reloadFragment()
        }
    }

    private fun setObserver() {
        val output = partyProfileRequestViewModel.output
        output.callReload().observe(viewLifecycleOwner) {
            reloadFragment()
        }
        output.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                startLoading()
            } else {
                // The spinner is stopped once loading ends, whether the load came from a pull or
                // not.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swfPartyProfileRequestList).isRefreshing = false
                stopLoading()
            }
        }
        // Seeing the list marks the post's new requests as checked for the screen that opened it.
        output.responseSelectConnectLikeList().observe(viewLifecycleOwner) {
            partyProfileRequestListAdapter?.submitList(it)
            (activity as? RequestListActivity)?.successLoadRequestList()
        }
        output.isEmptyList().observe(viewLifecycleOwner) {
            // Only a true value clears the rows; false hides the empty text and keeps the current
            // list.
            if (it) {
                partyProfileRequestListAdapter?.submitList(emptyList())
            }
            requireView().findViewById<TextView>(R.id.tvPartyProfileRequestListEmpty).visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }
}
