/*
 * Shows one of three paged grids of the user's lounge party posts: their own posts, their
 * bookmarks, or their open-profile requests, picked by the MyFragmentType given to newInstance.
 * onResume and reaching the bottom of the grid call loadMyPartyList, which sends one of three
 * ResponseUtil requests. Each successful request appends mapped items to selectMySocialItemList,
 * which the adapter also holds, and moves the cursor currentLastIndexId forward. The flags
 * nowLoadingList, pendingReload and isReadMoreList are shared state: loadMyPartyList sets
 * nowLoadingList, the finishRequest callback clears it through loadingComplete, and a reload asked
 * for mid-request runs at that point. onActivityResult applies changes that the detail screen
 * reports back for an item position.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.party

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.selectMySocialPartyBookmarkList.SelectMySocialPartyBookmarkList
import com.calnelor.go.data.remote.model.party.selectMySocialPartyList.SelectMyFeedList
import com.calnelor.go.data.remote.model.party.selectMySocialPartyReqOpenList.SelectMySocialPartyReqOpenList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity._my.BaseSocialMyFragment
import com.calnelor.go.presentation.view.main.lounge.activity._my.SocialMyActivity
import com.calnelor.go.presentation.view.main.lounge.activity._my.party.data.SocialMyPartyFragmentBundleData
import com.calnelor.go.presentation.view.main.lounge.activity._my.party.rv.MyPartyItemData
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.rv.MyFeedRvAdapter as MyPartyRvAdapter
import com.calnelor.go.presentation.view.main.lounge.fragment.party.rv.PartyRvClickListener as MyPartyRvClickListener
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity

import okhttp3.ResponseBody

import retrofit2.Call

class SocialMyPartyFragment : BaseSocialMyFragment() {

    companion object {
        /**
         * Key under which newInstance stores the bundle data and onCreate reads it back.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_MY_PARTY = "social_my_party_fragment_bundle"

        /**
         * Page size, passed as the first argument of every list request.
         */
        private const val defLoadListCnt = "15"

        /**
         * Packs the type and viewCode into one parcelable in the fragment arguments, so onCreate
         * can restore both when Android recreates the fragment.
         */
        fun newInstance(myFragmentType: BaseSocialMyFragment.MyFragmentType, viewCode: String) = SocialMyPartyFragment().apply {
            Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_MY_PARTY, SocialMyPartyFragmentBundleData(myFragmentType, viewCode))
            }.let {
                arguments = it
            }
        }
    }

    /**
     * The viewCode names this tab. The bookmark request sends it, and onActivityResult compares it
     * with CheckStatus.viewCode.
     */
    override fun currentFragmentName() = viewCode

    override fun reloadFragment() {
        super.reloadFragment()

        // Resetting the cursor, the list and the more-pages flag before loading makes the next
        // request start from the first page. If a request is still running, the reload is
        // deferred until loadingComplete runs.
        if (nowLoadingList) {
            // loadingComplete checks this flag, clears it and calls reloadFragment again.
            pendingReload = true
            return
        }

        currentLastIndexId = null
        selectMySocialItemList.clear()
        // Notifying right after the clear keeps the adapter from binding positions that no longer
        // exist in the shared list.
        myPartyRvAdapter?.notifyDataSetChanged()
        // A previous last page may have set this to false; without the reset, loadMyPartyList
        // would drop the fresh request.
        isReadMoreList = true

        loadMyPartyList()
    }

    /**
     * Set only in onCreate from the bundle data. It is read in setTopTextBanner, setRv and
     * loadMyPartyList, so a fragment built without newInstance arguments throws
     * UninitializedPropertyAccessException there.
     */
    private lateinit var myFragmentType: MyFragmentType
    /**
     * Default menu name. setMenuName replaces it, and the empty-state and banner texts use it.
     */
    private var menuName: String = TabMenuUtil.Main.Social.Party.menuName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also { bundle ->
            bundle.getParcelable<SocialMyPartyFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_MY_PARTY)?.also { data ->
                myFragmentType = data.myFragmentType
                viewCode = data.viewCode
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view
        // itself.
        fragmentRootView = inflater.inflate(R.layout.fragment_my_feed_party, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Widget setup runs here and not in onCreate, because every step uses requireView.
        reConnectedWidget()
    }

    /**
     * Stays true for the life of this fragment instance, so later resumes don't fetch again;
     * reloads come from swipe, detail results or other fragments.
     */
    private var initLoading = false

    /**
     * Only the first resume asks for the first page. The guards in loadMyPartyList drop the call
     * while a request is running or after the last page.
     */
    override fun onResume() {
        super.onResume()

        if (initLoading) {
            return
        }
        initLoading = true

        loadMyPartyList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the feed-detail result is handled; every request code still reaches super at the
        // end.
        when (requestCode) {

            BaseActivity.DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.also { intent ->
                        intent.getParcelableExtra<FeedListDetailActivity.CheckStatus>("feed_detail_list_check_status")?.also { checkStatus ->
                            if (viewCode == checkStatus.viewCode) {
                                // When a bookmark is removed, the bookmark tab drops the item at
                                // once. Any other tab instead reloads whichever sibling fragment
                                // in SocialMyActivity has the 관심_라운지 viewCode.
                                if (checkStatus.unBookMark) {
                                    if (myFragmentType == MyFragmentType.BOOKMARK) {
                                        // itemPosition is the adapter position that onClick passed
                                        // into CheckStatus when the item was opened.
                                        selectMySocialItemList.removeAt(checkStatus.itemPosition)
                                    } else {
                                        if (activity is SocialMyActivity) {
                                            (activity as SocialMyActivity).also { socialMyActivity ->
                                                socialMyActivity.arrSocialMyFragment.forEach { socialMyFragment ->
                                                    if (socialMyFragment.viewCode == ViewCodeState.관심_라운지.viewCode) {
                                                        socialMyFragment.reloadFragment()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (checkStatus.delete) {
                                    // A deleted item is removed by the same position in every tab
                                    // type.
                                    selectMySocialItemList.removeAt(checkStatus.itemPosition)
                                }

                                // The empty view is refreshed here because the removals above can
                                // empty the list without a new request.
                                if (selectMySocialItemList.size == 0) {
                                    requireView().findViewById<ConstraintLayout>(R.id.rl_my_party_empty_root).visibility = View.VISIBLE
                                } else {
                                    requireView().findViewById<ConstraintLayout>(R.id.rl_my_party_empty_root).visibility = View.GONE
                                }

                                // Re-run so the banner hides when the last item was removed.
                                checkShowTextBannerView()

                                myPartyRvAdapter?.notifyDataSetChanged()

                                // These outcomes can change which items the server returns, so the
                                // whole list is fetched again from the first page.
                                if (checkStatus.contentsComplain || checkStatus.userBlock || checkStatus.userComplain || checkStatus.isRequestError) {
                                    reloadFragment()
                                }

                                // Only MY lists hold MyPartyItemDTO, the one item type with
                                // newReqOpenProfileYn. Setting it to "n" clears the new-request
                                // mark, and notifyItemChanged redraws only that cell.
                                if (checkStatus.isOpenRequestCheck) {
                                    if (myFragmentType == MyFragmentType.MY) {
                                        (selectMySocialItemList[checkStatus.itemPosition] as MyPartyItemData.MyPartyItemDTO).apply {
                                            newReqOpenProfileYn = "n"
                                        }
                                        myPartyRvAdapter?.notifyItemChanged(checkStatus.itemPosition)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun reConnectedWidget() {
        // setRv must run before any load, because the loaders refresh myPartyRvAdapter.
        // setMenuName runs before setTopTextBanner, which formats its empty texts with menuName.
        setRv()
        setSwipeRefresh()
        setMenuName()
        setTopTextBanner()
    }

    private fun setMenuName() {
        // If the host is not SocialMyActivity, menuName keeps its Party default.
        if (activity is SocialMyActivity) {
            // NONE falls back to the Party menu name, like LOUNGE.
            menuName = when ((activity as SocialMyActivity).socialType) {
                ServiceSocialType.LOUNGE -> TabMenuUtil.Main.Social.Party.menuName
                ServiceSocialType.SELF -> TabMenuUtil.Main.Social.Self.menuName
                ServiceSocialType.STORY -> TabMenuUtil.Main.Social.Story.menuName
                ServiceSocialType.NONE -> TabMenuUtil.Main.Social.Party.menuName
            }
        }
    }

    private fun setTopTextBanner() {
        // Sets the empty-state text for each type. BOOKMARK also turns off pull-to-refresh. MY
        // hides the text banner for good, since checkShowTextBannerView never gives MY a close
        // status to show it with.
        when (myFragmentType) {
            MyFragmentType.BOOKMARK -> {
                // With the layout disabled, the pull gesture never reaches the refresh listener,
                // so bookmarks reload only through other paths.
                requireView().findViewById<SwipeRefreshLayout>(R.id.sr_social_my_party)?.isEnabled = false
                requireView().findViewById<TextView>(R.id.tvMyPartyEmptyText).text = String.format(getString(R.string.social_party_empty_text_bookmark), menuName)
            }

            MyFragmentType.MY -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvMyPartyEmptyText).text = String.format(getString(R.string.social_party_empty_text_my), menuName)
            }

            MyFragmentType.REQ_PROFILE -> {
                requireView().findViewById<TextView>(R.id.tvMyPartyEmptyText).text = String.format(getString(R.string.social_party_empty_text_req_profile), menuName)
            }
        }
    }

    private fun setSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.sr_social_my_party).apply {
            // A pull clears the list and fetches page one; loadingComplete stops the spinner.
            setOnRefreshListener {
                reloadFragment()
            }
        }
    }

    /**
     * The adapter gets this same list object, so every change here must be followed by a notify
     * call, or the grid shows stale cells.
     */
    private val selectMySocialItemList = arrayListOf<MyPartyItemData>()
    private var myPartyRvAdapter: MyPartyRvAdapter? = null

    /**
     * Number of grid columns.
     */
    private val myPartyListItemSpanCount = 3

    private fun setRv() {
        myPartyRvAdapter = MyPartyRvAdapter(
            requireContext(), myFragmentType, selectMySocialItemList,

            object : MyPartyRvClickListener {
                override fun onClick(position: Int) {
                    // Drops clicks that arrive while a reload has emptied the list.
                    if (selectMySocialItemList.size == 0) {
                        return
                    }

                    // Each fragment fills the list only through the loader for its own type, so
                    // the cast matches: MY holds MyPartyItemDTO, BOOKMARK holds MyBookmarkDTO,
                    // REQ_PROFILE holds MyReqOpenDTO.
                    val serviceRno = when (myFragmentType) {
                        MyFragmentType.MY -> {
                            (selectMySocialItemList[position] as MyPartyItemData.MyPartyItemDTO).serviceRno
                        }

                        MyFragmentType.BOOKMARK -> {
                            (selectMySocialItemList[position] as MyPartyItemData.MyBookmarkDTO).serviceRno
                        }

                        MyFragmentType.REQ_PROFILE -> {
                            (selectMySocialItemList[position] as MyPartyItemData.MyReqOpenDTO).serviceRno
                        }
                    }

                    // Items with a null serviceRno ignore clicks. The CheckStatus built from
                    // position and viewCode is what onActivityResult later reads back.
                    serviceRno?.also {
                        (activity!! as BaseActivity).openActivityFeedContent(true,
                            position, ServiceSocialType.LOUNGE,
                            serviceRno, FeedListDetailActivity.CheckStatus(position, viewCode))
                    }
                }
            }
        )

        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).run {
            adapter = myPartyRvAdapter
        }

        val manager = GridLayoutManager(activity, myPartyListItemSpanCount)
        // Every cell takes one span, so items fill rows of three; for example, item 4 starts the
        // second row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv_social_my_party).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the bottom is reached. Each later scroll
                // event calls again, and the guards in loadMyPartyList drop those calls while a
                // request runs or after the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMyPartyList()
                }
            }

            // Adds nothing to the default; paging is driven only from onScrolled.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * indexId of the last item received. Null is sent as "" to ask for the first page.
     */
    private var currentLastIndexId: String? = null
    /**
     * True from dispatch until loadingComplete; while set, paging calls are dropped and reloads
     * are deferred.
     */
    private var nowLoadingList = false
    private var pendingReload = false
    /**
     * Comes from readMoreYn of the latest page; false stops paging until a reload resets it.
     */
    private var isReadMoreList = true

    private fun loadMyPartyList() {
        if (isReadMoreList.not()) {
            return
        }
        if (nowLoadingList) {
            return
        }
        // Set before dispatch, so a second bottom-of-list event during the request returns at the
        // check above.
        nowLoadingList = true

        when (myFragmentType) {
            MyFragmentType.MY -> {
                myPartyList()
            }

            MyFragmentType.BOOKMARK -> {
                myBookMarkList()
            }

            MyFragmentType.REQ_PROFILE -> {
                myReqOpenList()
            }
        }

    }

    /**
     * Runs from finishRequest of all three loaders. A deferred reload starts here and returns
     * early, leaving the spinner and empty view to that reload's own completion.
     */
    private fun loadingComplete() {
        nowLoadingList = false
        if (pendingReload) {
            pendingReload = false
            reloadFragment()
            return
        }
        // Stops the pull-to-refresh spinner that a swipe reload started.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sr_social_my_party)?.isRefreshing = false

        // The empty view follows the list after every completed request, including one that added
        // nothing.
        if (selectMySocialItemList.size == 0) {
            requireView().findViewById<ConstraintLayout>(R.id.rl_my_party_empty_root)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.rl_my_party_empty_root)?.visibility = View.GONE
        }

    }

    /**
     * Loads the user's own posts. Unlike the other two loaders, it does not refresh the text
     * banner, which MY keeps hidden.
     */
    private fun myPartyList() {
        ResponseUtil(
            requireActivity(),
            viewCode,
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectMyLoungeList(defLoadListCnt, currentLastIndexId?: "", this@SocialMyPartyFragment.viewCode),
            SelectMyFeedList::class.java,
            object : ResponseUtil.Result<SelectMyFeedList> {
                override fun success(data: SelectMyFeedList) {
                    // isBoolean converts readMoreYn; a false value makes this the last page.
                    isReadMoreList = data.readMoreYn.isBoolean()

                    // Each entry keeps only its first tag name: ["a","b"] gives "a", while an
                    // empty or null list gives "".
                    data.feedList.forEach {
                        selectMySocialItemList.add(
                            MyPartyItemData.MyPartyItemDTO(
                                it.serviceRno,
                                it.tagId,
                                it.tagNameList?.let { tagNameList -> if (tagNameList.isNotEmpty()) tagNameList[0] else "" } ?: "",
                                it.title,
                                it.gradeCode,
                                it.secretProfileYn,
                                it.tPhotoUrl,
                                it.newReqOpenProfileYn,
                                it.badContentYn,
                                it.inspState,
                                it.manyComplainContentYn,
                                it.badgeCount
                            )
                        )
                    }

                    // The cursor moves only when the page has entries; an empty page keeps the old
                    // cursor and relies on readMoreYn to stop paging.
                    if (data.feedList.isNotEmpty()) {
                        data.feedList.last().run {
                            // The last entry must carry an indexId; a null value throws
                            // NullPointerException here.
                            currentLastIndexId = indexId!!
                        }
                    }

                    myPartyRvAdapter?.notifyDataSetChanged()
                }

                // Left empty: on error or failure, the list, the cursor and isReadMoreList stay
                // unchanged.
                override fun error(commResponse: CommResponse) {
                }

                override fun failure(e: Call<ResponseBody>, t: Throwable) {
                }

                override fun startRequest() {
                    startLoading()
                }

                // Clearing nowLoadingList through loadingComplete is what lets the next page or a
                // deferred reload run.
                override fun finishRequest() {
                    stopLoading()
                    loadingComplete()
                }

            },
            { reloadFragment() }
        )
    }

    /**
     * Loads bookmarked posts. It sends currentFragmentName(), which returns viewCode, and
     * re-checks the text banner after each page.
     */
    private fun myBookMarkList() {
        ResponseUtil(
            requireActivity(),
            viewCode,
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectMySocialPartyBookmarkList(defLoadListCnt, currentLastIndexId?: "", currentFragmentName()),
            SelectMySocialPartyBookmarkList::class.java,
            object : ResponseUtil.Result<SelectMySocialPartyBookmarkList> {
                override fun success(data: SelectMySocialPartyBookmarkList) {
                    isReadMoreList = data.readMoreYn.isBoolean()

                    data.partyList.forEach {
                        selectMySocialItemList.add(
                            MyPartyItemData.MyBookmarkDTO(
                                it.serviceRno,
                                it.tagId,
                                it.tagNameList?.let { tagNameList -> if (tagNameList.isNotEmpty()) tagNameList[0] else "" } ?: "",
                                it.title,
                                it.gradeCode,
                                it.secretProfileYn,
                                it.tPhotoUrl,
                                it.badgeCount
                            )
                        )
                    }

                    if (data.partyList.isNotEmpty()) {
                        data.partyList.last().run {
                            currentLastIndexId = indexId!!
                        }
                    }

                    myPartyRvAdapter?.notifyDataSetChanged()
                    // The banner shows only when the list has items, so it is checked after the
                    // new page is added.
                    checkShowTextBannerView()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(e: Call<ResponseBody>, t: Throwable) {
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                    loadingComplete()
                }

            },
            { reloadFragment() }
        )
    }

    /**
     * Loads the user's open-profile requests; unlike the other loaders, this request sends no view
     * code.
     */
    private fun myReqOpenList() {
        ResponseUtil(
            requireActivity(),
            viewCode,
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectMySocialPartyReqOpenList(defLoadListCnt, currentLastIndexId?: ""),
            SelectMySocialPartyReqOpenList::class.java,
            object : ResponseUtil.Result<SelectMySocialPartyReqOpenList> {
                override fun success(data: SelectMySocialPartyReqOpenList) {
                    // Same paging rules as the other loaders: readMoreYn stops paging, and a
                    // non-empty page moves the cursor.
                    isReadMoreList = data.readMoreYn.isBoolean()

                    data.partyList.forEach {
                        selectMySocialItemList.add(
                            MyPartyItemData.MyReqOpenDTO(
                                it.serviceRno,
                                it.tagId,
                                it.tagNameList?.let { tagNameList -> if (tagNameList.isNotEmpty()) tagNameList[0] else "" } ?: "",
                                it.title,
                                it.gradeCode,
                                it.secretProfileYn,
                                it.tPhotoUrl,
                                it.reqOpenProfileState,
                                it.badgeCount
                            )
                        )
                    }

                    if (data.partyList.isNotEmpty()) {
                        data.partyList.last().run {
                            currentLastIndexId = indexId!!
                        }
                    }

                    myPartyRvAdapter?.notifyDataSetChanged()
                    checkShowTextBannerView()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(e: Call<ResponseBody>, t: Throwable) {
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                    loadingComplete()
                }

            },
            { reloadFragment() }
        )
    }

    /**
     * For BOOKMARK and REQ_PROFILE, reads the stored close flag and builds the banner text. MY
     * leaves closeStatus null, so a non-empty MY list leaves the banner as setTopTextBanner left
     * it.
     */
    private fun checkShowTextBannerView() {
        var text: String = ""
        var closeStatus: Boolean? = null

        when (myFragmentType) {
            MyFragmentType.MY -> {}

            MyFragmentType.BOOKMARK -> {
                closeStatus = AppPreferences.isCloseTextBannerMyBookmarkNotice()
                // menuName fills both format arguments of the banner string.
                text = String.format(getString(R.string.social_my_text_banner_content_party), menuName, menuName)
            }

            MyFragmentType.REQ_PROFILE -> {
                closeStatus = AppPreferences.isCloseTextBannerMyReqOpenNotice()
                text = String.format(getString(R.string.social_my_text_banner_content_req_open), menuName, menuName)
            }
        }

        // An empty list hides the banner no matter what the stored flag says.
        if (selectMySocialItemList.isNotEmpty()) {
            if (closeStatus != null) {
                if (closeStatus == true) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_my_party_text_banner)?.text = text
                }
                // The listener is set again on each call. Saving the flag makes every later call
                // hide the banner for this type, even across fragment instances.
                requireView().findViewById<ImageView>(R.id.iv_my_party_text_banner_close_btn).setOnClickListener {
                    when(myFragmentType) {
                        MyFragmentType.BOOKMARK -> AppPreferences.setCloseTextBannerMyBookmarkNotice(true)
                        MyFragmentType.REQ_PROFILE -> AppPreferences.setCloseTextBannerMyReqOpenNotice(true)
                        else -> {}
                    }
                    requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.visibility = View.GONE
                }
            }
        } else {
            // Changes visibility only when the banner is showing.
            requireView().findViewById<RelativeLayout>(R.id.rl_my_party_text_banner_root)?.apply {
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
        }
    }
}
