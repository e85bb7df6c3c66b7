/*
 * Hosts the evaluation screen as a ViewPager with tabs, whose pages are BaseEvalFragment children
 * chosen from TabMenuUtil flags. The target menu id reaches newInstance, travels in the arguments
 * as an EvalFragmentDTO and is read back in onCreate. After the view is inflated, setUiViewPager
 * rebuilds the page and title lists, wires the adapter and tabs, and then calls checkShowPage to
 * jump to the requested page. Reload calls and activity results are passed on to every child, and
 * goPage can run the page selection again later.
 */
package com.calnelor.go.presentation.view.main.eval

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
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.eval.adapter.EvalViewPagerAdapter
import com.calnelor.go.presentation.view.main.eval.dto.EvalFragmentDTO
import com.calnelor.go.presentation.view.main.eval.fragment.EvalGradeFragment

import kotlinx.android.synthetic.main.fragment_eval.*

class EvalFragment : BaseFragment(), View.OnClickListener {

    // Pages in pager order, so index i is both tab i and pager item i. This list is empty until
    // onViewCreated runs, and until then the methods that pass calls on to the children do
    // nothing.
    val baseEvalFragmentList = ArrayList<BaseEvalFragment>()
    private lateinit var tabTitleList: ArrayList<String>
    // Only "main_eval" selects a specific page in checkShowPage; an empty or unknown value falls
    // back to page 0.
    private var showPageMenuId = ""
    // Changed only by onPageSelected, and used by getCurrentTitle to index tabTitleList.
    private var currentFragmentPosition = 0

