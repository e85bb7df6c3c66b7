/*
 * Hosts a ViewPager of profile sub-pages under a tab bar. newInstance stores the requested menu id
 * as a parcelable argument, and onCreate reads it back. onViewCreated rebuilds the sub-page list,
 * attaches it to the pager adapter and tab bar, and then selects the requested page. That list is
 * the state shared by the adapter, the tab titles and the reload and activity-result fan-out.
 * goPage and the page getters look up views through view!!, so they need a created view.
 */
package com.calnelor.go.presentation.view.main.profileList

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
import com.calnelor.go.presentation.view.main.profile.adapter.ProfileListViewPagerAdapter
import com.calnelor.go.presentation.view.main.profileList.dto.ProfileListFragmentDTO
import com.calnelor.go.presentation.view.main.profileList.fragment.ProfileDetailFragment

class ProfileListFragment : BaseFragment(), View.OnClickListener {

    companion object {
        //- fragment params...
        const val DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_DETAIL_FRAGMENT = "profile_list_detail_fragment_data"

        /**
         * Used as offscreenPageLimit, so pages up to two positions from the current one stay
         * attached.
         */
        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 2                    //- 조절 : 하단 sub 페이지 끝 fragment 로딩 갯수...

        /**
         * The DTO goes in the argument bundle, which survives fragment recreation; onCreate reads
         * it back under the same key.
         */
        fun newInstance(showPageMenuId: String): ProfileListFragment {
            val fragment = ProfileListFragment()
            val args = Bundle()

            args.putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_DETAIL_FRAGMENT,
                ProfileListFragmentDTO(showPageMenuId)
            )
            fragment.arguments = args
            return fragment
        }
    }

    /* fragment data...*/
    private var showPageMenuId = ""

    /**
     * This same instance is the adapter's backing list, so clearing or adding here changes the
     * pager's pages.
     */
    val baseProfileListFragmentList = arrayListOf<BaseProfileListFragment>()
    /**
     * Assigned in setSubFragment, so getCurrentTitle must not run before the view has been set up.
     */
    private lateinit var tabTitleList : ArrayList<String>
    /**
     * Written only by the page-change listener and read by getCurrentTitle.
     */
    private var currentFragmentPosition = 0

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    /**
     * Forwards to every sub-page; with an empty list nothing happens.
     */
    override fun reloadFragment() {
        if ( baseProfileListFragmentList.isNotEmpty() ) {
            for(fragment: BaseProfileListFragment in baseProfileListFragmentList) {
                fragment.reloadFragment()
            }
        }
    }

    /* no data list need compulsion reload...*/
    override fun compulsionReload() {
        if ( baseProfileListFragmentList.isNotEmpty() ) {
            for(fragment: BaseProfileListFragment in baseProfileListFragmentList) {
                fragment.compulsionReload()
            }
        }
    }

    override fun setShowReloadFlag() {
        if ( baseProfileListFragmentList.isNotEmpty() ) {
            for(fragment: BaseProfileListFragment in baseProfileListFragmentList) {
                fragment.setShowReloadFlag()
            }
        }
    }

    /**
     * Every result goes to all sub-pages whatever the request code, so each sub-page must check
     * the codes itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        for(fragment: BaseProfileListFragment in baseProfileListFragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments or the DTO are missing, showPageMenuId stays empty and checkShowPage
        // falls back to page 0.
        arguments?.run {
            getParcelable<ProfileListFragmentDTO>(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_DETAIL_FRAGMENT)?.run {
                this@ProfileListFragment.showPageMenuId = this.showPageMenuId
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_match_other_profile_list, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pager setup runs here because its view lookups need the root built in onCreateView.
        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setUiViewPager()
    }

    private fun setUiViewPager() {
        // Must run first, because the size check and the tab titles below read the lists it fills.
        setSubFragment()    //- 서브 fragment 설정...

        //- 페이징 페이지가 1 개면 하단 탭바를 숨긴다.
        if ( baseProfileListFragmentList.size == 1 ) {
            view!!.findViewById<CommTabLayout>(R.id.tlMatchOtherProfile).visibility = View.GONE

            //- 매력평가 메뉴가 보일 때만 메인 타이틀을 설정한다.
            if ( TabMenuUtil.Main.Eval.visible ) {
                (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Eval.menuName)
            }
        }
        //- 탭바 2개 이상일때
        else {
            (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Eval.menuName)

            view!!.findViewById<CommTabLayout>(R.id.tlMatchOtherProfile).visibility = View.VISIBLE
        }

        // 탭 화면 표시 설정...
        view!!.findViewById<ViewPager>(R.id.vpMatchOtherProfile).adapter = ProfileListViewPagerAdapter(childFragmentManager, baseProfileListFragmentList)
        view!!.findViewById<ViewPager>(R.id.vpMatchOtherProfile).offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        // Records the selected page so that getCurrentTitle can index the tab titles.
        view!!.findViewById<ViewPager>(R.id.vpMatchOtherProfile).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                currentFragmentPosition = position
            }
        })

        view!!.findViewById<CommTabLayout>(R.id.tlMatchOtherProfile).setupWithViewPager(view!!.findViewById(R.id.vpMatchOtherProfile))
        view!!.findViewById<CommTabLayout>(R.id.tlMatchOtherProfile).setTitlesAtTabs(tabTitleList)

        // Guards against division by zero. For example, an indicator padding of 60 with 2 titles
        // gives 30 on each side; with the single possible title here, the divisor is 1.
        if ( tabTitleList.size != 0 ) {
            //- sub 하단 tabbar indicator padding 처리...
            val indicatorPadding = defTabLayoutIndicatorPadding
            val defaultPadding = indicatorPadding / tabTitleList.size
            wrapTabIndicatorToTitle(view!!.findViewById<CommTabLayout>(R.id.tlMatchOtherProfile), defaultPadding, defaultPadding)
        }

        // Runs last, because setCurrentItem needs the adapter already attached.
        checkShowPage()
    }

    /**
     * Clears and refills the lists so that repeated view creation does not duplicate pages. Titles
     * and fragments are added in pairs, so title i labels page i.
     */
    private fun setSubFragment() {
        tabTitleList = arrayListOf<String>()
        baseProfileListFragmentList.clear()

        //- 매력평가 sub page 사용여부 처리...[visual 이 false 이면 페이지 추가 안 됨]
        if (TabMenuUtil.Main.Eval.visible) {
            tabTitleList.add(TabMenuUtil.Main.Eval.menuName)
            baseProfileListFragmentList.add(ProfileDetailFragment.newInstance(ViewCodeState.매력평가.viewCode))
        }
    }

    /**
     * With "main_eval", selects the first ProfileDetailFragment; otherwise it selects page 0. Only
     * goPage passes isCallOnReLoad as true.
     */
    private fun checkShowPage(isCallOnReLoad: Boolean = false) {
        if ( baseProfileListFragmentList.isEmpty() ) {
            return
        }

        // A for-in loop gives no position, so index counts pages up to the match.
        var index = 0

        //- 매력평가 페이지 보여줌...
        if(showPageMenuId == "main_eval") {
            for(fragment: BaseProfileListFragment in baseProfileListFragmentList) {
                if ( fragment is ProfileDetailFragment ) {
                    view!!.findViewById<ViewPager>(R.id.vpMatchOtherProfile).setCurrentItem(index, false)

                    //- 요청 메뉴 페이지 로딩/강제 로딩 처리(※ 생성된 fragment 에 대해서만 가능 논리...)
                    if ( isCallOnReLoad && baseProfileListFragmentList[index].isCallReload ) {
                        baseProfileListFragmentList[index].compulsionReload()
                    }
                    return
                }
                ++index
            }
        }

        //- 기본 첫 페이지...
        view!!.findViewById<ViewPager>(R.id.vpMatchOtherProfile).setCurrentItem(0, false)

        //- 요청 메뉴 페이지 로딩/강제 로딩 처리(※ 생성된 fragment 에 대해서만 가능 논리...)
        if ( isCallOnReLoad && baseProfileListFragmentList[0].isCallReload ) {
            baseProfileListFragmentList[0].compulsionReload()
        }
    }

    /**
     * Relies on tabTitleList and the pages sharing positions, for example page 1 showing title 1.
     */
    fun getCurrentTitle(): String {
        return if ( tabTitleList.size != 0 )
            tabTitleList[currentFragmentPosition]
        else
            ""
    }

    //- 외부에서 서브 페이지 호출...
    fun goPage(menuId: String, isCallOnReLoad: Boolean = false) {
        showPageMenuId = menuId
        checkShowPage(isCallOnReLoad)
    }


    /**
     * Does nothing when the fragment is detached or the activity is not a MainActivity.
     */
    fun selectMainMenu(menuId: String) {
        activity?.run {
            if ( this is MainActivity) {
                this.goMenu(menuId)
            }
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Returns the viewCode of the pager's current item, or "" when there are no pages or the pager
     * is not found.
     */
    fun getCurrentPageViewCode(): String {
        if ( baseProfileListFragmentList.isEmpty() ) {
            return ""
        }

        val pageIndex = view!!.findViewById<ViewPager>(R.id.vpMatchOtherProfile)?.run {
            baseProfileListFragmentList[this.currentItem].viewCode
        } ?: run {
            ""
        }

        return pageIndex
    }

}
