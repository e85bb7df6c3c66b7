/*
 * Shows the matching screen as a ViewPager of sub-pages, one for each matching menu that
 * TabMenuUtil marks visible, and passes reload and activity-result calls on to them. newInstance
 * puts the target menu id into the arguments, and onCreate reads it back. onViewCreated then
 * builds the page list and tab titles, sets up the pager and tab bar, and moves to the requested
 * page. baseMatchFragmentList and tabTitleList are filled in the same order, so a tab index and a
 * page index name the same sub-page. goPage can switch pages later and can also force a reload.
 */
package com.calnelor.go.presentation.view.main.match

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.CommTabLayout
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.match.adapter.MatchViewPagerAdapter
import com.calnelor.go.presentation.view.main.match.data.MatchFragmentBundleData
import com.calnelor.go.presentation.view.main.match.nearby.MatchNearByFragment
import com.calnelor.go.presentation.view.main.match.real.MatchRealTimeFragment

class MatchFragment : BaseFragment(), View.OnClickListener {
    companion object {
        /**
         * Fragment 에 전달되는 Bundle 의 key
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_FRAGMENT = "match_fragment_bundle"

        /**
         * fragment 에서 show 제한 하는 page 수
         */
        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 2

        /**
         * MatchFragment 생성 method
         */
        fun newInstance(showPageMenuId: String): MatchFragment {
            return MatchFragment().apply {
                this.arguments = Bundle().apply {
                    // The menu id is wrapped in a parcelable under a private key, and only
                    // onCreate reads it back.
                    this.putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_FRAGMENT, MatchFragmentBundleData(showPageMenuId))
                }
            }
        }
    }

    /**
     * --------------------------------------------------------------------------------
     * override_fun(BaseFragment)
     * --------------------------------------------------------------------------------
     */
    override fun currentFragmentName(): String = this::class.java.simpleName

    /**
     * Each sub-page receives the call in list order; with no sub-pages, nothing happens.
     */
    override fun reloadFragment() {
        if(baseMatchFragmentList.isNotEmpty()) {
            for(subFragment in baseMatchFragmentList) {
                subFragment.reloadFragment()
            }
        }
    }

    /**
     * The forced reload reaches every sub-page, including ones that are not on screen.
     */
    override fun compulsionReload() {
        if(baseMatchFragmentList.isNotEmpty()) {
            for(subFragment in baseMatchFragmentList) {
                subFragment.compulsionReload()
            }
        }
    }

    override fun setShowReloadFlag() {
        if(baseMatchFragmentList.isNotEmpty()) {
            for(subFragment in baseMatchFragmentList) {
                subFragment.setShowReloadFlag()
            }
        }
    }

    /**
     * Every sub-page receives every result, whatever its requestCode, so each one must filter
     * results itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for(baseFragument in baseMatchFragmentList) {
            baseFragument.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * --------------------------------------------------------------------------------
     * Life Cycle
     * --------------------------------------------------------------------------------
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing or hold no data, showPageMenuId stays empty and
        // checkShowPage falls back to page 0.
        arguments?.getParcelable<MatchFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_FRAGMENT)?.let {
            showPageMenuId = it.showPageMenuId
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is kept in fragmentRootView, and later methods dereference it with !!, so they
        // may run only after this method.
        fragmentRootView = inflater.inflate(R.layout.fragment_match, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reConnectedWidget()
    }

    /**
     * --------------------------------------------------------------------------------
     * private method
     * --------------------------------------------------------------------------------
     */
    private fun reConnectedWidget() {
        setUiViewPager()
    }

    private fun setUiViewPager() {
        // The list must be built first, because the page-count check and the adapter below both
        // read it.
        this.setSubFragment()

        // The limit minus one is 1. With exactly one visible page, the tab bar is hidden and the
        // main title becomes that page's menu name. With zero or two pages, the tab bar is shown
        // and the general matching title is used.
        if(baseMatchFragmentList.size == DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE - 1) {
            fragmentRootView!!.findViewById<CommTabLayout>(R.id.tlMatch).visibility = View.GONE

            if(TabMenuUtil.Main.Matching.RealTime.visible) {
                (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Matching.RealTime.menuName)
            }
            else if(TabMenuUtil.Main.Matching.NearBy.visible) {
                (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Matching.NearBy.menuName)
            }
        }
        else {
            (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Matching.menuName)
            fragmentRootView!!.findViewById<CommTabLayout>(R.id.tlMatch).visibility = View.VISIBLE
        }

        fragmentRootView!!.findViewById<ViewPager>(R.id.vpMatch).adapter = MatchViewPagerAdapter(childFragmentManager, baseMatchFragmentList)
        // There are at most two sub-pages, so a limit of 2 keeps every page alive while it is off
        // screen.
        fragmentRootView!!.findViewById<ViewPager>(R.id.vpMatch).offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        fragmentRootView!!.findViewById<ViewPager>(R.id.vpMatch).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // This listener is the only place that updates currentFragmentPosition, which
                // getCurrentTitle reads.
                currentFragmentPosition = position
            }
        })
        fragmentRootView!!.findViewById<CommTabLayout>(R.id.tlMatch).setupWithViewPager(fragmentRootView!!.findViewById(R.id.vpMatch))
        fragmentRootView!!.findViewById<CommTabLayout>(R.id.tlMatch).setTitlesAtTabs(tabTitleList)

        if(tabTitleList.size != 0) {
            // The padding is shared out among the tabs: with two tabs, each side gets
            // defTabLayoutIndicatorPadding divided by 2. The size check avoids dividing by zero
            // when no tab is visible.
            val indicatorPaddingValue = defTabLayoutIndicatorPadding / tabTitleList.size
            wrapTabIndicatorToTitle(fragmentRootView!!.findViewById<CommTabLayout>(R.id.tlMatch), indicatorPaddingValue, indicatorPaddingValue)
        }

        checkShowPage()
    }

    /**
     * --------------------------------------------------------------------------------
     * public method
     * --------------------------------------------------------------------------------
     */
    /**
     * 현재 선택된 page 명 선택
     */
    fun getCurrentTitle(): String {
        // The title comes from the position last reported by the pager listener; with no tabs, it
        // returns an empty string.
        return if(tabTitleList.size != 0) tabTitleList[currentFragmentPosition] else ""
    }

    /**
     * MainActivity 의 해당 menu 로 이동
     */
    fun selectMainMenu(menuId: String) {
        when(activity) {
            is MainActivity -> {
                (activity as MainActivity).goMenu(menuId)
            }
        }
    }

    fun getCurrentPageViewCode(): String {
        // This reads the pager's currentItem directly, not the tracked position. It returns an
        // empty string when there are no sub-pages or the view has not been built yet.
        return if (baseMatchFragmentList.isEmpty()) "" else (fragmentRootView?.findViewById<ViewPager>(R.id.vpMatch)?.let { baseMatchFragmentList[it.currentItem].viewCode } ?: "")
    }

    /**
     * fragment 내 sub page 보여 지게
     * data type 에 따라 해당 page 로 이동
     *
     * @param menuId tab menu 명
     * @param isCallOnReLoad true 일경우 해당 fragment 의 compulsionReload 를 실행
     */
    fun goPage(menuId: String, isCallOnReLoad: Boolean = false) {
        // If this runs before the view is built, the list is still empty, so checkShowPage returns
        // at once; setUiViewPager applies the stored id later.
        showPageMenuId = menuId
        checkShowPage(isCallOnReLoad)
    }

    /**
     * --------------------------------------------------------------------------------
     * lateinit, var, val
     * --------------------------------------------------------------------------------
     */
    val baseMatchFragmentList = ArrayList<BaseMatchFragment>()
    /**
     * This is assigned only in setSubFragment, so reading it before onViewCreated, for example
     * through getCurrentTitle, throws UninitializedPropertyAccessException.
     */
    lateinit var tabTitleList: ArrayList<String>
    private var currentFragmentPosition = 0
    /**
     * This holds "tab_realtime", "tab_nearby" or any other string; checkShowPage sends any other
     * value to page 0.
     */
    private var showPageMenuId = ""

    /**
     * --------------------------------------------------------------------------------
     * override (metched_view_listener)
     * --------------------------------------------------------------------------------
     */
    override fun onClick(v: View?) {
    }

    /**
     * --------------------------------------------------------------------------------
     * sub method
     * --------------------------------------------------------------------------------
     */
    private fun checkShowPage(isCallOnReLoad: Boolean = false) {
        // Without sub-pages there is no page to select, and the fallback below would index an
        // empty list.
        if(baseMatchFragmentList.isEmpty()) return

        // Pages are scanned in list order. The first page whose type matches the id is shown
        // without animation and reloaded only when a reload was requested and its isCallReload is
        // true; then the method returns.
        for((idx, fragment) in baseMatchFragmentList.withIndex()) {
            when {
                showPageMenuId == "tab_realtime" -> {
                    if(fragment is MatchRealTimeFragment) {
                        fragmentRootView!!.findViewById<ViewPager>(R.id.vpMatch).setCurrentItem(idx, false)

                        if(isCallOnReLoad && this.baseMatchFragmentList[idx].isCallReload) {
                            this.baseMatchFragmentList[idx].compulsionReload()
                        }

                        return@checkShowPage
                    }
                }
                showPageMenuId == "tab_nearby" -> {
                    if(fragment is MatchNearByFragment) {
                        fragmentRootView!!.findViewById<ViewPager>(R.id.vpMatch).setCurrentItem(idx, false)

                        if(isCallOnReLoad && this.baseMatchFragmentList[idx].isCallReload) {
                            this.baseMatchFragmentList[idx].compulsionReload()
                        }

                        return@checkShowPage
                    }
                }
            }
        }

        // This is reached when the id is empty, unknown, or names a page that is not visible. For
        // example, "tab_nearby" while only RealTime is visible finds no match and lands on page 0,
        // using the same reload rule.
        fragmentRootView!!.findViewById<ViewPager>(R.id.vpMatch).setCurrentItem(0, false)
        if(isCallOnReLoad && this.baseMatchFragmentList[0].isCallReload) {
            this.baseMatchFragmentList[0].compulsionReload()
        }
    }

    private fun setSubFragment() {
        // The title list is replaced and the page list is cleared in place, so rebuilding never
        // duplicates entries. Adding RealTime before NearBy keeps both lists in the same order.
        tabTitleList = arrayListOf()
        baseMatchFragmentList.clear()

        if(TabMenuUtil.Main.Matching.RealTime.visible) {
            tabTitleList.add(TabMenuUtil.Main.Matching.RealTime.menuName)
            baseMatchFragmentList.add(MatchRealTimeFragment.newInstance(ViewCodeState.실시간_접속자.viewCode))
        }
        if(TabMenuUtil.Main.Matching.NearBy.visible) {
            tabTitleList.add(TabMenuUtil.Main.Matching.NearBy.menuName)
            baseMatchFragmentList.add(MatchNearByFragment.newInstance(ViewCodeState.내주변_매치.viewCode))
        }
    }
}
