/*
 * Hosts a tabbed view pager of up to four feed sub-pages: my feed, interest feed, received replies
 * and sent replies, each created only when its TabMenuUtil entry is visible. Once the view exists,
 * setUiViewPager builds the page list and the matching title list, then setMyInfo loads the header
 * counts and profile buttons from the server. baseFeedFragmentList is shared by the adapter, the
 * tab titles, page lookup and the fan-out of reload calls and activity results to every child.
 * goPage picks a page by matching a menu id to each child's viewCode, so it only works after the
 * list has been filled.
 */
package com.calnelor.go.presentation.view.main.feed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.FeedStoryApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.selectMyFeedHome.SelectMyFeedHome
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.card.data.CardFragmentBundleData
import com.calnelor.go.presentation.view.main.feed.sub.my.MyFeedRcvFragment
import com.calnelor.go.presentation.view.main.feed.sub.my.MyFeedSendFragment
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.BaseMyFeedFragment
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.MyFeedFragment
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import kotlinx.android.synthetic.main.fragment_feed.*
import okhttp3.ResponseBody
import retrofit2.Call

class FeedFragment : BaseFragment(), View.OnClickListener {
    companion object {
        /**
         * Wraps the menu id in CardFragmentBundleData under the private key, which onCreate reads
         * back with the same key.
         */
        fun newInstance(showPageMenuId: String) = FeedFragment().apply {
            arguments = Bundle().apply {
                val data = CardFragmentBundleData(showPageMenuId)
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_FEED_FRAGMENT, data)
            }
        }

        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_FEED_FRAGMENT = "feed_fragment_bundle"

