/*
 * The fragment reads its viewCode from the arguments in onCreate and then builds a view model that
 * is keyed to it. In onViewCreated it attaches the view model observers, then builds the pager and
 * the star widget, and the first load runs on the first resume while the parent is shown. A star
 * tap first passes a profile check and then goes to updateMatchEvalCard. The view model answers
 * through setEvalGradeSubFragment, which rebuilds the page list that the pager adapter shares.
 * isCallReload holds reloads deferred by activity results, the countdown or a hidden or paused
 * page, and onResume consumes it through compulsionReload.
 */
package com.calnelor.go.presentation.view.main.eval.fragment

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
import com.calnelor.go.data.api.impl.EvalGradeApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.EvalGradeViewModel
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.eval.BaseEvalFragment
import com.calnelor.go.presentation.view.main.eval.fragment.adapter.EvalGradeViewPagerAdapter
import com.calnelor.go.presentation.view.main.eval.fragment.data.EvalGradeFragmentDTO
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.SubEvalGradeFragment01
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.SubEvalGradeFragment02
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.SubEvalGradeFragment03
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.dto.SubEvalGradeFragmentDTO
import com.calnelor.go.presentation.view.main.profileList.fragment.view.FavourView
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity

/**
 * Charm evaluation: shows the head card of the eval list as swipeable pages and sends the star
 * point (1..10 half stars) chosen for it; the next card follows once the server has taken it.
 */
