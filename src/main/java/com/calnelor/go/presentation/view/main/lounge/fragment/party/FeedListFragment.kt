/*
 * Shows lounge posts in a three-column grid, requested fifteen at a time, with each further page
 * asked for by the indexId of the last item received. reloadFragment resets the paging state,
 * clears the grid and starts the first page together with a reward-info request; it runs on every
 * resume once the view exists and on swipe-to-refresh. loadLoungeList lets only one request run at
 * a time through nowLoadingList, and stops once the server reports no more pages.
 * listRequestGeneration makes any response to a request started before the latest reset do
 * nothing, so an old page is never appended to a fresh list. The grid's scroll listener asks for
 * the next page whenever the list cannot scroll further down.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.party

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.SelectSocialPartyRewardRegistInfo
import com.calnelor.go.data.remote.model.party.selectSocialPartyList.SelectLoungeList
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.rv.MyFeedRvAdapter
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.lounge.fragment.BaseLoungeFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.party.data.FeedListFragmentBundleData
import com.calnelor.go.presentation.view.main.lounge.fragment.party.rv.PartyItem
import com.calnelor.go.presentation.view.main.lounge.fragment.party.rv.PartyRvClickListener

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * The lounge page: a grid of lounge posts, paged by indexId. A tap opens the feed list starting at
 * that post.
 */
class FeedListFragment : BaseLoungeFragment() {

    companion object {

        /**
         * The only key newInstance writes and onCreate reads; both must use this constant or the
         * arguments are lost.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_FEED_LIST_FRAGMENT = "feed_list_fragment_data"

        /**
         * Page size, sent to selectLoungeList as a string.
         */
        private const val defLoadListCnt = "15"
        /**
         * Column count for the GridLayoutManager built in setRv.
         */
        private const val feedListItemSpanCount = 3

        /**
         * Packs both values under one private key that onCreate reads back. Arguments survive
         * recreation, unlike constructor parameters.
         */
        fun newInstance(socialType: ServiceSocialType, viewCode: String): FeedListFragment {

            val result = FeedListFragment()

            val arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_FEED_LIST_FRAGMENT, FeedListFragmentBundleData(socialType, viewCode))
            }

            result.arguments = arguments

