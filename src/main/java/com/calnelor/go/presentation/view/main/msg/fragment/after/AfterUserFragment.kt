/*
 * Shows past matches in a four-column grid. AfterUserViewModel feeds the grid through LiveData
 * outputs and takes requests through its input. onCreate reads the view code from the argument
 * bundle, and the lazy view model captures viewCode on first access, so that first access has to
 * come after onCreate. onViewCreated builds the adapter, grid, scroll paging and swipe refresh
 * before it subscribes to the outputs, so every emitted list finds an adapter waiting. Profile
 * detail results come back through onActivityResult and either reload the whole list or ask the
 * view model to replace the item at the returned position.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.after

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.impl.AfterUserApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.AfterUserViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.msg.BaseMessageFragment
import com.calnelor.go.presentation.view.main.msg.fragment.after.data.AfterUserFragmentBundleData
import com.calnelor.go.presentation.view.main.msg.fragment.after.rv.AfterUserRvAdapter
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * Past matches, as a grid under one title row. The view model keeps an empty item at index 0 for
 * that title, so list positions and adapter positions are the same.
 */
class AfterUserFragment : BaseMessageFragment() {
    companion object {
        /**
         * Key that newInstance writes the bundle data under and onCreate reads it back from.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_AFTER_USER = "after_user_bundle"

        /**
         * The view code travels in the fragment arguments, which the framework restores when it
         * re-creates the fragment.
         */
        fun newInstance(viewCode: String): AfterUserFragment {
            return AfterUserFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_AFTER_USER, AfterUserFragmentBundleData(viewCode))
                }
            }
        }
    }

    /**
     * Number of grid columns; it is also the span given to the title row, so that row fills a
     * whole line.
     */
    private val afterItemSpanCount = 4
    /**
     * Created in setRv; it stays null until onViewCreated, which is why every caller uses a safe
     * call.
     */
    private var afterUserRvAdapter: AfterUserRvAdapter? = null

    /**
     * viewCode is read at first access and goes into both the factory and AfterUserApiImpl;
     * ViewModelProvider scoped to this fragment hands back the same instance on later calls.
     */
    val afterUserViewModel: AfterUserViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(MainViewModelFactory.CommViewModelParamData(
                viewCode,
                AfterUserApiImpl(viewCode)
            ))
        ).get(AfterUserViewModel::class.java)
    }

    /**
     * Profile screens echo this name back in CheckState.callViewName, and checkProfileResult drops
     * any result that carries a different name.
     */
    override fun currentFragmentName(): String {
        return viewCode
    }

    override fun reloadFragment() {
        super.reloadFragment()
        // The reloaded list does not come back here but arrives through the observed outputs in
        // setObserver.
        afterUserViewModel.input.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, or one without data, leaves the list untouched.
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

    private fun checkProfileResult(checkState: ProfileDetailFeedActivity.CheckState) {
        // A result from a profile opened by a different view is ignored.
        if (checkState.callViewName != currentFragmentName()) {
            return
        }

        val finishShowDialogMsg = checkState.finishShowDialogMsg
        if (!finishShowDialogMsg.isNullOrEmpty() && activity is BaseActivity) {
            (activity as BaseActivity).showNormalDialog(finishShowDialogMsg)
        }

        // These outcomes can change the list as a whole, so it is fetched again instead of
        // patched.
        if (checkState.isHighScore || checkState.isComplainUser || checkState.isBlockUser || checkState.isRequestError) {
            reloadFragment()
        } else if (checkState.sendLikeNormal || checkState.sendLikeManner || checkState.sendLikePass
            || checkState.sendReject || checkState.successMatching || checkState.sendAccept) {
            // A single-profile action replaces one item; checkState.position is the adapter
            // position passed to openActivityProfile, which indexes the view model's list
            // directly.
            afterUserViewModel.input.replaceItem(checkState.position, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, viewCode keeps whatever value the base class holds.
        arguments?.getParcelable<AfterUserFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_AFTER_USER)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_after_user, container, false)
        // The base class field is set on the line above, so the !! cannot fail here.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before setObserver, because list emissions are submitted to it.
        setRv()
        setObserver()
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed once, so only the first resume after it is set reloads.
        if (isOnResumeCallList) {
            isOnResumeCallList = false
            reloadFragment()
        }
    }

    private fun setRv() {
        afterUserRvAdapter = AfterUserRvAdapter(
            getString(ViewCodeState.지나간_이성.titleResId),
            getString(R.string.message_fragment_after_user_list_sub_title),
            object : AfterUserRvAdapter.AfterUserItemClickListener {
                override fun onClick(position: Int) {
                    // The clicked item is looked up in the adapter's current list; if the adapter
                    // is gone, the click does nothing.
                    val afterMatchListItem = afterUserRvAdapter?.currentList?.get(position) ?: return

                    // A DIALOG or TOAST message blocks the open and shows it; a SNACKBAR one blocks it silently.
                    afterMatchListItem.profileViewMessageInfo?.let {
                        // Any other message type, or no message info at all, falls through to
                        // opening the profile.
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

                    (activity as BaseActivity).openActivityProfile(
                        currentFragmentName(),
                        position,
                        false,
                        false,
                        afterMatchListItem.matchUserId,
                        afterMatchListItem.serviceId,
                        afterMatchListItem.serviceRno
                    )
                }
            }
        )

        val gridLayoutManager = GridLayoutManager(activity, afterItemSpanCount)
        // The title row (position 0) spans the whole row; each match takes one cell.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, with 9 matches the title takes the first line, then the matches
                // fill lines of 4, 4 and 1.
                return if (position == 0) afterItemSpanCount else 1
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvAfterUserList).apply {
            adapter = afterUserRvAdapter
            layoutManager = gridLayoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scroll events with dy of 0, such as layout passes, are skipped; the view
                    // model gets the visible child count, the last visible position and the total
                    // count so it can decide whether to page.
                    if (dy != 0) afterUserViewModel.input.listScrolled(
                        gridLayoutManager.childCount,
                        gridLayoutManager.findLastVisibleItemPosition(),
                        gridLayoutManager.itemCount
                    )
                }
            })
        }

        // The refresh spinner is cleared in the isLoading observer once loading ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swfAfterUserList).setOnRefreshListener {
            reloadFragment()
        }
    }

    private fun setObserver() {
        val output = afterUserViewModel.output
        output.callReload().observe(viewLifecycleOwner) {
            reloadFragment()
        }
        output.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                startLoading()
            } else {
                // Stops the swipe spinner along with the base loading indicator.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swfAfterUserList).isRefreshing = false
                stopLoading()
            }
        }
        output.responseSelectAfterMatchCardList().observe(viewLifecycleOwner) {
            // submitList diffs against the current list, so only changed cells rebind.
            afterUserRvAdapter?.submitList(it)
        }
        output.checkEmptyList().observe(viewLifecycleOwner) {
            if (it) {
                // An empty list also removes the title row, leaving only the empty-state text
                // visible.
                afterUserRvAdapter?.submitList(emptyList())
            }
            requireView().findViewById<TextView>(R.id.tvAfterUserListEmpty).visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }
}