class EvalGradeFragment : BaseEvalFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the DTO and onCreate reads it back.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_EVAL_GRADE_FRAGMENT = "eval_grade_fragment_bundle"

        /**
         * viewCode travels in a parcelable argument rather than a field, so a recreated fragment
         * gets it again in onCreate.
         */
        fun newInstance(viewCode: String) = EvalGradeFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_EVAL_GRADE_FRAGMENT, EvalGradeFragmentDTO(viewCode))
            }
        }
    }

    /**
     * Lazy, so the factory and EvalGradeApiImpl receive viewCode only on first use, which is in
     * onViewCreated or onResume. That comes after onCreate has copied viewCode from the arguments,
     * so nothing may touch this earlier.
     */
    private val evalGradeViewModel: EvalGradeViewModel by lazy {
        ViewModelProvider(
            this, MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(viewCode = viewCode, commBaseApi = EvalGradeApiImpl(viewCode))
            )
        )[EvalGradeViewModel::class.java]
    }

    /**
     * One list instance is owned here and handed by reference to the pager adapter; setSubFragment
     * clears and refills it and then notifies the adapter.
     */
    private val baseEvalGradeFragmentList = ArrayList<BaseEvalGradeFragment>()
    private lateinit var evalGradeViewPagerAdapter: EvalGradeViewPagerAdapter
    private lateinit var favourView: FavourView

    /**
     * Set in onPause and cleared in onResume; changeTimer uses it to defer a reload instead of
     * running it while paused.
     */
    private var isPause = false
    /**
     * Becomes true after the first initLoad from onResume, so later resumes only handle pending
     * reloads.
     */
    private var initLoadOnResume = false

    /**
     * Matches BusCallError.callViewClassName (the api's viewCode) and the profile result's
     * callViewName.
     */
    override fun currentFragmentName(): String = viewCode

    override fun reloadFragment() {
        super.reloadFragment()

        // A null parent gives null == false, which is false, so a fragment without a parent still
        // reloads; only a parent known to be hidden stops it.
        if (parentFragment?.isVisible == false) {
            return
        }

        compulsionReload()
    }

    override fun compulsionReload() {
        // Before reConnectedWidget has built the pager and star view, nothing happens and
        // isCallReload keeps its value, so the reload stays pending for a later resume.
        if (isLoadReconnectedWidget) {
            // Cleared before reloading so that onResume does not run the same reload again.
            isCallReload = false

            super.reloadFragment()
            evalGradeViewModel.input.initLoad()
        }
    }

    override fun setShowReloadFlag() {
        super.setShowReloadFlag()
        // Also marks a reload as pending, so the next resume with a visible parent reloads through
        // compulsionReload.
        isCallReload = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result or one without data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            // the original screen extends the feed screen and returns the same check state
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED, BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                val checkState: ProfileDetailFeedActivity.CheckState = data.getParcelableExtra("check_state_data") ?: return
                // Results that belong to another screen are ignored; callViewName carries the
                // viewCode that was passed to openActivityProfile.
                if (checkState.callViewName != currentFragmentName()) return

                val finishShowDialogMsg = checkState.finishShowDialogMsg
                if (!finishShowDialogMsg.isNullOrEmpty()) {
                    (activity as? BaseActivity)?.showNormalDialog(msg = finishShowDialogMsg)
                }

                // a card the user acted on in the profile screen is dropped locally
                if (checkState.sendLikeNormal || checkState.sendLikeManner || checkState.sendLikePass
                    || checkState.sendReject || checkState.successMatching || checkState.sendAccept
                ) {
                    evalGradeViewModel.removeAndSetNext("")
                }

                // complaint, block or error leave a reload for the next resume
                if (checkState.isComplainUser || checkState.isBlockUser || checkState.isRequestError) {
                    // Only a flag is set. onActivityResult runs before onResume, which then sees
                    // the flag and reloads if the parent is visible.
                    isCallReload = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getParcelable<EvalGradeFragmentDTO>(DEF_FRAGMENT_BUNDLE_ARG_KEY_EVAL_GRADE_FRAGMENT)?.let {
            // Without arguments, viewCode keeps whatever value the base class gives it.
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_eval_grade, container, false)
        // The root view is stored in fragmentRootView for the base class as well as returned.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers may be attached before favourView exists, because LiveData only delivers
        // values once the view lifecycle has started, and by then reConnectedWidget has run.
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

        // A pending reload is handled first, so a deferred reload set by onActivityResult,
        // changeTimer or setShowReloadFlag takes effect as soon as the page comes back.
        if (parentFragment?.isVisible == true && isCallReload) {
            compulsionReload()
        }

        // the first load runs once, on the first resume while the parent is shown
        if (initLoadOnResume) {
            return
        }

        // Unlike reloadFragment, this test needs a parent that is shown, so with no parent
        // fragment the first load is not started here.
        if (parentFragment?.isVisible == true) {
            evalGradeViewModel.input.initLoad()
            initLoadOnResume = true
        }
    }

    private fun reConnectedWidget() {
        evalGradeViewPagerAdapter = EvalGradeViewPagerAdapter(childFragmentManager, baseEvalGradeFragmentList)
        // The adapter wraps baseEvalGradeFragmentList itself, so later clear and add calls change
        // what it shows.
        requireView().findViewById<ViewPager>(R.id.vpEvalGrade).adapter = evalGradeViewPagerAdapter

        favourView = FavourView(requireContext(), false, 0, "y", "n", object : FavourView.ClickListener {
            override fun onClick(point: Int) {
                // The point guide is hidden on the first tap.
                favourView.showClickGuide(false)

                // When the profile check reports that an update is needed, the stars are reset to
                // zero and no point is sent.
                if (checkRequestProfileUpdate()) {
                    favourView.changeFillStart(0)
                    return
                }

                evalGradeViewModel.input.updateMatchEvalCard(point)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.liEvalGradeFavourRoot).addView(favourView)

        // From here on compulsionReload is allowed to run.
        isLoadReconnectedWidget = true
    }

    private fun setViewModelOutput() {
        evalGradeViewModel.output.run {
            callReload().observe(viewLifecycleOwner) {
                reloadFragment()
            }

            isLoading().observe(viewLifecycleOwner) {
                if (it) startLoading() else stopLoading()
            }

            // Only the guide text and its visibility change; the event's value is not used.
            showFirstEvalGradeGuide().observe(viewLifecycleOwner) {
                favourView.setGuideText(getString(R.string.eval_grade_guide_select_point))
                favourView.showClickGuide(true)
            }

            // The value is the remaining time in milliseconds, or null to hide the countdown.
            setReloadTimer().observe(viewLifecycleOwner) {
                changeTimer(it)
            }

            // The left menu reloads only when the host is MainActivity; any other host ignores the
            // event.
            callReloadLeftMenu().observe(viewLifecycleOwner) {
                if (activity is MainActivity) {
                    (activity as MainActivity).loadLeftMenu()
                }
            }

            showSelectEvalPoint().observe(viewLifecycleOwner) {
                favourView.changeFillStart(it)
            }

            // The emitted string is the message shown above the pages, and an empty string hides
            // it.
            setEvalGradeSubFragment().observe(viewLifecycleOwner) {
                setSubFragment(it)
            }

            callUserServiceStop().observe(viewLifecycleOwner) {
                callServicePause()
            }
        }
    }

    /**
     * Pages of the head card: pageList[0] with badges and profile, pageList[1] with interview
     * tags, and one photo page for each further entry. Without a card only the message is shown.
     */
    private fun setSubFragment(message: String) {
        // The old pages are cleared first, so an empty or missing card leaves the pager with no
        // pages.
        baseEvalGradeFragmentList.clear()

        val tvEvalGradeMessage = requireView().findViewById<TextView>(R.id.tvEvalGradeMessage)
        tvEvalGradeMessage.text = message
        tvEvalGradeMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE

        val selectMatchEvalCardList = evalGradeViewModel.currentSelectMatchEvalCardList
        // Only the first card in matchList is shown; the others wait until the view model moves
        // on.
        val matchListItem = selectMatchEvalCardList?.matchList?.firstOrNull()
        if (matchListItem == null) {
            // INVISIBLE keeps the pager's space in the layout, while the star row is removed
            // entirely.
            requireView().findViewById<ViewPager>(R.id.vpEvalGrade).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.liEvalGradeFavourRoot).visibility = View.GONE
        } else {
            // All pages of the card share this one DTO; a null sampleMatchYn becomes an empty
            // string.
            val subEvalGradeFragmentDTO = SubEvalGradeFragmentDTO(
                profileCompleteYn = evalGradeViewModel.profileCompleteYn,
                selfPhotoInspState = evalGradeViewModel.selfPhotoInspState,
                mainPhotoInspState = evalGradeViewModel.mainPhotoInspState,
                sampleMatchYn = selectMatchEvalCardList.sampleMatchYn ?: ""
            )

            // For example, a pageList of four entries yields SubEvalGradeFragment01,
            // SubEvalGradeFragment02, and SubEvalGradeFragment03 for positions 2 and 3.
            matchListItem.pageList.indices.forEach { position ->
                baseEvalGradeFragmentList.add(
                    when (position) {
                        0 -> SubEvalGradeFragment01.newInstance(matchListItem, subEvalGradeFragmentDTO)
                        1 -> SubEvalGradeFragment02.newInstance(matchListItem, subEvalGradeFragmentDTO)
                        else -> SubEvalGradeFragment03.newInstance(matchListItem, subEvalGradeFragmentDTO, position)
                    }
                )
            }

            // The stars are cleared so that a new card never shows the previous card's point.
            favourView.changeFillStart(0)
            requireView().findViewById<ViewPager>(R.id.vpEvalGrade).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.liEvalGradeFavourRoot).visibility = View.VISIBLE
        }

        // The notify runs in both branches, so the pager also drops the pages of the old card when
        // no new one arrived.
        evalGradeViewPagerAdapter.notifyDataSetChanged()
        // The pager jumps to the first page without animation, because the page index from the
        // previous card has no meaning for the new one.
        requireView().findViewById<ViewPager>(R.id.vpEvalGrade).setCurrentItem(0, false)
    }

    /**
     * null hides the countdown; 0 means the next eval time has come, so the list is reloaded (or
     * marked for reload while the page is not shown).
     */
    private fun changeTimer(millisUntilFinished: Long?) {
        // After the view is destroyed the view is null, so the tick is dropped.
        val tvEvalGradeTimer = view?.findViewById<TextView>(R.id.tvEvalGradeTimer) ?: return

        if (millisUntilFinished == null) {
            tvEvalGradeTimer.visibility = View.GONE
            return
        }

        tvEvalGradeTimer.visibility = View.VISIBLE
        val totalSecond = millisUntilFinished / 1000
        // Integer division splits the seconds; for example 3,725,000 ms gives 3725 s, which prints
        // as 01:02:05.
        tvEvalGradeTimer.text = String.format("%02d:%02d:%02d", totalSecond / 3600, totalSecond % 3600 / 60, totalSecond % 60)

        // Only an exact 0 triggers the reload, so ticks above zero only update the text.
        if (millisUntilFinished == 0L) {
            // A null parent counts as shown here, while a paused page or a hidden parent defers
            // the reload to the next resume.
            if (!isPause && parentFragment?.isVisible != false) {
                reloadFragment()
            } else {
                isCallReload = true
            }
        }
    }

    /**
     * A true result blocks the star send in the click listener. The cast assumes the host is a
     * BaseActivity.
     */
    private fun checkRequestProfileUpdate() = CheckRequestProfileUpdate.check(
        activity as BaseActivity,
        evalGradeViewModel.profileCompleteYn,
        evalGradeViewModel.mainPhotoInspState,
        evalGradeViewModel.selfPhotoInspState
    )

    /**
     * Opens the head card's profile; called by the sub pages on a photo tap.
     */
    fun openProfile() {
        // The open is reported to the view model with the same user, service and row ids that the
        // profile screen receives.
        evalGradeViewModel.input.updateOpenProfileCheck(evalGradeViewModel.matchUserId, evalGradeViewModel.serviceId, evalGradeViewModel.serviceRno)

        (activity as BaseActivity).openActivityProfile(
            currentFragmentName(),
            0,
            false,
            false,
            evalGradeViewModel.matchUserId,
            evalGradeViewModel.serviceId,
            evalGradeViewModel.serviceRno
        )
    }

    override fun onClick(v: View?) {
    }
}
