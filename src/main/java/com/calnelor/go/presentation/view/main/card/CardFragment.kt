/*
 * Hosts a ViewPager of child card fragments with a tab strip, and forwards reload and
 * activity-result calls to every child. When the view is created, setCardSubFragment fills
 * baseCardFragmentList and tabTitleList in matching order from the TabMenuUtil visibility flags.
 * The pager adapter is then built from that list, and checkShowPage selects the page matching
 * showPageMenuId, falling back to page 0. goPage lets callers change the target menu id later and
 * optionally force the chosen page to reload. List index, pager position and title index stay
 * aligned, and getCurrentTitle and getCurrentPageViewCode rely on that.
 */
package com.calnelor.go.presentation.view.main.card

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.CommTabLayout
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.card.adapter.CardViewPagerAdapter
import com.calnelor.go.presentation.view.main.card.data.CardFragmentBundleData
import com.calnelor.go.presentation.view.main.card.today.TodayCardFragment
import com.calnelor.go.presentation.view.main.eval.fragment.EvalGradeFragment
import com.calnelor.go.presentation.view.main.profileList.fragment.ProfileDetailFragment

class CardFragment : BaseFragment(), View.OnClickListener {
    /**
     * Menu id of the page to open, set from the arguments in onCreate or by goPage; checkShowPage
     * only recognises "tab_today_card", "tab_best_card" and "tab_eval".
     */
    private var showPageMenuId = ""
    /**
     * Pages in pager order, so index i here is pager position i and tab title i; the list lives on
     * the fragment instance, so a recreated view reuses the earlier pages.
     */
    val baseCardFragmentList = ArrayList<BaseFragment>()
    /**
     * Assigned in setCardSubFragment during onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabTitleList: ArrayList<String>

    /**
     * Updated only from onPageSelected, and getCurrentTitle indexes tabTitleList with it.
     */
    var currentFragmentPosition = 0

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    /**
     * Forwards to every child page; with no pages nothing happens.
     */
    override fun reloadFragment() {
        if (baseCardFragmentList.isNotEmpty()) {
            baseCardFragmentList.forEach {
                it.reloadFragment()
            }
        }
    }

    override fun compulsionReload() {
        if (baseCardFragmentList.isNotEmpty()) {
            baseCardFragmentList.forEach {
                it.compulsionReload()
            }
        }
    }

    override fun setShowReloadFlag() {
        if (baseCardFragmentList.isNotEmpty()) {
            baseCardFragmentList.forEach {
                it.setShowReloadFlag()
            }
        }
    }