            return result
        }

    }

    /**
     * The adapter holds this same list. Items are appended or cleared here and the adapter is then
     * notified, and the click listener looks items up by adapter position.
     */
    private val partyItemList = ArrayList<PartyItem.PartyItemDTO>()
    private var partyRvAdapter: MyFeedRvAdapter? = null

    /**
     * Paging cursor: null asks for the first page and is sent as an empty string. It is updated
     * only when a page brings items.
     */
    private var currentLastIndexId: Long? = null
    /**
     * True while a list request is running. It keeps the scroll listener, which fires repeatedly
     * at the bottom, from starting a second request.
     */
    private var nowLoadingList = false
    /**
     * Set from each response's readMoreYn; false stops further paging until reloadFragment sets it
     * back.
     */
    private var isReadMoreList = true
    /**
     * Each reload increments this. A request keeps the value it started with, and its callbacks
     * skip their work if the value has moved on. For example, a request started at 2 that answers
     * after a swipe refresh raised the counter to 3 is ignored.
     */
    private var listRequestGeneration = 0

    /**
     * The profile state of the last list response; checked before the add button opens the editor.
     */
    private var selectLoungeList: SelectLoungeList? = null

    /**
     * Name passed to ResponseUtil with each request of this page.
     */
    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null arguments, when newInstance was bypassed, leave socialType and viewCode unchanged.
        arguments?.getParcelable<FeedListFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_FEED_LIST_FRAGMENT)?.apply {
            this@FeedListFragment.socialType = this.socialType
            this@FeedListFragment.viewCode = this.viewCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        fragmentRootView =
            inflater.inflate(R.layout.fragment_social_party, container, false)

        // Assigned on the line above, so this assertion cannot fail.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRv()
        setSwipeRefresh()
    }

    /**
     * MainActivity and LoungeFragment call this again to refresh the page, so every resume loads
     * the list from the first page. LoungeFragment may call it before the pager has created this
     * page's view; the page's own resume loads it then.
     */
    override fun onResume() {
        super.onResume()

        if (view == null) {
            return
        }
        reloadFragment()
    }

    override fun reloadFragment() {
        super.reloadFragment()

        currentLastIndexId = null
        isReadMoreList = true
        // Incrementing the generation orphans any request still running. nowLoadingList can
        // therefore be cleared here without waiting for that request's finishRequest, which will
        // now skip it, and the new first-page request is not blocked.
        listRequestGeneration++
        nowLoadingList = false
        // The grid is emptied before loading, so it stays blank until the first page arrives.
        partyItemList.clear()
        partyRvAdapter?.notifyDataSetChanged()

        loadLoungeList()
        selectLoungeRewardRegistInfo()
    }

    /**
     * The add button first asks for a finished profile and photos.
     */
    override fun checkFabIconClickBefore(clickId: Int): Boolean {
        // Only the add button (fab3) is checked. Any other id returns false, and so does a tap
        // before the first list response has set selectLoungeList.
        if (clickId != R.id.fab3) {
            return false
        }
        val data = selectLoungeList ?: return false
        // The answer comes from the profile fields of the last list response plus this page's
        // viewCode.
        return CheckRequestProfileUpdate.check(
            activity as BaseActivity,
            data.profileCompleteYn,
            data.mainPhotoInspState,
            data.selfPhotoInspState,
            viewCode
        )
    }

    private fun setRv() {
        // The adapter is given partyItemList itself, so later add and clear calls only need
        // notifyDataSetChanged.
        partyRvAdapter = MyFeedRvAdapter(requireContext(), socialType, partyItemList, object : PartyRvClickListener {
            override fun onClick(position: Int) {
                // getOrNull ignores a position that no longer exists, for example a tap handled
                // after a reload emptied the list. A null socialType falls back to LOUNGE below.
                val item = partyItemList.getOrNull(position) ?: return
                (activity as BaseActivity).openActivityFeedContent(
                    false,
                    position,
                    socialType ?: ServiceSocialType.LOUNGE,
                    item.serviceRno,
                    FeedListDetailActivity.CheckStatus(position, viewCode)
                )
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rvSocialParty).apply {
            adapter = partyRvAdapter
            layoutManager = GridLayoutManager(activity, feedListItemSpanCount)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false at the bottom, and also when the content is
                    // shorter than the grid. The guards in loadLoungeList drop the repeated calls
                    // made while a page is loading.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadLoungeList()
                    }
                }
            })
        }
    }

    private fun setSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srSocialParty).setOnRefreshListener {
            reloadFragment()
        }
    }

    /**
     * Dropped after the last page or while a request runs; nowLoadingList clears in
     * finishRequest.
     */
    private fun loadLoungeList() {
        if (!isReadMoreList || nowLoadingList) {
            return
        }
        nowLoadingList = true
        // Captured so this request's callbacks can tell whether a reload happened after it
        // started.
        val requestGeneration = listRequestGeneration

        ResponseUtil(
            requireActivity(),
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                .selectLoungeList(defLoadListCnt, currentLastIndexId?.toString() ?: "", viewCode),
            SelectLoungeList::class.java,
            object : ResponseUtil.Result<SelectLoungeList> {
                override fun success(data: SelectLoungeList) {
                    // A response to an orphaned request changes neither the list nor the cursor.
                    if (requestGeneration != listRequestGeneration) {
                        return
                    }
                    selectLoungeList = data
                    // Decides whether reaching the bottom again requests another page.
                    isReadMoreList = data.readMoreYn.isBoolean()

                    data.feedList?.forEach {
                        partyItemList.add(
                            PartyItem.PartyItemDTO(
                                it.indexId,
                                it.feedType,
                                it.serviceRno,
                                it.tagId,
                                it.tagNameList?.firstOrNull() ?: "",
                                it.title,
                                it.gradeCode,
                                it.secretProfileYn,
                                it.tPhotoUrl,
                                it.badgeCount,
                                it.genderVisibleYn,
                                GenderType.getItem(it.gender),
                                it.storyYn,
                                it.storyVisibleYn
                            )
                        )
                    }
                    // The cursor moves only when the page had items. A null or empty feedList
                    // keeps the old cursor and adds nothing.
                    data.feedList?.lastOrNull()?.let { currentLastIndexId = it.indexId }

                    partyRvAdapter?.notifyDataSetChanged()
                }

                // Errors and failures change nothing here; the grid keeps what it already shows.
                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() = startLoading()
                // stopLoading runs for every request, stale or not, pairing with the startLoading
                // from startRequest. Only the current request clears the busy flag and the refresh
                // spinner.
                override fun finishRequest() {
                    stopLoading()
                    if (requestGeneration != listRequestGeneration) {
                        return
                    }
                    nowLoadingList = false
                    // view? because the response can arrive after the view has been destroyed.
                    view?.findViewById<SwipeRefreshLayout>(R.id.srSocialParty)?.isRefreshing = false
                }
            },
            { reloadFragment() }
        )
    }

    /**
     * The reward for writing a post, shown as the heart button in MainActivity's toolbar while the
     * lounge is the current tab.
     */
    fun selectLoungeRewardRegistInfo() {
        // Unlike the list request, this one uses the nullable activity.
        ResponseUtil(
            activity,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectLoungeRewardRegistInfo(),
            SelectSocialPartyRewardRegistInfo::class.java,
            object : ResponseUtil.Result<SelectSocialPartyRewardRegistInfo> {
                override fun success(data: SelectSocialPartyRewardRegistInfo) {
                    (activity as? MainActivity)?.run {
                        showSocialHeartEventBtn(checkCurrentFragmentFeed(), data)
                    }
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }
}
