/*
 * Hosts a pager of up to three lounge sub-pages (party feed, self introduction, story) and drives
 * a floating button menu whose views live in the host activity's layout. setSocialSubFragment
 * builds tabTitleList and baseSocialFragmentList in lockstep from the Main.Social visibility
 * flags. setUiViewPager wires those lists into the ViewPager and tab layout, then checkShowPage
 * picks the first page from the menu id given to newInstance. currentFragmentPosition, kept
 * current by the page listener, routes resume calls, titles and floating button actions to the
 * visible child. clickFloatingButton expands or collapses the buttons by re-constraining them with
 * an animated ConstraintSet, and isMenuCollapsed tracks which state is showing.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.TabMenuUtil.Main
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.CommTabLayout
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.lounge.activity._my.SocialMyActivity
import com.calnelor.go.presentation.view.main.lounge.activity.filter.SocialFilterActivity
import com.calnelor.go.presentation.view.main.lounge.activity.filter.dto.SocialFilterDTO
import com.calnelor.go.presentation.view.main.lounge.adapter.LoungeViewPagerAdapter
import com.calnelor.go.presentation.view.main.lounge.fragment.dto.FilterResultDTO
import com.calnelor.go.presentation.view.main.lounge.fragment.dto.SocialFragmentDTO
import com.calnelor.go.presentation.view.main.lounge.fragment.party.FeedListFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.self.SelfFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.story.StoryFragment

class LoungeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_FRAGMENT = "social_fragment_bundle"

        const val DEF_INTENT_KEY_SOCIAL_ADD_RESULT = "social_add_result"
        const val DEF_INTENT_KEY_FILTER_SETTING_RESULT = "filter_setting_result"

        private const val DEF_ACTIVITY_RESULT_REQUEST_CODE_START_FILTER_ACTIVITY = 4000

        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 4

        /**
         * Stores the requested menu id in a parcelable argument so it survives fragment
         * re-creation; onCreate reads it back into showPageMenuId.
         */
        fun newInstance(showPageMenuId: String): LoungeFragment {
            return LoungeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_FRAGMENT,
                        SocialFragmentDTO(showPageMenuId)
                    )
                }
            }
        }
    }

    /**
     * Set only when the party page is visible, and replaced by a new instance each time
     * setSocialSubFragment runs.
     */
    var feedListFragment: FeedListFragment? = null
    private var selfFragment: SelfFragment? = null
    private var storyFragment: StoryFragment? = null

    /**
     * Index shared by baseSocialFragmentList and tabTitleList; changed only by onPageSelected, so
     * it starts at 0 until the pager reports a selection.
     */
    private var currentFragmentPosition = 0

    /**
     * Assigned in setSocialSubFragment during onViewCreated, so getCurrentTitle called before the
     * view exists throws UninitializedPropertyAccessException.
     */
    lateinit var tabTitleList: ArrayList<String>
    /**
     * True while the buttons are folded behind the main button; clickFloatingButton flips it at
     * the end of every call.
     */
    private var isMenuCollapsed = true
    val baseSocialFragmentList = ArrayList<BaseLoungeFragment>()

    private var showPageMenuId = ""

    /**
     * Animation length in milliseconds for a plain toggle; clickFloatingButton drops it to 0 when
     * a state is forced.
     */
    private val floatButtonCollapsedDuration = 300L

    /**
     * Also passed to openActivityAddFeed when the add button is used, so callers receive this
     * class's simple name.
     */
    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    /**
     * Forwards the reload to every child page, not just the visible one.
     */
    override fun reloadFragment() {
        baseSocialFragmentList.forEach {
            it.reloadFragment()
        }
    }

    /**
     * Every child sees every result first, so children can handle their own request codes; only
     * after that is the filter result applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        baseSocialFragmentList.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }

        if (requestCode == DEF_ACTIVITY_RESULT_REQUEST_CODE_START_FILTER_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let { intentData ->
                    val filterResultDTO = intentData.getParcelableExtra<FilterResultDTO>(
                        DEF_INTENT_KEY_FILTER_SETTING_RESULT
                    )
                    // Only children whose socialType value equals the returned filterType reload.
                    // For example, a filter opened from the story page returns the story type's
                    // value, so only the story child reloads. Children with no socialType are
                    // skipped.
                    baseSocialFragmentList.forEach {
                        val socialType = it.socialType
                        if (socialType != null && socialType.value == filterResultDTO?.filterType) {
                            it.reloadFragment()
                        }
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // Only the page at currentFragmentPosition is told to resume; the guard covers the case
        // where all three Main.Social pages are hidden and the list is empty.
        if (baseSocialFragmentList.isNotEmpty()) {
            baseSocialFragmentList[currentFragmentPosition].onResume()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the arguments or the DTO are missing, showPageMenuId stays empty and checkShowPage
        // falls back to page 0.
        arguments?.getParcelable<SocialFragmentDTO>(
            DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_FRAGMENT
        )?.let {
            showPageMenuId = it.showPageMenuId
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in the base class's fragmentRootView as well as returned.
        fragmentRootView = inflater.inflate(R.layout.fragment_social, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, and setSocialSubFragment discards the old children each
        // time, so a re-created view gets new child instances.
        reConnectedWidget()
    }

    /**
     * The main button only toggles the menu. For fab1 to fab3, the current child gets the first
     * chance through checkFabIconClickBefore; when it returns true, the menu just toggles and no
     * screen opens.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        when (view.id) {
            R.id.fab -> {
                clickFloatingButton()
            }
            //필터
            R.id.fab1 -> {
                //하위 Fragment에서 처리
                if (baseSocialFragmentList[currentFragmentPosition].checkFabIconClickBefore(R.id.fab1)) {
                    clickFloatingButton()
                    return
                }

                // Forces the menu collapsed without animation one second later, while the filter
                // screen is being launched.
                Handler(Looper.getMainLooper()).postDelayed({
                    clickFloatingButton(false)
                }, 1000)
                callSocialFilter()
            }
            //마이피드
            R.id.fab2 -> {
                //하위 Fragment에서 처리
                if (baseSocialFragmentList[currentFragmentPosition].checkFabIconClickBefore(R.id.fab2)) {
                    clickFloatingButton()
                    return
                }

                Handler(Looper.getMainLooper()).postDelayed({
                    clickFloatingButton(false)
                }, 1000)
                startActivity(Intent(context, SocialMyActivity::class.java))
            }
            //등록
            R.id.fab3 -> {
                //하위 Fragment에서 처리
                if (baseSocialFragmentList[currentFragmentPosition].checkFabIconClickBefore(R.id.fab3)) {
                    clickFloatingButton()
                    return
                }

                Handler(Looper.getMainLooper()).postDelayed({
                    clickFloatingButton(false)
                }, 1000)
                // Opens the add screen only when the current child has a socialType, and passes
                // that type with this fragment's name.
                baseSocialFragmentList[currentFragmentPosition].socialType?.run {
                    (activity as BaseActivity).openActivityAddFeed(
                        currentFragmentName(),
                        this
                    )
                }
            }
        }
    }

    /**
     * The pager must be set up first because changeFloatingButton indexes baseSocialFragmentList,
     * which setUiViewPager fills.
     */
    private fun reConnectedWidget() {
        setUiViewPager()
        setUiFloatingBtn()
        changeFloatingButton(currentFragmentPosition)
    }

    /**
     * The buttons belong to the activity layout, not this fragment's view, so they are looked up
     * through requireActivity and re-pointed at this fragment on every view creation.
     */
    private fun setUiFloatingBtn() {
        requireActivity().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(this)
        requireActivity().findViewById<FloatingActionButton>(R.id.fab1).setOnClickListener(this)
        requireActivity().findViewById<FloatingActionButton>(R.id.fab2).setOnClickListener(this)
        requireActivity().findViewById<FloatingActionButton>(R.id.fab3).setOnClickListener(this)
    }

    private fun setUiViewPager() {
        setSocialSubFragment()

        // With exactly one page, the tabs are hidden and the main title uses that page's own menu
        // name. With zero or several pages, the section title is used and the tabs are shown.
        if (baseSocialFragmentList.size == 1) {
            requireView().findViewById<CommTabLayout>(R.id.tl_social).visibility = View.GONE

            // Checks Party, Self, Story in the same order setSocialSubFragment adds them, so the
            // title names the one page in the list.
            if (Main.Social.Party.visible) {
                (activity as MainActivity).setMainTitle(Main.Social.Party.menuName)
            } else if (Main.Social.Self.visible) {
                (activity as MainActivity).setMainTitle(Main.Social.Self.menuName)
            } else if (Main.Social.Story.visible) {
                (activity as MainActivity).setMainTitle(Main.Social.Story.menuName)
            }
        } else {
            (activity as MainActivity).setMainTitle(Main.Social.menuName)
            requireView().findViewById<CommTabLayout>(R.id.tl_social).visibility = View.VISIBLE
        }

        requireView().findViewById<ViewPager>(R.id.vp_social).apply {
            adapter =
                LoungeViewPagerAdapter(childFragmentManager, baseSocialFragmentList)
        }

        requireView().findViewById<ViewPager>(R.id.vp_social).apply {
            // The limit of 4 exceeds the at most three pages, so every child stays alive off
            // screen and keeps its state while swiping.
            offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        }

        requireView().findViewById<ViewPager>(R.id.vp_social).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Each page change relabels the buttons for the new page's type and forces the
                // menu collapsed without animation.
                override fun onPageSelected(position: Int) {
                    currentFragmentPosition = position
                    changeFloatingButton(currentFragmentPosition)
                    clickFloatingButton(false)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        )

        // setupWithViewPager creates one tab per adapter page; the titles are then applied from
        // tabTitleList, which is index-aligned with the pages.
        requireView().findViewById<CommTabLayout>(R.id.tl_social).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.vp_social)
        )
        requireView().findViewById<CommTabLayout>(R.id.tl_social)
            .setTitlesAtTabs(tabTitleList)

        if (tabTitleList.isNotEmpty()) {
            // Splits the base padding evenly between tabs, for example 90 with three tabs gives 30
            // on each side; the isNotEmpty guard avoids dividing by zero.
            val horizontalPadding = defTabLayoutIndicatorPadding / tabTitleList.size
            wrapTabIndicatorToTitle(
                requireView().findViewById<CommTabLayout>(R.id.tl_social) as TabLayout,
                horizontalPadding,
                horizontalPadding
            )
        }

        checkShowPage()
    }

    /**
     * Jumps without animation to the first child whose class matches the menu id. For example,
     * with pages [party, story] and "tab_story", index 1 is shown. An unknown id, or a page that
     * is hidden, falls back to index 0.
     */
    private fun checkShowPage() {
        if (baseSocialFragmentList.isEmpty()) {
            return
        }

        baseSocialFragmentList.forEachIndexed { index, baseFragment ->
            if (showPageMenuId == "tab_self" && baseFragment is SelfFragment) {
                requireView().findViewById<ViewPager>(R.id.vp_social)
                    .setCurrentItem(index, false)
                return

            } else if (showPageMenuId == "tab_party" && baseFragment is FeedListFragment) {
                requireView().findViewById<ViewPager>(R.id.vp_social)
                    .setCurrentItem(index, false)
                return

            } else if (showPageMenuId == "tab_story" && baseFragment is StoryFragment) {
                requireView().findViewById<ViewPager>(R.id.vp_social)
                    .setCurrentItem(index, false)
                return
            }
        }

        requireView().findViewById<ViewPager>(R.id.vp_social).setCurrentItem(0, false)
    }

    /**
     * Returns the title at currentFragmentPosition, or "" when there are no tabs.
     */
    fun getCurrentTitle(): String {
        if (tabTitleList.isNotEmpty()) {
            return tabTitleList[currentFragmentPosition]
        }
        return ""
    }

    /**
     * Storing the id first means a later view re-creation also opens this page; with a non-empty
     * list, checkShowPage needs the view to exist or requireView throws.
     */
    fun goPage(menuId: String) {
        this.showPageMenuId = menuId
        checkShowPage()
    }

    /**
     * Delegates to MainActivity.goMenu and does nothing under any other host activity.
     */
    fun selectMainMenu(menuId: String) {
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).goMenu(menuId)
        }

    }

    /**
     * Reads the pager's own currentItem rather than currentFragmentPosition; returns "" when there
     * are no pages or no pager is found.
     */
    fun getCurrentPageViewCode(): String {
        if (baseSocialFragmentList.isNotEmpty()) {
            return requireView().findViewById<ViewPager?>(R.id.vp_social)?.let {
                baseSocialFragmentList[it.currentItem].viewCode
            } ?: ""
        }
        return ""
    }

    /**
     * Each visible section adds its title and its fragment together, so index i in both lists
     * refers to the same page; order is Party, Self, Story.
     */
    private fun setSocialSubFragment() {
        tabTitleList = ArrayList()
        baseSocialFragmentList.clear()

        if (Main.Social.Party.visible) {
            tabTitleList.add(Main.Social.Party.menuName)
            feedListFragment = FeedListFragment.newInstance(
                ServiceSocialType.LOUNGE,
                (ViewCodeState.라운지_리스트).viewCode
            )
            baseSocialFragmentList.add(feedListFragment as BaseLoungeFragment)
        }

        if (Main.Social.Self.visible) {
            tabTitleList.add(Main.Social.Self.menuName)
            selfFragment = SelfFragment.newInstance(
                ServiceSocialType.SELF,
                (ViewCodeState.셀프소개).viewCode
            )
            baseSocialFragmentList.add(selfFragment as BaseLoungeFragment)
        }

        if (Main.Social.Story.visible) {
            tabTitleList.add(Main.Social.Story.menuName)
            storyFragment = StoryFragment.newInstance(
                ServiceSocialType.STORY,
                ViewCodeState.스토리.viewCode
            )
            baseSocialFragmentList.add(storyFragment as BaseLoungeFragment)
        }
    }

    /**
     * fragment type변경
     */
    private fun changeFloatingButton(fragmentPosition: Int) {
        baseSocialFragmentList[fragmentPosition].socialType
        // A null socialType, or one not listed here, leaves the labels as they were.
        when (baseSocialFragmentList[fragmentPosition].socialType) {
            ServiceSocialType.LOUNGE -> setUiPartyFabBtn()
            ServiceSocialType.SELF -> setUiSelfFabBtn()
            ServiceSocialType.STORY -> setUiStoryFabBtn()
            else -> {}
        }
    }

    /**
     * The three label setters differ only in the menu name inserted into the shared format strings
     * for the mine and add buttons.
     */
    private fun setUiPartyFabBtn() {
        requireActivity().findViewById<TextView>(R.id.tv_fab2_label).text =
            getString(R.string.social_my_title_format).format(Main.Social.Party.menuName)

        requireActivity().findViewById<TextView>(R.id.tv_fab3_label).text =
            getString(R.string.social_add_activity_title).format(Main.Social.Party.menuName)
    }

    private fun setUiSelfFabBtn() {
        requireActivity().findViewById<TextView>(R.id.tv_fab2_label).text =
            getString(R.string.social_my_title_format).format(Main.Social.Self.menuName)

        requireActivity().findViewById<TextView>(R.id.tv_fab3_label).text =
            getString(R.string.social_add_activity_title).format(Main.Social.Self.menuName)
    }

    private fun setUiStoryFabBtn() {
        requireActivity().findViewById<TextView>(R.id.tv_fab2_label).text =
            getString(R.string.social_my_title_format).format(Main.Social.Story.menuName)

        requireActivity().findViewById<TextView>(R.id.tv_fab3_label).text =
            getString(R.string.social_add_activity_title).format(Main.Social.Story.menuName)
    }

    /**
     * Does nothing when the current child has no socialType. Otherwise it sends the type's value
     * under "filter_data"; the result returns to onActivityResult under request code 4000.
     */
    fun callSocialFilter() {
        baseSocialFragmentList[currentFragmentPosition].socialType?.let {
            val intent = Intent(activity, SocialFilterActivity::class.java).apply {
                putExtra("filter_data", SocialFilterDTO(it.value))
            }
            startActivityForResult(
                intent,
                DEF_ACTIVITY_RESULT_REQUEST_CODE_START_FILTER_ACTIVITY
            )
        }
    }

    /**
     * With null, the menu toggles with a 300 ms animation. With a value, isMenuCollapsed is first
     * set to that value and then flipped at the end with zero duration, so false ends collapsed
     * and true ends expanded.
     */
    fun clickFloatingButton(setMenuCollapsed: Boolean? = null) {
        var set = ConstraintSet()
        // Copies the activity root's current constraints so only the three connections below
        // change.
        set.clone(requireActivity().findViewById<ConstraintLayout>(R.id.cl_root))

        val transition: Transition = AutoTransition()
        transition.duration = floatButtonCollapsedDuration
        transition.interpolator = AccelerateDecelerateInterpolator()
        transition.addListener(object : Transition.TransitionListener {
            // The transition runs after this method has flipped isMenuCollapsed, so inside these
            // callbacks the flag already holds the new state. When collapsing, the labels hide
            // first; when expanding, the buttons appear with the close icon so they are visible
            // while moving.
            override fun onTransitionStart(transition: Transition) {
                if (isMenuCollapsed) {
                    requireActivity().findViewById<TextView>(R.id.tv_fab1_label).visibility =
                        View.INVISIBLE
                    requireActivity().findViewById<TextView>(R.id.tv_fab2_label).visibility =
                        View.INVISIBLE
                    requireActivity().findViewById<TextView>(R.id.tv_fab3_label).visibility =
                        View.INVISIBLE
                } else {
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab)
                        .setImageResource(R.drawable.ic_floating_btn_close)
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab1).visibility =
                        View.VISIBLE
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab2).visibility =
                        View.VISIBLE
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab3).visibility =
                        View.VISIBLE
                }
            }

            override fun onTransitionEnd(transition: Transition) {
                // At the end of a collapse, the buttons hide and the add icon returns; at the end
                // of an expand, the labels are revealed.
                if (isMenuCollapsed) {
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab)
                        .setImageResource(R.drawable.ic_floating_btn_add)
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab1).visibility =
                        View.INVISIBLE
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab2).visibility =
                        View.INVISIBLE
                    requireActivity().findViewById<FloatingActionButton>(R.id.fab3).visibility =
                        View.INVISIBLE
                } else {
                    requireActivity().findViewById<TextView>(R.id.tv_fab1_label).visibility =
                        View.VISIBLE
                    requireActivity().findViewById<TextView>(R.id.tv_fab2_label).visibility =
                        View.VISIBLE
                    requireActivity().findViewById<TextView>(R.id.tv_fab3_label).visibility =
                        View.VISIBLE
                }

                (activity as MainActivity).clickSocialFloatingBtn(!isMenuCollapsed)
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })

        // Inside run, this is the Boolean argument, not the fragment.
        setMenuCollapsed?.run {
            isMenuCollapsed = this
            transition.duration = 0L
        }

        // The flag still holds the old state here. Coming from collapsed, the buttons are chained
        // upward as fab3 over fab2 over fab1 over fab; coming from expanded, every bottom is
        // pinned to fab's bottom so they stack behind it.
        if (isMenuCollapsed) {
            set.connect(
                requireActivity().findViewById<FloatingActionButton>(R.id.fab1).id,
                ConstraintSet.BOTTOM,
                requireActivity().findViewById<FloatingActionButton>(R.id.fab).id,
                ConstraintSet.TOP
            )

            set.connect(
                requireActivity().findViewById<FloatingActionButton>(R.id.fab2).id,
                ConstraintSet.BOTTOM,
                requireActivity().findViewById<FloatingActionButton>(R.id.fab1).id,
                ConstraintSet.TOP
            )

            set.connect(
                requireActivity().findViewById<FloatingActionButton>(R.id.fab3).id,
                ConstraintSet.BOTTOM,
                requireActivity().findViewById<FloatingActionButton>(R.id.fab2).id,
                ConstraintSet.TOP
            )
        } else {
            set.connect(
                requireActivity().findViewById<FloatingActionButton>(R.id.fab1).id,
                ConstraintSet.BOTTOM,
                requireActivity().findViewById<FloatingActionButton>(R.id.fab).id,
                ConstraintSet.BOTTOM
            )

            set.connect(
                requireActivity().findViewById<FloatingActionButton>(R.id.fab2).id,
                ConstraintSet.BOTTOM,
                requireActivity().findViewById<FloatingActionButton>(R.id.fab).id,
                ConstraintSet.BOTTOM
            )

            set.connect(
                requireActivity().findViewById<FloatingActionButton>(R.id.fab3).id,
                ConstraintSet.BOTTOM,
                requireActivity().findViewById<FloatingActionButton>(R.id.fab).id,
                ConstraintSet.BOTTOM
            )
        }

        // Must come before applyTo so the transition records the old positions and animates to the
        // new constraints.
        TransitionManager.beginDelayedTransition(
            requireActivity().findViewById<ViewGroup>(R.id.cl_root),
            transition
        )
        set.applyTo(requireActivity().findViewById<ConstraintLayout>(R.id.cl_root))
        // After this flip the flag describes the state just applied, which the listener callbacks
        // rely on.
        isMenuCollapsed = !isMenuCollapsed
    }

}