        // 자식 vp 에서 미리 만들어 놓을 fragment 최대 숫자
        const val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 4
    }

    // class data
    val baseFeedFragmentList: ArrayList<BaseFragment> = arrayListOf()
    /**
     * Menu id that checkShowPage matches against the children; an empty or unknown value falls
     * back to the first page.
     */
    private var showPageMenuId = ""
    /**
     * Starts at 0 and changes only in the pager's onPageSelected callback.
     */
    var currentFragmentPosition = 0

    /**
     * These four references are set only when setCardSubFragment creates the page. They stay null
     * if the tab is hidden or if a page with that viewCode was already in the list.
     */
    var myFeedFragment: MyFeedFragment? = null
    var myFeedSendFragment: MyFeedSendFragment? = null
    var myFeedRcvFragment: MyFeedRcvFragment? = null
    /**
     * Same class as myFeedFragment, but created with the BOOKMARK type and the interest-feed
     * viewCode.
     */
    var myInterestFeedFragment: MyFeedFragment? = null

    // ui
    lateinit var tabTitleList: ArrayList<String>

    /**
     * Also passed as the caller name when opening the profile screen.
     */
    override fun currentFragmentName() = javaClass.simpleName

    /**
     * Passes the call to every child page; before the list is filled, this does nothing.
     */
    override fun reloadFragment() {
        if (baseFeedFragmentList.isNotEmpty()) {
            baseFeedFragmentList.forEach {
                it.reloadFragment()
            }
        }
    }


    /**
     * Forces a reload in every child, in list order.
     */
    override fun compulsionReload() {
        if (baseFeedFragmentList.isNotEmpty()) {
            baseFeedFragmentList.forEach {
                it.compulsionReload()
            }
        }
    }

    /**
     * Sets the reload flag on every child, so each one decides later whether to reload.
     */
    override fun setShowReloadFlag() {
        if (baseFeedFragmentList.isNotEmpty()) {
            baseFeedFragmentList.forEach {
                it.setShowReloadFlag()
            }
        }
    }

    /**
     * Every result goes to all children first, whatever its request code; this fragment then
     * handles two request codes itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        baseFeedFragmentList.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }

        when (requestCode) {
            BaseActivity.DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data != null) {
                            // The extra key must match the one the list-detail screen puts in its
                            // result. Any non-null isChoiceYn refreshes the header, and so does
                            // delete; if both hold, setMyInfo runs twice.
                            val state = data.getParcelableExtra<FeedListDetailActivity.CheckStatus>("feed_detail_list_check_status")
                            state?.let {
                                it.isChoiceYn?.let { setMyInfo() }
                                if (it.delete) {
                                    setMyInfo()
                                }
                            }
                        }
                    }
                }
            }
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data != null) {
                            val state = data.getParcelableExtra<ProfileDetailFeedActivity.CheckState>("check_state_data")
                            state?.let {
                                if (it.isChangeStoryYn) {
                                    // Only the my-feed page reloads; if myFeedFragment is null,
                                    // nothing happens.
                                    myFeedFragment?.reloadFragment()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the parcelable are missing, showPageMenuId stays empty; a null id
        // inside the parcelable also becomes "".
        if (arguments != null) {
            arguments?.let { args ->
                args.getParcelable<CardFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_FEED_FRAGMENT)?.let {
                    showPageMenuId = it.showPageMenuId ?: ""
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is kept in fragmentRootView, and the non-null assertion relies on inflate
        // returning a view.
        fragmentRootView = inflater.inflate(R.layout.fragment_feed, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here rather than in onCreateView, because the synthetic references to vpFeed,
        // tlFeed and the count views need the inflated view.
        reConnectedWidget()
    }

    /**
     * The id is stored before the lookup. If this is called while the list is still empty,
     * checkShowPage returns early and the id is just kept.
     */
    fun goPage(menuId: String, isCallOnReLoad: Boolean = false) {
        showPageMenuId = menuId
        checkShowPage(isCallOnReLoad)
    }

    /**
     * Scans the children in order and returns at the first one whose viewCode matches what the
     * menu id maps to, switching pages without animation. Example: "tab_feed_send_reply" with
     * pages [my feed, interest, received, sent] selects index 3. If the id matches no case, or the
     * matching page is absent, it falls through to index 0.
     */
    private fun checkShowPage(isCallOnReload: Boolean = false) {
        if (baseFeedFragmentList.isEmpty()) {
            return
        }

        baseFeedFragmentList.forEachIndexed { index, baseFragment ->
            when (showPageMenuId) {
                "tab_feed_rcv_reply" -> {
                    if (baseFragment.viewCode == ViewCodeState.받은_댓글.viewCode) {
                        vpFeed.setCurrentItem(index, false)
                        // A reload happens only when the caller asked for one and the child's own
                        // isCallReload flag is set.
                        if (isCallOnReload && baseFeedFragmentList[index].isCallReload) {
                            baseFeedFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
                "tab_feed_send_reply" -> {
                    if (baseFragment.viewCode == ViewCodeState.내_댓글.viewCode) {
                        vpFeed.setCurrentItem(index, false)
                        if (isCallOnReload && baseFeedFragmentList[index].isCallReload) {
                            baseFeedFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
                "tab_interest_feed" -> {
                    if (baseFragment.viewCode == ViewCodeState.관심_피드_리스트.viewCode) {
                        vpFeed.setCurrentItem(index, false)
                        if (isCallOnReload && baseFeedFragmentList[index].isCallReload) {
                            baseFeedFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
                "tab_feed" -> {
                    if (baseFragment.viewCode == ViewCodeState.내_피드_리스트.viewCode) {
                        vpFeed.setCurrentItem(index, false)
                        if (isCallOnReload && baseFeedFragmentList[index].isCallReload) {
                            baseFeedFragmentList[index].compulsionReload()
                        }
                        return
                    }
                }
            }
        }
        // Fallback for an unmatched id; the list is known to be non-empty here, so index 0 exists.
        vpFeed.setCurrentItem(0, false)
        if (isCallOnReload && baseFeedFragmentList[0].isCallReload) {
            baseFeedFragmentList[0].compulsionReload()
        }
    }

    private fun reConnectedWidget() {
        // The pager and tabs are built before the request is sent, so the pages do not wait on the
        // network.
        setUiViewPager()
        setMyInfo()
    }

    /**
     * Fetches the my-feed home summary through FeedStoryApi, and on success fills the avatar,
     * counts and profile buttons. The error, failure, start and finish callbacks are empty, so a
     * failed request leaves the header as it was.
     */
    private fun setMyInfo() {
        ResponseUtil(
            activity = activity,
            callResponseBody = RetrofitUtils.provideRetrofit()
                .create(FeedStoryApi::class.java)
                .selectMyFeedHome(),
            callViewName = TabMenuUtil::class.java.simpleName,
            resultGsonClass = SelectMyFeedHome::class.java,
            responseResult = object : ResponseUtil.Result<SelectMyFeedHome> {
                override fun success(data: SelectMyFeedHome) {
                    // The response can arrive after the view is gone; synthetic lookups need the
                    // fragment view, so the update is skipped.
                    if (view == null) return
                    // The placeholder follows the stored gender, and any value other than MAN gets
                    // the woman icon.
                    val defImage = if (AppPreferences.getGender() == GenderType.MAN) {
                        R.drawable.ic_man_on
                    } else {
                        R.drawable.ic_woman_on
                    }
                    ivFeedUserImage.loadCache(data.mainSPhotoUrl, false, true, drawableIdPlaceholder = defImage)
                    feedCount.text = data.feedCount
                    feedBookMarkCount.text = data.bookmarkCount
                    feedReplyCount.text = data.replyCount
                    // Counts and image are already set at this point; if the host is not a
                    // BaseActivity, the buttons are left unchanged.
                    val activity = activity as? BaseActivity ?: return
                    // A complete profile shows the view and manage buttons and hides the add
                    // button; otherwise only the add button shows.
                    if (data.profileCompleteYn.isBoolean()) {
                        tvFeedMyInfoShowMyProfile.visibility = View.VISIBLE
                        tvFeedMyInfoManageProfile.visibility = View.VISIBLE
                        tvFeedAddProfile.visibility = View.GONE
                        tvFeedMyInfoShowMyProfile.setOnClickListener {
                            activity.openActivityProfile(
                                currentFragmentName(),
                                -1,
                                true,
                                false,
                                "",
                                "",
                                ""
                            )
                        }
                        tvFeedMyInfoManageProfile.setOnClickListener {
                            activity.openActivityProfileManage()
                        }
                    } else {
                        tvFeedMyInfoShowMyProfile.visibility = View.GONE
                        tvFeedMyInfoManageProfile.visibility = View.GONE
                        tvFeedAddProfile.visibility = View.VISIBLE
                        tvFeedAddProfile.setOnClickListener {
                            activity.openActivityInitProfile()
                        }
                    }

                }

                // Error, failure and request-lifecycle callbacks intentionally do nothing here.
                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

                override fun finishRequest() {
                }

                override fun startRequest() {
                }
            }
        )

    }

    /**
     * The page list must be filled before the adapter is created, because the adapter receives
     * that same list instance.
     */
    private fun setUiViewPager() {
        setCardSubFragment()
        // With a single page, the tab strip is hidden.
        if (baseFeedFragmentList.size == 1) {
            tlFeed.visibility = View.GONE
        }

        vpFeed.adapter =
            FeedViewPagerAdapter(childFragmentManager, baseFeedFragmentList)
        // Since at most four pages can exist, a limit of 4 keeps every page alive once created, so
        // the reload fan-out reaches live fragments.
        vpFeed.offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        vpFeed.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Only records the index; the page switch itself is done by the pager.
            override fun onPageSelected(position: Int) {
                currentFragmentPosition = position
            }
        })
        // Titles are applied after setupWithViewPager has created the tabs. tabTitleList is
        // index-aligned with baseFeedFragmentList.
        tlFeed.setupWithViewPager(vpFeed)
        // 탭의 타이틀 설정
        tlFeed.setTitlesAtTabs(tabTitleList)

        // The base indicator padding is split across the tabs, minus 5 on each side. For example,
        // a value of 100 with 4 tabs gives 100 / 4 - 5 = 20.
        val padding = (defTabLayoutIndicatorPadding / tabTitleList.size) - 5
        wrapTabIndicatorToTitle(tlFeed, padding, padding)
    }


    /**
     * Safe to call again: pages already in the list are kept with their titles, and only visible
     * pages that are missing are created and appended.
     */
    private fun setCardSubFragment() {
        // tabTitleList restarts empty on every call, and titles are added for kept pages and
        // alongside newly created pages.
        tabTitleList = arrayListOf()

        var isExistMyFeedFragment = false
        var isExistMyInterestFeedFragment = false
        var isExistMyFeedRcvFragment = false
        var isExistMyFeedSendFragment = false

        // Kept pages contribute their titles in list order, so titles stay aligned with pages that
        // survived a view recreation.
        baseFeedFragmentList.forEach {
            if (it.viewCode == ViewCodeState.내_피드_리스트.viewCode) {
                isExistMyFeedFragment = true
                tabTitleList.add(TabMenuUtil.Main.Feed.TabFeed.menuName)
            }
            if (it.viewCode == ViewCodeState.관심_피드_리스트.viewCode) {
                isExistMyInterestFeedFragment = true
                tabTitleList.add(TabMenuUtil.Main.Feed.TabInterestFeed.menuName)
            }
            if (it.viewCode == ViewCodeState.받은_댓글.viewCode) {
                isExistMyFeedRcvFragment = true
                tabTitleList.add(TabMenuUtil.Main.Feed.TabFeedRcvReply.menuName)
            }
            if (it.viewCode == ViewCodeState.내_댓글.viewCode) {
                isExistMyFeedSendFragment = true
                tabTitleList.add(TabMenuUtil.Main.Feed.TabFeedSendReply.menuName)
            }
        }
        // New pages are appended in a fixed order: my feed, interest feed, received replies, sent
        // replies. Each reference field is set only at the moment its page is created.
        if (TabMenuUtil.Main.Feed.TabFeed.visible && !isExistMyFeedFragment) {
            val data = TabMenuUtil.Main.Feed.TabFeed
            tabTitleList.add(data.menuName)
            myFeedFragment =
                MyFeedFragment.newInstance(BaseMyFeedFragment.MyFragmentType.MY, ViewCodeState.내_피드_리스트.viewCode)
            baseFeedFragmentList.add(myFeedFragment!!)
        }
        if (TabMenuUtil.Main.Feed.TabInterestFeed.visible && !isExistMyInterestFeedFragment) {
            val data = TabMenuUtil.Main.Feed.TabInterestFeed
            tabTitleList.add(data.menuName)
            myInterestFeedFragment =
                MyFeedFragment.newInstance(BaseMyFeedFragment.MyFragmentType.BOOKMARK, ViewCodeState.관심_피드_리스트.viewCode
                )
            baseFeedFragmentList.add(myInterestFeedFragment!!)
        }
        if (TabMenuUtil.Main.Feed.TabFeedRcvReply.visible && !isExistMyFeedRcvFragment) {
            val data = TabMenuUtil.Main.Feed.TabFeedRcvReply
            tabTitleList.add(data.menuName)
            myFeedRcvFragment =
                MyFeedRcvFragment.newInstance(ViewCodeState.받은_댓글.viewCode)
            baseFeedFragmentList.add(myFeedRcvFragment!!)
        }
        if (TabMenuUtil.Main.Feed.TabFeedSendReply.visible && !isExistMyFeedSendFragment) {
            val data = TabMenuUtil.Main.Feed.TabFeedSendReply
            tabTitleList.add(data.menuName)
            myFeedSendFragment =
                MyFeedSendFragment.newInstance(ViewCodeState.내_댓글.viewCode)
            baseFeedFragmentList.add(myFeedSendFragment!!)
        }

    }

    /**
     * Clicks are handled by per-view listeners in setMyInfo, so this handler is empty.
     */
    override fun onClick(v: View?) {
    }
}
