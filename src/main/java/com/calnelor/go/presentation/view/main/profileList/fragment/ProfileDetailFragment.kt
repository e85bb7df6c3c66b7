/*
 * Shows the head profile of the recommended match list: its photos in a ViewPager and its detail
 * feed in a RecyclerView. Both are rebuilt each time the view model posts
 * setOtherProfileSubFragment. Data comes from MatchOtherProfileViewModel's initLoad, which runs on
 * the first resume while the parent is shown and otherwise only through compulsionReload.
 * compulsionReload does nothing until reConnectedWidget has run in onViewCreated. A reload that
 * falls due while the page is paused or hidden sets isCallReload instead, and onResume runs it
 * later; the countdown from setReloadTimer is shown as hours:minutes:seconds and reloads the list
 * at zero.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.MatchOtherProfileListApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.MatchOtherProfileViewModel
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.profileList.fragment.dto.ProfileDetailFragmentDTO
import com.calnelor.go.presentation.view.main.profileList.fragment.fragement.ProfileImageFragment
import com.calnelor.go.presentation.view.main.profileList.fragment.rv.ProfileDetailFeedItemData
import com.calnelor.go.presentation.view.main.profileList.fragment.rv.ProfileDetailFeedRvAdapter

/**
 * Opposite-sex profile list page: shows the head profile of the recommended list (photos, then
 * the detail feed) and counts down to the next match time.
 */
class ProfileDetailFragment : BaseProfileDetailFragment() {

    companion object {
        /**
         * The same key writes the DTO in newInstance and reads it in onCreate.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_DETAIL_FRAGMENT = "profile_detail_fragment_bundle"

        fun newInstance(viewCode: String) = ProfileDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_DETAIL_FRAGMENT, ProfileDetailFragmentDTO(viewCode))
            }
        }
    }

    /**
     * Lazy so it is first built after onCreate has copied viewCode from the arguments.
     */
    private val matchOtherProfileViewModel: MatchOtherProfileViewModel by lazy {
        ViewModelProvider(
            this, MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(viewCode = viewCode, commBaseApi = MatchOtherProfileListApiImpl(viewCode))
            )
        )[MatchOtherProfileViewModel::class.java]
    }

    private var profileDetailFeedRvAdapter: ProfileDetailFeedRvAdapter? = null

    /**
     * True between onPause and onResume; changeTimer reads it to defer a due reload.
     */
    private var isPause = false
    /**
     * Once set it is never cleared here, so later resumes rely only on isCallReload.
     */
    private var initLoadOnResume = false

    /**
     * Matches BusCallError.callViewClassName, which the api posts with its viewCode.
     */
    override fun currentFragmentName(): String = viewCode

    /**
     * The base reload always runs, then a known hidden parent stops the load. A null parent does
     * not stop it, because null == false is false.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        if (parentFragment?.isVisible == false) {
            return
        }

        compulsionReload()
    }

    override fun compulsionReload() {
        // isLoadReconnectedWidget is set at the end of reConnectedWidget; before that, this call
        // does nothing and isCallReload keeps its value.
        if (isLoadReconnectedWidget) {
            // The flag is cleared first so the next onResume does not repeat this reload.
            isCallReload = false

            // This calls the base reloadFragment directly, not this class's override, so the
            // visibility check there is bypassed.
            super.reloadFragment()
            matchOtherProfileViewModel.getInput().initLoad()
        }
    }

    /**
     * Marks a reload for the next onResume that finds the parent shown.
     */
    override fun setShowReloadFlag() {
        super.setShowReloadFlag()
        isCallReload = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getParcelable<ProfileDetailFragmentDTO>(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_DETAIL_FRAGMENT)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_detail, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached before reConnectedWidget turns on compulsionReload.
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

        // A reload marked while hidden or paused runs here once the parent is shown.
        if (parentFragment?.isVisible == true && isCallReload) {
            compulsionReload()
        }

        // the first load runs once, on the first resume while the parent is shown
        if (initLoadOnResume) {
            return
        }

        // If the parent is hidden on the first resume, initLoad waits for a later resume that
        // finds it shown.
        if (parentFragment?.isVisible == true) {
            matchOtherProfileViewModel.getInput().initLoad()
            initLoadOnResume = true
        }
    }

    private fun reConnectedWidget() {
        // The layout manager is set once here; setProfile replaces only the adapter.
        requireView().findViewById<RecyclerView>(R.id.rvProfileDetail).layoutManager = LinearLayoutManager(requireContext())
        // Both clicks are handled in onClick.
        requireView().findViewById<TextView>(R.id.tvProfileItemFavourDialogGuide).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.liProfileFavourDialogRoot).setOnClickListener(this)