    companion object {
        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 2
        const val DEF_FRAGMENT_BUNDLE_ARG_KEY_EVAL_FRAGMENT = "eval_fragment_data"
        const val DEF_EVAL_TYPE_GRADE = "eval_grade"

        /**
         * The menu id goes into the arguments Bundle, so it survives recreation of the fragment
         * and is read back in onCreate.
         */
        fun newInstance(showPageMenuId: String): EvalFragment {
            val tFragment = EvalFragment()
            val tBundle = Bundle()
            tBundle.putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_EVAL_FRAGMENT, EvalFragmentDTO(showPageMenuId))
            tFragment.arguments = tBundle
            return tFragment
        }
    }

    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    override fun reloadFragment() {
        if (baseEvalFragmentList.isNotEmpty()) {
            for (childFragment in baseEvalFragmentList) {
                childFragment.reloadFragment()
            }
        }
    }

    override fun compulsionReload() {
        if (baseEvalFragmentList.isNotEmpty()) {
            for (childFragment in baseEvalFragmentList) {
                childFragment.compulsionReload()
            }
        }
    }

    override fun setShowReloadFlag() {
        if (baseEvalFragmentList.isNotEmpty()) {
            for (childFragment in baseEvalFragmentList) {
                childFragment.setShowReloadFlag()
            }
        }
    }

    // Every result goes to all children without filtering, so each child has to check requestCode
    // itself.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (childFragment in baseEvalFragmentList) {
            childFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the arguments or the DTO are missing, showPageMenuId stays empty and page 0 is
            // shown.
            it.getParcelable<EvalFragmentDTO>(DEF_FRAGMENT_BUNDLE_ARG_KEY_EVAL_FRAGMENT)?.let { dto ->
                showPageMenuId = dto.showPageMenuId
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRootView =
            inflater.inflate(R.layout.fragment_eval, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reConnectedWidget()
    }

    /**
     * 위젯 재구성
     */
    private fun reConnectedWidget() {
        setUiViewPager()
    }

    /**
     * ViewPager 세팅
     */
    private fun setUiViewPager() {
        // This has to run first, because the tab visibility, the adapter and the titles below all
        // read the newly rebuilt lists.
        setSubFragment()
        // With exactly one page the tab strip is hidden, and the title is set only when the eval
        // menu is visible. With zero or several pages the tabs stay visible and the title is
        // always set.
        if (baseEvalFragmentList.size == 1) {
            this.tlEval.visibility = View.GONE
            if (TabMenuUtil.Main.Eval.visible) {
                (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Eval.menuName)
            }
        }
        else {
            (activity as MainActivity).setMainTitle(TabMenuUtil.Main.Eval.menuName)
            this.tlEval.visibility = View.VISIBLE
        }

        this.vpEval.adapter = EvalViewPagerAdapter(
            childFragmentManager,
            baseEvalFragmentList
        )
        // The pager keeps up to 2 pages on each side of the current one alive instead of
        // destroying them.
        this.vpEval.offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        this.vpEval.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentFragmentPosition = position
            }
        })

        this.tlEval.setupWithViewPager(this.vpEval)
        this.tlEval.setTitlesAtTabs(this.tabTitleList)

        // This check keeps the division from using a zero count. The base indicator padding is
        // split by tab count and used for both sides, so a padding of 60 with 2 tabs gives 30 at
        // the start and 30 at the end.
        if (this.tabTitleList.size != 0) {
            val defTabLayoutIndicatorPadding = this.defTabLayoutIndicatorPadding
            val startPadding = defTabLayoutIndicatorPadding / this.tabTitleList.size

            wrapTabIndicatorToTitle(this.tlEval, startPadding, startPadding)
        }

        checkShowPage()
    }


    private fun setSubFragment() {
        //매력평가
        this.tabTitleList = ArrayList()
        // The list field outlives the view, so clearing it first stops pages from being added
        // twice when the view is recreated.
        baseEvalFragmentList.clear()
        if (TabMenuUtil.Main.Eval.visible) {
            this.tabTitleList.add(TabMenuUtil.Main.Eval.menuName)
            baseEvalFragmentList.add(
                EvalGradeFragment.newInstance(
                    ViewCodeState.매력평가.viewCode
                )
            )
        }
    }

    /**
     * 전달 받은 유형 페이지로 이동 처리
     */
    private fun checkShowPage(isCallOnReLoad: Boolean = false) {
        // With no pages there is nothing to select, and returning here also keeps index 0 below
        // from failing.
        if (this.baseEvalFragmentList.isEmpty()) {
            return
        }
        for (i in this.baseEvalFragmentList.indices) {
            val baseEvalFragment = this.baseEvalFragmentList[i]
            // The first EvalGradeFragment is chosen for "main_eval". A reload is then forced only
            // when the caller asked for one and that child's isCallReload flag is set.
            if (this.showPageMenuId == "main_eval") {
                if (baseEvalFragment is EvalGradeFragment) {
                    this.vpEval.setCurrentItem(i, false)
                    if (isCallOnReLoad) {
                        if (this.baseEvalFragmentList[i].isCallReload) {
                            this.baseEvalFragmentList[i].compulsionReload()
                        }
                    }
                    return
                }
            }
        }
        // This fallback is reached for any other menu id, or when no grade page exists. It applies
        // the same two-part reload rule to page 0.
        this.vpEval.setCurrentItem(0, false)
        if (isCallOnReLoad) {
            if (this.baseEvalFragmentList[0].isCallReload) {
                this.baseEvalFragmentList[0].compulsionReload()
            }
        }
    }

    override fun onClick(v: View?) {}

    fun getCurrentTitle(): String {
        return if(this.tabTitleList.size != 0)
            // This index is valid as long as the titles and the pager pages were built by the same
            // setSubFragment call.
            this.tabTitleList[currentFragmentPosition]
        else
            ""
    }

    /**
     * 특정 메뉴로 페이지 이동
     */
    fun goPage(menuId: String, isCallOnReLoad: Boolean = false) {
        // The id is stored before the jump, so a later rebuild of the view also opens this page.
        this.showPageMenuId = menuId
        this.checkShowPage(isCallOnReLoad)
    }

    /**
     * 상위 메뉴로 이동
     */
    fun selectMainMenu(menuId: String) {
        // Returns without doing anything when the fragment is detached or is hosted by another
        // activity.
        if (activity == null || activity !is MainActivity) {
            return
        }
        (activity as MainActivity).goMenu(menuId)
    }

    /**
     * 현재 선택된 페이지의 ViewCode 정보 조회
     */
    fun getCurrentPageViewCode(): String {
        var result = ""
        if (this.baseEvalFragmentList.isNotEmpty()) {
            // If vpEval is null, the ?.let falls back to "". Otherwise the pager's currentItem
            // picks the child whose viewCode is returned.
            result =
                this.vpEval?.let { this.baseEvalFragmentList[it.currentItem].viewCode } ?: ""
        }
        return result
    }
}
