/*
 * Shows the first card of the real-time match list as a ViewPager with one sub-fragment per page
 * of that card, driven by the LiveData outputs of MatchRealTimeViewModel. The first load waits for
 * a resume while the parent fragment is visible. Later reloads go through reloadFragment or
 * compulsionReload, and these do nothing until onViewCreated has wired the widgets. While the page
 * is hidden or paused, events that would reload (the timer reaching zero, complaint, block or
 * error from the profile screen, setShowReloadFlag) set isCallReload instead, and onResume then
 * performs the reload. Pass and add-card taps go to the ViewModel, and add-card first asks for
 * confirmation and checks the stored heart count.
 */
package com.calnelor.go.presentation.view.main.match.real

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.MatchRealTimeApiImpl
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.SelectMatchRealtimeCardList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.MatchRealTimeViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.match.BaseMatchFragment
import com.calnelor.go.presentation.view.main.match.real.adapter.MatchRealTimeViewPagerAdapter
import com.calnelor.go.presentation.view.main.match.real.data.MatchRealFragmentBundleData
import com.calnelor.go.presentation.view.main.match.real.fragment.BaseMatchRealTimeFragment
import com.calnelor.go.presentation.view.main.match.real.fragment.SubMatchRealTimeFragment01
import com.calnelor.go.presentation.view.main.match.real.fragment.SubMatchRealTimeFragment02
import com.calnelor.go.presentation.view.main.match.real.fragment.SubMatchRealTimeFragment03
import com.calnelor.go.presentation.view.main.match.real.fragment.dto.SubMatchRealTimeFragmentDTO
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity

/**
 * Real-time match page: shows the head card of the real-time list as swipeable pages, passes it,
 * buys more cards with hearts and counts down to the next match time.
 */
class MatchRealTimeFragment : BaseMatchFragment() {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_REAL_FRAGMENT = "match_real_fragment_bundle"