        isLoadReconnectedWidget = true
    }

    private fun setViewModelOutput() {
        matchOtherProfileViewModel.getOutput().run {
            callReload().observe(viewLifecycleOwner) {
                reloadFragment()
            }

            isLoading().observe(viewLifecycleOwner) {
                // The loading state drives the base class's startLoading and stopLoading.
                if (it) startLoading() else stopLoading()
            }

            setReloadTimer().observe(viewLifecycleOwner) {
                changeTimer(it)
            }

            callReloadLeftMenu().observe(viewLifecycleOwner) {
                if (activity is MainActivity) {
                    (activity as MainActivity).loadLeftMenu()
                }
            }

            // The adapter fills the favour dialog from the emitted value before it is shown; with
            // no adapter the root is only made visible. Tapping the root hides it again in
            // onClick.
            showSelectOtherProfilePoint().observe(viewLifecycleOwner) {
                val liProfileFavourDialogRoot = requireView().findViewById<LinearLayout>(R.id.liProfileFavourDialogRoot)
                profileDetailFeedRvAdapter?.changeFillFavourDialogStart(it, liProfileFavourDialogRoot)
                liProfileFavourDialogRoot.visibility = View.VISIBLE
            }

            setOtherProfileSubFragment().observe(viewLifecycleOwner) {
                setProfile(it)
            }

            callUserServiceStop().observe(viewLifecycleOwner) {
                // callServicePause is the base class's handling of a stopped user service.
                callServicePause()
            }
        }
    }

    /**
     * Shows the head profile of the list, or only the message when the list is empty.
     */
    private fun setProfile(message: String?) {
        // A null message shows as ""; null and "" both hide the text.
        val tvProfileDetailMessage = requireView().findViewById<TextView>(R.id.tvProfileDetailMessage)
        tvProfileDetailMessage.text = message ?: ""
        tvProfileDetailMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE

        val vpProfileDetailImage = requireView().findViewById<ViewPager>(R.id.vpProfileDetailImage)
        val rvProfileDetail = requireView().findViewById<RecyclerView>(R.id.rvProfileDetail)

        // FragmentPagerAdapter finds its pages again by position tag, so the old photos are
        // dropped before a (possibly different) profile is shown.
        vpProfileDetailImage.adapter = null
        childFragmentManager.fragments.filterIsInstance<ProfileImageFragment>().takeIf { it.isNotEmpty() }?.let { oldPages ->
            childFragmentManager.beginTransaction().apply { oldPages.forEach { remove(it) } }.commitNowAllowingStateLoss()
        }

        // Only the first entry of matchList is displayed; an empty or missing list takes the
        // branch below.
        val matchListItem = matchOtherProfileViewModel.currentSelectMatchOtherProfileList?.matchList?.firstOrNull()
        // With no profile, the adapter, photo pager, feed and favour guide are all cleared or
        // hidden, leaving only the message.
        if (matchListItem == null) {
            profileDetailFeedRvAdapter = null
            rvProfileDetail.adapter = null
            vpProfileDetailImage.visibility = View.GONE
            rvProfileDetail.visibility = View.GONE
            requireView().findViewById<Group>(R.id.grpProfileItemFavourDialogGuide).visibility = View.GONE
            return
        }

        // The two lists stay index-aligned: a photo without appealTagName gets "", so three photos
        // with the second untagged give tags ["a", "", "c"].
        val photoList = ArrayList<String>()
        val photoTagNameList = ArrayList<String>()
        matchListItem.photoListResult?.forEach {
            photoList.add(it.photoUrl)
            photoTagNameList.add(it.appealTagName ?: "")
        }
        vpProfileDetailImage.adapter = ImageViewPagerAdapter(photoList, childFragmentManager)
        vpProfileDetailImage.visibility = View.VISIBLE

        // True when any interview element has elementType "text"; a null interviewList gives
        // false.
        val haveTextInterview = matchListItem.interviewList?.any { it.elementType == "text" } == true
        // The feed is built from three section items: header, body and last block.
        profileDetailFeedRvAdapter = ProfileDetailFeedRvAdapter(
            requireContext(),
            fragmentRootView,
            false,
            matchListItem,
            photoList,
            photoTagNameList,
            haveTextInterview,
            arrayListOf(
                ProfileDetailFeedItemData.HeaderFeedItemDTO(),
                ProfileDetailFeedItemData.BodyFeedItemDTO(),
                ProfileDetailFeedItemData.LastBlockFeedItemDTO()
            ),
            ProfileDetailRvItemClickListener()
        )
        rvProfileDetail.adapter = profileDetailFeedRvAdapter
        rvProfileDetail.visibility = View.VISIBLE

        // A missing matchUserId is passed as "".
        matchOtherProfileViewModel.getInput().updateOpenProfileCheck(
            matchListItem.matchUserId ?: "",
            matchListItem.serviceId,
            matchListItem.serviceRno
        )
    }

    /**
     * null hides the countdown; 0 means the next match time has come, so the list is reloaded (or
     * marked for reload while the page is not shown).
     */
    private fun changeTimer(millisUntilFinished: Long?) {
        // After the view is gone, a late timer value is ignored.
        val tvProfileDetailTimer = view?.findViewById<TextView>(R.id.tvProfileDetailTimer) ?: return

        if (millisUntilFinished == null) {
            tvProfileDetailTimer.visibility = View.GONE
            return
        }

        tvProfileDetailTimer.visibility = View.VISIBLE
        // Worked example: 3725000 ms gives 3725 s, so 3725 / 3600 = 1, 3725 % 3600 / 60 = 2, 3725
        // % 60 = 5, shown as "01:02:05"; 100 hours or more take three digits.
        val totalSecond = millisUntilFinished / 1000
        tvProfileDetailTimer.text = String.format("%02d:%02d:%02d", totalSecond / 3600, totalSecond % 3600 / 60, totalSecond % 60)

        if (millisUntilFinished == 0L) {
            // A null parent counts as shown here, because only an explicit false defers the
            // reload.
            if (!isPause && parentFragment?.isVisible != false) {
                reloadFragment()
            } else {
                isCallReload = true
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks registered in reConnectedWidget arrive here.
        when (v?.id) {
            // the favour click guide is shown once; closing it remembers that
            R.id.tvProfileItemFavourDialogGuide -> {
                // The preference records that the guide was closed, and both the adapter's favour
                // view guide and the layout's guide group are hidden.
                AppPreferences.setShowProfileFavourClickGuide(true)
                profileDetailFeedRvAdapter?.favourView?.showClickGuide(false)
                requireView().findViewById<Group>(R.id.grpProfileItemFavourDialogGuide).visibility = View.GONE
            }
            R.id.liProfileFavourDialogRoot -> {
                // Tapping the favour dialog root closes the dialog.
                v.visibility = View.GONE
            }
        }
    }
}