    /**
     * Every result goes to all children whatever the request code, so each child also sees codes
     * it did not start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        baseCardFragmentList.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without the parcelable the field keeps its initial value, which matches no menu id,
            // so checkShowPage ends on page 0.
            arguments?.getParcelable<CardFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_CARD_FRAGMENT)?.run {
                this@CardFragment.showPageMenuId = showPageMenuId
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_card, container, false)
        return fragmentRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reConnectedWidget()
    }

    private fun dpToPx(dp: Int): Float {
        // Converts with the system display density, e.g. 10 dp at density 2.0 gives 20 px.
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Showing also bounces the guide icon and title with identical springs, so the two move
     * together.
     */
    fun showHasBestCardGuidePopup(showGuidePopup: Boolean, toolTipMessage: String = "") {
        if(showGuidePopup) {
            requireView().findViewById<ImageView>(R.id.ivCardPopupClickGuideBestIcon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCardPopupClickGuideBestTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCardPopupClickGuideBestTitle).text = toolTipMessage
            // Both springs start 5 dp below the rest position and settle 10 dp above it; the
            // damping ratio of 0.2 makes them overshoot and oscillate before settling.
            val botY =   -dpToPx(10)
            val botTvY =  dpToPx(5)
            SpringAnimation(requireView().findViewById(R.id.ivCardPopupClickGuideBestIcon), SpringAnimation.TRANSLATION_Y, botY).run {
                spring.dampingRatio = 0.2f
                spring.stiffness = 1500f
                setStartValue(botTvY)
                setStartVelocity(1500f) // pixels per second
                start()
            }
            SpringAnimation(requireView().findViewById(R.id.tvCardPopupClickGuideBestTitle), SpringAnimation.TRANSLATION_Y, botY).run {
                spring.dampingRatio = 0.2f
                spring.stiffness = 1500f
                setStartValue(botTvY)
                setStartVelocity(1500f) // pixels per second
                start()
            }
        } else {
            // GONE removes both views from layout so they take no space.
            requireView().findViewById<ImageView>(R.id.ivCardPopupClickGuideBestIcon).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCardPopupClickGuideBestTitle).visibility = View.GONE
        }
    }

    private fun reConnectedWidget() {
        setUiViewPager()
    }

    private fun setUiViewPager() {
        setCardSubFragment()
        // A single page needs no tab strip; with zero pages the strip stays visible.
        if (baseCardFragmentList.size == 1) {
            requireView().findViewById<CommTabLayout>(R.id.tlCard).visibility = View.GONE
        }
        // The adapter gets the same list instance, so the order built in setCardSubFragment is the
        // page order.
        requireView().findViewById<ViewPager>(R.id.vpCard).adapter =
            CardViewPagerAdapter(childFragmentManager, baseCardFragmentList)
        // A limit equal to the page count keeps every page alive off screen, so switching tabs
        // does not recreate children; ViewPager raises a limit below 1 to 1.
        requireView().findViewById<ViewPager>(R.id.vpCard).offscreenPageLimit = baseCardFragmentList.size
        requireView().findViewById<ViewPager>(R.id.vpCard).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}
                override fun onPageScrollStateChanged(state: Int) {}
                // Only the selected index is tracked; the scroll callbacks stay empty.
                override fun onPageSelected(position: Int) {
                    currentFragmentPosition = position
                }
            }
        )
        requireView().findViewById<CommTabLayout>(R.id.tlCard).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vpCard))
        requireView().findViewById<CommTabLayout>(R.id.tlCard).setTitlesAtTabs(tabTitleList)
        if (tabTitleList.size != 0) {
            // Splits defTabLayoutIndicatorPadding across the tabs, so with three titles each side
            // gets a third of it; the size check above avoids dividing by zero.
            val indicatorPadding = defTabLayoutIndicatorPadding / tabTitleList.size
            wrapTabIndicatorToTitle(requireView().findViewById(R.id.tlCard), indicatorPadding, indicatorPadding)
        }
        checkShowPage()
    }

    /**
     * Scans pages in order and selects, without animation, the first whose type and viewCode fit
     * showPageMenuId. When isCallOnReload is true and that page's isCallReload is set, the page is
     * also forced to reload. With no match it selects page 0 under the same reload rule.
     */
    private fun checkShowPage(isCallOnReload: Boolean = false) {
        if (baseCardFragmentList.isEmpty()) return

        baseCardFragmentList.forEachIndexed { index, baseFragment ->
            when (showPageMenuId) {
                "tab_today_card" -> {
                    // For "tab_today_card", either a TodayCardFragment with ViewCodeState.오늘의_카드
                    // or a ProfileDetailFragment with ViewCodeState.이성_프로필_리스트 qualifies,
                    // whichever comes first.
                    if (baseFragment is TodayCardFragment && baseFragment.viewCode == ViewCodeState.오늘의_카드.viewCode) {
                        requireView().findViewById<ViewPager>(R.id.vpCard).setCurrentItem(index, false)
                        if (isCallOnReload && baseCardFragmentList[index].isCallReload)  {
                            baseCardFragmentList[index].compulsionReload()
                        }
                        // This return leaves checkShowPage itself, not only the forEachIndexed
                        // lambda, so the page-0 fallback below is skipped.
                        return
                    } else if (baseFragment is ProfileDetailFragment && baseFragment.viewCode == ViewCodeState.이성_프로필_리스트.viewCode) {
                        requireView().findViewById<ViewPager>(R.id.vpCard).setCurrentItem(index, false)
                        if (isCallOnReload && baseCardFragmentList[index].isCallReload)  {
                            baseCardFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
                "tab_best_card" -> {
                    if (baseFragment is TodayCardFragment && baseFragment.viewCode == ViewCodeState.베스트_카드.viewCode) {
                        requireView().findViewById<ViewPager>(R.id.vpCard).setCurrentItem(index, false)
                        if (isCallOnReload && baseCardFragmentList[index].isCallReload)  {
                            baseCardFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
                "tab_eval" -> {
                    // Matches on viewCode alone, so a fragment of any type with ViewCodeState.매력평가
                    // qualifies.
                    if (baseFragment.viewCode == ViewCodeState.매력평가.viewCode) {
                        requireView().findViewById<ViewPager>(R.id.vpCard).setCurrentItem(index, false)
                        if (isCallOnReload && baseCardFragmentList[index].isCallReload) {
                            baseCardFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
            }
        }

        // Reached when the menu id is unknown or no page matches it.
        requireView().findViewById<ViewPager>(R.id.vpCard).setCurrentItem(0, false)
        if (isCallOnReload && baseCardFragmentList[0].isCallReload)  {
            baseCardFragmentList[0].compulsionReload()
        }
    }

    fun getCurrentTitle(): String {
        // With no titles it returns an empty string instead of indexing the list.
        return when (tabTitleList.size) {
            0 -> {
                ""
            }
            else -> {
                tabTitleList[currentFragmentPosition]
            }
        }
    }

    /**
     * The id is stored first so checkShowPage reads the new target, and it stays for later
     * reloads.
     */
    fun goPage(menuId: String, isCallOnReLoad: Boolean = false) {
        this.showPageMenuId = menuId
        checkShowPage(isCallOnReLoad)
    }

    fun selectMainMenu(menuId: String) {
        // Does nothing when the fragment is detached or hosted by an activity other than
        // MainActivity.
        activity?.run {
            if(this is MainActivity) {
                this.goMenu(menuId)
            }
        }
    }

    /**
     * The pager position indexes baseCardFragmentList directly because the adapter was built from
     * that same list.
     */
    fun getCurrentPageViewCode(): String {
        return if (baseCardFragmentList.isEmpty()) {
            ""
        } else requireView().findViewById<ViewPager>(R.id.vpCard)?.currentItem?.let {
            baseCardFragmentList[it].viewCode
        } ?: ""
    }

    /**
     * Appends pages and their titles in the same order, so the title at index i names the page at
     * index i, kept pages included.
     */
    private fun setCardSubFragment() {
        // When onViewCreated runs again on this instance, the list still holds the earlier pages;
        // the loop below rebuilds their titles, and the blocks after it add only the pages not yet
        // present.
        tabTitleList = ArrayList<String>().apply {
            // skip tabs whose fragments are already in the list
            var againTodayCard = false
            var againBestCard = false
            var againTabEval = false
            var againOtherProfile = false
            baseCardFragmentList.forEach {
                if (it.viewCode == ViewCodeState.오늘의_카드.viewCode) {
                    againTodayCard = true
                    add(TabMenuUtil.Main.Home.TodayCard.menuName)
                }
                if (it.viewCode == ViewCodeState.이성_프로필_리스트.viewCode) {
                    againOtherProfile = true
                    add(TabMenuUtil.Main.Home.OtherProfile.menuName)
                }
                if (it.viewCode == ViewCodeState.베스트_카드.viewCode) {
                    againBestCard = true
                    add(TabMenuUtil.Main.Home.BestCard.menuName)
                }
                if (it.viewCode == ViewCodeState.매력평가.viewCode) {
                    againTabEval = true
                    add(TabMenuUtil.Main.Home.TabEval.menuName.ifEmpty { getString(ViewCodeState.매력평가.titleResId) })
                }
            }
            // The today card takes precedence: the profile list is added only when the today card
            // is not visible and neither page exists yet, so a visible today card means the
            // profile list is never added.
            if (TabMenuUtil.Main.Home.TodayCard.visible && !againTodayCard) {
                add(TabMenuUtil.Main.Home.TodayCard.menuName)
                baseCardFragmentList.add(TodayCardFragment.newInstance(true, ViewCodeState.오늘의_카드.viewCode))
            } else if (TabMenuUtil.Main.Home.OtherProfile.visible && !againTodayCard && !againOtherProfile) {
                add(TabMenuUtil.Main.Home.OtherProfile.menuName)
                baseCardFragmentList.add(ProfileDetailFragment.newInstance(ViewCodeState.이성_프로필_리스트.viewCode))
            }

            if (TabMenuUtil.Main.Home.BestCard.visible && !againBestCard) {
                add(TabMenuUtil.Main.Home.BestCard.menuName)
                baseCardFragmentList.add(TodayCardFragment.newInstance(false, ViewCodeState.베스트_카드.viewCode))
            }

            if (TabMenuUtil.Main.Home.TabEval.visible && !againTabEval) {
                // Falls back to the string resource of ViewCodeState.매력평가 when the configured menu
                // name is empty, matching the title rebuild above.
                var whoseEvelText = TabMenuUtil.Main.Home.TabEval.menuName
                if (whoseEvelText.isEmpty()) {
                    whoseEvelText = getString(ViewCodeState.매력평가.titleResId)
                }
                add(whoseEvelText)
                baseCardFragmentList.add(EvalGradeFragment.newInstance(ViewCodeState.매력평가.viewCode))
            }

        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read back by onCreate.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_CARD_FRAGMENT = "card_fragment_bundle"
        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 0

        /**
         * Wraps the menu id in CardFragmentBundleData so it travels in the arguments Bundle, which
         * the fragment keeps when it is recreated.
         */
        fun newInstance(showPageMenuId: String) = CardFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_CARD_FRAGMENT, CardFragmentBundleData(showPageMenuId))
            }
        }
    }

    override fun onClick(v: View?) {
    }
}
