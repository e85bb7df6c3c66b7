/*
 * Shows the message area as a ViewPager of child tabs, each a BaseMessageFragment, built from
 * whichever TabMenuUtil.Main.Message entries are visible. onCreate unpacks the parcelled
 * MessageFragmentDTO into showPageMenuId and showPageRno. onViewCreated then builds the tabs,
 * adapter and listeners, and jumps to the requested page through checkShowPage.
 * baseMessageFragmentList and tabTitleList are filled in the same order, so one pager position
 * indexes both. Reloads and activity results are passed on to every child, and MainActivity's
 * shared newNotiCheck LiveData drives the new-item dots on the tabs.
 */
package com.calnelor.go.presentation.view.main.msg

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.adapter.MessageViewPagerAdapter
import com.calnelor.go.presentation.view.main.msg.custom.CustomTabLayout
import com.calnelor.go.presentation.view.main.msg.dto.MessageFragmentDTO
import com.calnelor.go.presentation.view.main.msg.fragment.after.AfterUserFragment
import com.calnelor.go.presentation.view.main.msg.fragment.interest.InterestUserFragment
import com.calnelor.go.presentation.view.main.msg.fragment.knock.KnockUserFragment
import com.calnelor.go.presentation.view.main.msg.fragment.like.ReceiveLikeFragment
import com.calnelor.go.presentation.view.main.msg.fragment.msg.TabMessageFragment

class MessageFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Bundle key under which newInstance stores the MessageFragmentDTO and onCreate reads it
         * back.
         */
        const val DEF_FRAGMENT_BUNDLE_ARG_KEY_MESSAGE_FRAGMENT = "message_fragment_bundle"
        //CONFIG
        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 4 //ViewPager 오프스크린 페이지 수

        /**
         * Both values travel as fragment arguments inside one MessageFragmentDTO, so they survive
         * recreation. moveViewCodeRno defaults to null when no item is given.
         */
        fun newInstance(showPageMenuId: String, moveViewCodeRno: String? = null) : MessageFragment {
            return MessageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_MESSAGE_FRAGMENT, MessageFragmentDTO(showPageMenuId, moveViewCodeRno))
                }
            }
        }
    }



    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    /**
     * Passes the reload to each child in list order; with no visible tabs it does nothing.
     */
    override fun reloadFragment() {
        baseMessageFragmentList.forEach { fragment->
            fragment.reloadFragment()
        }
    }

    /**
     * Every child receives every result whatever the requestCode, so each child has to ignore
     * results it did not start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        baseMessageFragmentList.forEach { fragment->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Rebuilt by setMessageSubFragment; an element's index is its pager page and its tab index.
     */
    val baseMessageFragmentList : ArrayList<BaseMessageFragment> = arrayListOf()
    /**
     * Changed only by onPageSelected and starts at 0, matching the first page set in
     * setUiViewPager.
     */
    var currentFragmentPosition = 0
    var currentBaseMessageFragment : BaseMessageFragment? = null

    /**
     * lateinit, assigned in setMessageSubFragment; getCurrentTitle before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabTitleList : ArrayList<String>

    private var messageFragmentDTO : MessageFragmentDTO? = null
    /**
     * The empty default matches no case in checkShowPage, so the first page is shown.
     */
    var showPageMenuId = ""
    var showPageRno : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the arguments or the key are missing, the three fields keep their defaults.
            val fragmentDTO : MessageFragmentDTO? = it.getParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_MESSAGE_FRAGMENT)
            fragmentDTO?.let { dto ->
                messageFragmentDTO = dto
                showPageMenuId = dto.showPageMenuId
                showPageRno = dto.moveViewCodeRno
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // fragment_chat holds the tlMessage tab layout and the vpMessage pager that later steps
        // look up.
        fragmentRootView = inflater.inflate(R.layout.fragment_chat, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because setUiViewPager depends on requireView.
        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setUiViewPager()

        //알림에 대한 처리를 한다. 새로운 소식이 있는 탭 아이콘 활성화/비활성화
        if(activity is MainActivity) {
            // Bound to viewLifecycleOwner, so the observer goes away with the view. If the static
            // newNotiCheck is null, no dot updates come from LiveData.
            MainActivity.newNotiCheck?.observe(viewLifecycleOwner, Observer {
                //새로운 1:1 대화가 있는 경우 체크
                if(it.isShowNewNoti_UCCL && baseMessageFragmentList[currentFragmentPosition] is TabMessageFragment) {
                    //현재 화면이 MessageFragment 이며, 아래 조건에 해당할때만 새로운 소식이 보이지 않도록 업데이트 처리를 한다.
                    if((activity !is MainActivity || (activity as MainActivity).currentFragment is MessageFragment) && !it.isShowNewNoti_UCCL_isAddRoom) {
                        // While the 1:1 tab is already on screen and no room was added, the flag
                        // is consumed: the dot goes off and the shared value is cleared.
                        changeOnNewPointTab(TabMenuUtil.Main.Message.TabMessage.menuName, false)
                        // Mutates the current value in place and posts it again. This observer
                        // then fires once more with isShowNewNoti_UCCL false and falls through to
                        // the normal updates below.
                        MainActivity.newNotiCheck?.value?.run {
                            this.isShowNewNoti_UCCL = false
                            this.isShowNewNoti_UCCL_isAddRoom = false
                            MainActivity.newNotiCheck?.postValue(this)
                        } ?: run {
                            MainActivity.newNotiCheck?.postValue(MainActivity.NewNotiCheck(false, false))
                        }
                        // Skips the four updates below for this emission; the posted value
                        // delivers them.
                        return@Observer
                    }
                }
                // Each dot mirrors its own flag. The AfterUser tab has no flag here, so these
                // calls never change its dot.
                changeOnNewPointTab(TabMenuUtil.Main.Message.TabMessage.menuName, it.isShowNewNoti_UCCL)   //새로운 1:1 대화 알림체크
                changeOnNewPointTab(TabMenuUtil.Main.Message.ReceiveLike.menuName, it.isShowNewNoti_UCRL)   //받은 좋아요 알림체크
                changeOnNewPointTab(TabMenuUtil.Main.Message.InterestUser.menuName, it.isShowNewNoti_UCIU)  //관심있는 이성 알림체크
                changeOnNewPointTab(TabMenuUtil.Main.Message.TabKnock.menuName, it.isShowNewNoti_UCKC)      //새로운 노크 알림체크
            })
        }
    }

    override fun onResume() {
        super.onResume()
        //알림에 대한 처리를 한다. 새로운 소식이 있는 탭 아이콘 활성화/비활성화
        MainActivity.newNotiCheck?.value?.run {
            // Reads the current value directly, so the dots are refreshed on every resume even
            // without a new emission. Unlike the observer, this never clears the 1:1 flag.
            changeOnNewPointTab(TabMenuUtil.Main.Message.TabMessage.menuName, this.isShowNewNoti_UCCL)     //새로운 1:1 대화 알림체크
            changeOnNewPointTab(TabMenuUtil.Main.Message.ReceiveLike.menuName, this.isShowNewNoti_UCRL)     //받은 좋아요 알림체크
            changeOnNewPointTab(TabMenuUtil.Main.Message.InterestUser.menuName, this.isShowNewNoti_UCIU)    //관심있는 이성 알림체크
            changeOnNewPointTab(TabMenuUtil.Main.Message.TabKnock.menuName, this.isShowNewNoti_UCKC)        //새로운 노크 알림체크
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Order matters: build the children, set the title and tab bar, attach the adapter and
     * listeners, then select the requested page.
     */
    private fun setUiViewPager() {
        setMessageSubFragment()

        // With no visible tab, no adapter or listeners are attached.
        if(baseMessageFragmentList.size == 0) return
        else if(baseMessageFragmentList.size == 1) {
            // With exactly one tab, the tab bar is hidden and that tab's name becomes the main
            // title. The else-if chain checks in the same order as setMessageSubFragment, so it
            // finds the single tab that was added.
            requireView().findViewById<CustomTabLayout>(R.id.tlMessage)?.visibility = View.GONE
            if(TabMenuUtil.Main.Message.TabMessage.visible)
                (requireActivity() as MainActivity).setMainTitle(TabMenuUtil.Main.Message.TabMessage.menuName)
            else if(TabMenuUtil.Main.Message.ReceiveLike.visible)
                (requireActivity() as MainActivity).setMainTitle(TabMenuUtil.Main.Message.ReceiveLike.menuName)
            else if(TabMenuUtil.Main.Message.InterestUser.visible)
                (requireActivity() as MainActivity).setMainTitle(TabMenuUtil.Main.Message.InterestUser.menuName)
            else if(TabMenuUtil.Main.Message.AfterUser.visible)
                (requireActivity() as MainActivity).setMainTitle(TabMenuUtil.Main.Message.AfterUser.menuName)
            else if(TabMenuUtil.Main.Message.TabKnock.visible)
                (requireActivity() as MainActivity).setMainTitle(TabMenuUtil.Main.Message.TabKnock.menuName)
        }
        else {
            (requireActivity() as MainActivity).setMainTitle(TabMenuUtil.Main.Message.menuName)
            // With two or more tabs, the section name is the main title and the tab bar is shown.
            requireView().findViewById<CustomTabLayout>(R.id.tlMessage)?.visibility = View.VISIBLE
        }
        // childFragmentManager nests the pages inside this fragment, so they share its lifecycle.
        requireView().findViewById<ViewPager>(R.id.vpMessage).adapter = MessageViewPagerAdapter(this.childFragmentManager, baseMessageFragmentList)
        // Assumes page 0 until onPageSelected reports another position.
        currentBaseMessageFragment = baseMessageFragmentList[0]

        //ViewPager 활성화에 따른 이벤트 처리
        requireView().findViewById<ViewPager>(R.id.vpMessage).offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        requireView().findViewById<ViewPager>(R.id.vpMessage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the position and the current child in sync. Only TabMessageFragment is asked
            // to checkAndReload when it becomes visible.
            override fun onPageSelected(position: Int) {
                currentFragmentPosition = position
                currentBaseMessageFragment = baseMessageFragmentList[currentFragmentPosition]
                if(currentBaseMessageFragment is TabMessageFragment) {
                    (currentBaseMessageFragment as TabMessageFragment).checkAndReload()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        requireView().findViewById<CustomTabLayout>(R.id.tlMessage)?.let {
            // setupWithViewPager creates one tab per adapter page, then setTitlesAtTabs names them
            // from tabTitleList, whose order matches the pages.
            it.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vpMessage))
            it.setTitlesAtTabs(tabTitleList)
            wrapTabIndicatorToTitle(it, 2, 2)

            //탭 재선택 시 이벤트 핸들러 작성
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Tapping the tab that is already selected calls that child's tabLayoutTabClick; a
                // first selection goes through onPageSelected instead.
                override fun onTabReselected(p0: TabLayout.Tab?) {
                    p0?.let {
                        baseMessageFragmentList[p0.position].tabLayoutTabClick()
                    }
                }
                override fun onTabSelected(p0: TabLayout.Tab?) {
                }
                override fun onTabUnselected(p0: TabLayout.Tab?) {
                }
            })
        }

        //ViewPager 활성화 초기 설정
        checkShowPage()
    }

    /**
     * Silently does nothing if tlMessage is absent; requireView throws if called while the view
     * does not exist.
     */
    fun changeOnNewPointTab(title: String, isShowOnNewPoint: Boolean) {
        requireView().findViewById<CustomTabLayout>(R.id.tlMessage)?.setOnNewPoint(title, isShowOnNewPoint)
    }

    /**
     * Returns null when tlMessage is absent, so callers cannot tell that apart from an unknown
     * title.
     */
    fun getIsOnNewPoint(title: String) : Boolean? {
        return requireView().findViewById<CustomTabLayout>(R.id.tlMessage)?.getIsOnNewPoint(title)
    }

    /**
     * Jumps without animation to the first child whose type matches showPageMenuId and returns
     * there. Example: with only the received-likes and knock tabs visible and id "tab_knock",
     * index 0 fails, index 1 matches, and setCurrentItem(1) runs. An unknown id, or one whose tab
     * is hidden, falls through to page 0.
     */
    private fun checkShowPage() {
        if(baseMessageFragmentList.isEmpty()) return

        baseMessageFragmentList.forEachIndexed { index, baseMessageFragment ->
            when (showPageMenuId) {
                "tab_message" -> {
                    if(baseMessageFragment is TabMessageFragment) {
                        // The item reference is written into the child's bundle data before the
                        // reload, so the child reloads with it. If tabMessageFragmentBundleData is
                        // null the reference is dropped, but the reload and page switch still
                        // happen.
                        baseMessageFragment.tabMessageFragmentBundleData?.moveViewCodeRno = showPageRno
                        baseMessageFragment.reloadFragment()
                        requireView().findViewById<ViewPager>(R.id.vpMessage)?.setCurrentItem(index, false)
                        return
                    }
                }
                "tab_interest_user" -> {
                    if(baseMessageFragment is InterestUserFragment) {
                        requireView().findViewById<ViewPager>(R.id.vpMessage)?.setCurrentItem(index, false)
                        return
                    }
                }
                "tab_receive_like" -> {
                    if(baseMessageFragment is ReceiveLikeFragment) {
                        requireView().findViewById<ViewPager>(R.id.vpMessage)?.setCurrentItem(index, false)
                        return
                    }
                }
                "tab_after_user" -> {
                    if(baseMessageFragment is AfterUserFragment) {
                        requireView().findViewById<ViewPager>(R.id.vpMessage)?.setCurrentItem(index, false)
                        return
                    }
                }
                "tab_knock" -> {
                    if(baseMessageFragment is KnockUserFragment) {
                        requireView().findViewById<ViewPager>(R.id.vpMessage)?.setCurrentItem(index, false)
                        return
                    }
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.vpMessage)?.setCurrentItem(0, false)
    }

    /**
     * Gives an empty string when there are no tabs; otherwise it relies on currentFragmentPosition
     * being a valid index.
     */
    fun getCurrentTitle(): String =
        if (tabTitleList.size != 0) {
            tabTitleList[currentFragmentPosition]
        } else {
            ""
        }

    /**
     * Lets a caller change tabs after creation. The new id and reference are stored and applied at
     * once, so the view must already exist.
     */
    fun goPage(menuId: String, rno: String?) {
        showPageMenuId = menuId
        showPageRno = rno
        checkShowPage()
    }

    /**
     * Hands the menu change to the host only when it is a MainActivity; otherwise the call does
     * nothing.
     */
    fun selectMainMenu(menuId: String) {
        if(activity != null && activity is MainActivity) {
            (activity as MainActivity).goMenu(menuId)
        }
    }

    /**
     * Uses the pager's own currentItem rather than currentFragmentPosition, and gives an empty
     * string when there are no tabs or no pager.
     */
    fun getCurrentPageViewCode() : String {
        return if(baseMessageFragmentList.isEmpty()) ""
            else (requireView().findViewById<ViewPager>(R.id.vpMessage)?.let{ baseMessageFragmentList[it.currentItem].viewCode } ?: "")
    }

    /**
     * 메시지 탭 위쪽 메뉴마다 추가한다.
     */
    private fun setMessageSubFragment() {
        // Starts from an empty list and fresh titles so a rebuild never duplicates children. Each
        // visible entry adds a title and a child in the fixed order message, received likes,
        // interest, after, knock.
        tabTitleList = arrayListOf()
        baseMessageFragmentList.clear()
        if((TabMenuUtil.Main.Message.TabMessage.visible)) {
            tabTitleList.add(TabMenuUtil.Main.Message.TabMessage.menuName)
            // Only the message tab gets the item reference from the DTO; the other tabs receive
            // just their view code.
            baseMessageFragmentList.add(TabMessageFragment.newInstance(ViewCodeState.메시지.viewCode, messageFragmentDTO?.moveViewCodeRno))
        }
        if((TabMenuUtil.Main.Message.ReceiveLike.visible)) {
            tabTitleList.add(TabMenuUtil.Main.Message.ReceiveLike.menuName)
            baseMessageFragmentList.add(ReceiveLikeFragment.newInstance(ViewCodeState.받은_좋아요.viewCode))
        }
        if((TabMenuUtil.Main.Message.InterestUser.visible)) {
            tabTitleList.add(TabMenuUtil.Main.Message.InterestUser.menuName)
            baseMessageFragmentList.add(InterestUserFragment.newInstance(ViewCodeState.관심있는_이성.viewCode))
        }
        if((TabMenuUtil.Main.Message.AfterUser.visible)) {
            tabTitleList.add(TabMenuUtil.Main.Message.AfterUser.menuName)
            baseMessageFragmentList.add(AfterUserFragment.newInstance(ViewCodeState.지나간_이성.viewCode))
        }
        if((TabMenuUtil.Main.Message.TabKnock.visible)) {
            tabTitleList.add(TabMenuUtil.Main.Message.TabKnock.menuName)
            baseMessageFragmentList.add(KnockUserFragment.newInstance(ViewCodeState.노크.viewCode))
        }
    }

    override fun onClick(v: View?) {
    }
}