        fun newInstance(viewCode: String) = MatchRealTimeFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_REAL_FRAGMENT, MatchRealFragmentBundleData(viewCode))
            }
        }
    }

    /**
     * Lazy, so it is built on first use in onViewCreated, after onCreate has set viewCode from the
     * arguments. The factory and the api both receive that code.
     */
    private val matchRealTimeViewModel: MatchRealTimeViewModel by lazy {
        ViewModelProvider(
            this, MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(viewCode = viewCode, commBaseApi = MatchRealTimeApiImpl(viewCode))
            )
        )[MatchRealTimeViewModel::class.java]
    }

    /**
     * The pager adapter holds this same list; setSubFragment clears and refills it, then notifies
     * the adapter.
     */
    private val baseMatchRealTimeFragmentList = ArrayList<BaseMatchRealTimeFragment>()
    private lateinit var matchRealTimeViewPagerAdapter: MatchRealTimeViewPagerAdapter

    /**
     * Set in onPause and cleared in onResume; changeTimer reads it to decide whether to defer a
     * reload.
     */
    private var isPause = false
    /**
     * Makes the first initLoad run on one qualifying resume only.
     */
    private var initLoadOnResume = false

    /**
     * Matches BusCallError.callViewClassName (the api's viewCode) and the profile result's
     * callViewName.
     */
    override fun currentFragmentName(): String = viewCode

    override fun reloadFragment() {
        super.reloadFragment()

        // Only a parent known to be hidden stops the reload. A null parent passes, because the
        // test is == false. The base reload above has already run either way.
        if (parentFragment?.isVisible == false) {
            return
        }

        compulsionReload()
    }

    override fun compulsionReload() {
        // isLoadReconnectedWidget becomes true at the end of reConnectedWidget, so before that
        // this does nothing and isCallReload stays as it was. It calls the base reloadFragment
        // directly, which skips this class's visibility check.
        if (isLoadReconnectedWidget) {
            isCallReload = false

            super.reloadFragment()
            matchRealTimeViewModel.input.initLoad()
        }
    }

    override fun setShowReloadFlag() {
        super.setShowReloadFlag()
        isCallReload = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Canceled results, and results without data, are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            // the original screen extends the feed screen and returns the same check state
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                val checkState: ProfileDetailFeedActivity.CheckState = data.getParcelableExtra("check_state_data") ?: return
                // Results opened from another view carry a different callViewName and are ignored.
                if (checkState.callViewName != currentFragmentName()) return

                val finishShowDialogMsg = checkState.finishShowDialogMsg
                if (!finishShowDialogMsg.isNullOrEmpty()) {
                    (activity as? BaseActivity)?.showNormalDialog(msg = finishShowDialogMsg)
                }

                // a card the user acted on in the profile screen is dropped locally
                if (checkState.sendLikeNormal || checkState.sendLikeManner || checkState.sendLikePass
                    || checkState.sendReject || checkState.successMatching || checkState.sendAccept
                ) {
                    matchRealTimeViewModel.input.showNextMatch()
                }

                // complaint, block or error leave a reload for the next resume
                if (checkState.isComplainUser || checkState.isBlockUser || checkState.isRequestError) {
                    isCallReload = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getParcelable<MatchRealFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_REAL_FRAGMENT)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_match_realtime, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they end with the view and are registered again
        // when the view is recreated.
        setViewModelOutput()
        reConnectedWidget()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false

        // A reload left pending while the page was hidden or paused runs here once the parent is
        // visible.
        if (parentFragment?.isVisible == true && isCallReload) {
            compulsionReload()
        }

        // the first load runs once, on the first resume while the parent is shown
        if (initLoadOnResume) {
            return
        }

        // If the parent is not visible, the first load waits for a later resume.
        if (parentFragment?.isVisible == true) {
            matchRealTimeViewModel.input.initLoad()
            initLoadOnResume = true
        }
    }

    private fun reConnectedWidget() {
        matchRealTimeViewPagerAdapter = MatchRealTimeViewPagerAdapter(childFragmentManager, baseMatchRealTimeFragmentList)
        requireView().findViewById<ViewPager>(R.id.vpMatchRealtime).adapter = matchRealTimeViewPagerAdapter

        requireView().findViewById<TextView>(R.id.tvMatchRealtimePass).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMatchRealtimeAddCard).setOnClickListener(this)

        isLoadReconnectedWidget = true
    }

    private fun setViewModelOutput() {
        matchRealTimeViewModel.output.run {
            // Routed through reloadFragment, so this reload is also skipped while the parent is
            // hidden.
            callReload().observe(viewLifecycleOwner) {
                reloadFragment()
            }

            isLoading().observe(viewLifecycleOwner) {
                if (it) startLoading() else stopLoading()
            }

            responseSelectMatchRealtimeCardList().observe(viewLifecycleOwner) {
                setSubFragment(it)
            }

            // A pass redraws from the ViewModel's current list; the value this LiveData emits is
            // not used.
            resultPassMatchRealtimeCard().observe(viewLifecycleOwner) {
                setSubFragment(matchRealTimeViewModel.currentSelectMatchRealtimeCardList)
            }

            // The heart count changed, so MainActivity reloads its left menu.
            reloadHeartInfo().observe(viewLifecycleOwner) {
                if (activity is MainActivity) {
                    (activity as MainActivity).loadLeftMenu()
                }
            }

            setReloadTimer().observe(viewLifecycleOwner) {
                changeTimer(it)
            }
        }
    }

    /**
     * Pages of the head card: pageList[0] with badges and profile, pageList[1] with interview
     * tags, and one photo page for each further entry. An empty list shows the server message and
     * the add-card button.
     */
    private fun setSubFragment(selectMatchRealtimeCardList: SelectMatchRealtimeCardList?) {
        // Old pages are removed first. The adapter holds this same list, so it must be notified
        // afterwards.
        baseMatchRealTimeFragmentList.clear()

        // Only the head card is shown. A null list, a null matchList and an empty matchList all
        // lead to the empty state.
        val matchListItem = selectMatchRealtimeCardList?.matchList?.firstOrNull()
        if (matchListItem == null) {
            requireView().findViewById<ViewPager>(R.id.vpMatchRealtime).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMatchRealtimePass).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.liMatchRealtimeEmptyRoot).visibility = View.VISIBLE
            // A missing message shows empty text.
            requireView().findViewById<TextView>(R.id.tvMatchRealtimeEmptyMsg).text = selectMatchRealtimeCardList?.messageInfo?.message ?: ""
        } else {
            val subMatchRealTimeFragmentDTO = SubMatchRealTimeFragmentDTO(
                profileCompleteYn = matchRealTimeViewModel.profileCompleteYn,
                selfPhotoInspState = matchRealTimeViewModel.selfPhotoInspState,
                mainPhotoInspState = matchRealTimeViewModel.mainPhotoInspState,
                sampleMatchYn = selectMatchRealtimeCardList.sampleMatchYn
            )

            // For example, a card with four pages yields Fragment01, Fragment02, then Fragment03
            // at positions 2 and 3.
            matchListItem.pageList.indices.forEach { position ->
                baseMatchRealTimeFragmentList.add(
                    when (position) {
                        0 -> SubMatchRealTimeFragment01.newInstance(matchListItem, subMatchRealTimeFragmentDTO)
                        1 -> SubMatchRealTimeFragment02.newInstance(matchListItem, subMatchRealTimeFragmentDTO)
                        else -> SubMatchRealTimeFragment03.newInstance(matchListItem, subMatchRealTimeFragmentDTO, position)
                    }
                )
            }

            requireView().findViewById<LinearLayout>(R.id.liMatchRealtimeEmptyRoot).visibility = View.GONE
            requireView().findViewById<ViewPager>(R.id.vpMatchRealtime).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMatchRealtimePass).visibility = View.VISIBLE
        }

        // Runs in both branches, so the pager always reflects the refilled or emptied list.
        matchRealTimeViewPagerAdapter.notifyDataSetChanged()
        // Returns to the first page without animation after each refill.
        requireView().findViewById<ViewPager>(R.id.vpMatchRealtime).setCurrentItem(0, false)
    }

    /**
     * null hides the countdown; 0 means the next match time has come, so the list is reloaded
     * (or marked for reload while the page is not shown).
     */
    private fun changeTimer(millisUntilFinished: Long?) {
        // Returns when the view is gone, since the timer can tick after the view is destroyed.
        val tvMatchRealtimeTimer = view?.findViewById<TextView>(R.id.tvMatchRealtimeTimer) ?: return

        if (millisUntilFinished == null) {
            tvMatchRealtimeTimer.visibility = View.GONE
            return
        }

        tvMatchRealtimeTimer.visibility = View.VISIBLE
        // For example, 3,725,000 ms gives 3725 s, shown as 01:02:05 (3725 / 3600 = 1, 125 / 60 =
        // 2, remainder 5).
        val totalSecond = millisUntilFinished / 1000
        tvMatchRealtimeTimer.text = String.format("%02d:%02d:%02d", totalSecond / 3600, totalSecond % 3600 / 60, totalSecond % 60)

        if (millisUntilFinished == 0L) {
            // != false treats a missing parent as visible.
            if (!isPause && parentFragment?.isVisible != false) {
                reloadFragment()
            } else {
                isCallReload = true
            }
        }
    }

    /**
     * Opens the head card's profile; called by the sub pages on a photo tap.
     */
    fun openProfile() {
        (activity as BaseActivity).openActivityProfile(
            currentFragmentName(),
            0,
            false,
            false,
            matchRealTimeViewModel.matchUserId,
            matchRealTimeViewModel.serviceId,
            matchRealTimeViewModel.serviceRno
        )
    }

    private fun askAddMatchRealtimeCard() {
        // Until a list has loaded there is no price to show, so the tap does nothing.
        val selectMatchRealtimeCardList = matchRealTimeViewModel.currentSelectMatchRealtimeCardList ?: return

        (activity as BaseActivity).showAskUseHeartDialog(
            type = HeartDialog.HeartType.HEART,
            title = selectMatchRealtimeCardList.addCardHeartQty.toString(),
            btnOkTitle = getString(R.string.more_card_btn_title),
            content = String.format(
                getString(R.string.card_today_card_add_more_card_ask_dialog_msg),
                selectMatchRealtimeCardList.addCardPeople
            )
        ).subscribe { result ->
            if (result) {
                // The stored heart count is a string, and an unparseable value counts as 0. For
                // example, "3" against a price of 5 shows the not-enough dialog and sends no
                // request.
                if ((AppPreferences.getUserHeartQty().toIntOrNull() ?: 0) < selectMatchRealtimeCardList.addCardHeartQty) {
                    (activity as BaseActivity).showNotEnoughHeartDialog()
                    return@subscribe
                }

                matchRealTimeViewModel.input.requestUpdateAddMatchRealtimeCard()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Pass goes straight to the ViewModel, and its result redraws the pages through
            // resultPassMatchRealtimeCard.
            R.id.tvMatchRealtimePass -> matchRealTimeViewModel.input.requestUpdatePassMatchRealtimeCard()
            R.id.tvMatchRealtimeAddCard -> askAddMatchRealtimeCard()
        }
    }
}
