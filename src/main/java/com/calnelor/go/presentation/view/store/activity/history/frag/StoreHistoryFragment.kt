/*
 * Shows the heart balance and the heart usage history as a list loaded page by page. onViewCreated
 * sets up the list and requests the first page, and scrolling to the bottom asks for the next
 * page. A swipe refresh or the ResponseUtil reload lambda goes through reloadFragment, which
 * resets the cursor and the rows before starting over. isLoading, readMoreYn and lastIndexId are
 * shared by these paths and decide whether the next request is sent and from where.
 */
package com.calnelor.go.presentation.view.store.activity.history.frag

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.StoreApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.store.selectUserHeartHistoryList.SelectUserHeartHistoryList
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.store.activity.history.frag.rv.ClickListener
import com.calnelor.go.presentation.view.store.activity.history.frag.rv.StoreHistoryListRvAdapter
import com.calnelor.go.presentation.view.store.activity.history.frag.rv.StoreHistoryListRvDataDTO
import kotlinx.android.synthetic.main.fragment_store_history.view.*
import okhttp3.ResponseBody
import retrofit2.Call

class StoreHistoryFragment : BaseFragment(), View.OnClickListener {
    /* 스토어 - 하트 이용 내역 */
    private val storeHistoryItemDtoList = ArrayList<StoreHistoryListRvDataDTO>()
    /**
     * Paging cursor holding the indexId of the last row received; it is null before the first page
     * and after a reload.
     */
    private var lastIndexId: String? = null
    /**
     * Page size sent as listCnt on every request.
     */
    private var listCount: String = "20"
    /**
     * True from startRequest to finishRequest; while it is set, new requests and swipe refreshes
     * are blocked.
     */
    private var isLoading: Boolean = false
    /**
     * Copied from each response. While false, selectStoreProductList sends nothing until
     * reloadFragment sets it again.
     */
    private var readMoreYn: Boolean = true

    override fun currentFragmentName(): String = ViewCodeState.하트_이용내역.viewCode

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        fragmentRootView = inflater.inflate(R.layout.fragment_store_history, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reConnectedWidget()
    }

    override fun reloadFragment() {
        super.reloadFragment()
        // The cursor, the rows and the adapter are cleared first, so the next request starts from
        // the first page and no stale rows stay on screen.
        lastIndexId = null
        storeHistoryItemDtoList.clear()
        requireView().rvStoreHistoryList.adapter?.notifyDataSetChanged()
        // 초기화
        isLoading = false
        // Without this reset, a list that had reached its end would never load again after a
        // refresh.
        readMoreYn = true
        selectStoreProductList()
    }

    private fun reConnectedWidget() {

        setToolbar(ViewCodeState.하트_이용내역.titleResId)

        setRv()
        selectStoreProductList()
    }

    private fun setRv() {
        requireView().rvStoreHistoryList.run {
            // The adapter is handed the same list that success appends to and reloadFragment
            // clears, so notifyDataSetChanged is enough to refresh it. Item clicks do nothing.
            adapter = StoreHistoryListRvAdapter(
                activity = activity!!,
                storeHistoryItemHistoryListDTO = storeHistoryItemDtoList,
                object : ClickListener {
                    override fun onClick(position: Int) {}
                })
            animation = null
            layoutManager = LinearLayoutManager(activity)
            // The next page is asked for once the list is scrolled to its end.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                    // false means the bottom is reached. Repeated calls are stopped by the guards
                    // in selectStoreProductList.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) selectStoreProductList()
                }
            })
        }

        requireView().swfStoreHistoryList.setOnRefreshListener {
            // A pull made while a page is loading is dropped: the spinner is hidden and no reload
            // starts.
            if (isLoading) {
                requireView().swfStoreHistoryList?.isRefreshing = false
                return@setOnRefreshListener
            }
            reloadFragment()
        }
    }

    // 스토어 - 하트 이용 내역 리스트
    private fun selectStoreProductList() {
        // A request is sent only while none is loading and the server has more rows.
        if (isLoading) return
        if (!readMoreYn) return

        // While lastIndexId is null, an empty string is sent in its place.
        val call = RetrofitUtils.provideRetrofit().create(StoreApi::class.java)
            .selectUserHeartHistoryList(
                listCnt = listCount,
                lastIndexId = lastIndexId ?: ""
            )

        // The callbacks set isLoading in startRequest and clear it in finishRequest. The final
        // lambda handed to ResponseUtil restarts from the first page through reloadFragment.
        ResponseUtil(
            activity,
            currentFragmentName(),
            call,
            SelectUserHeartHistoryList::class.java,
            object : ResponseUtil.Result<SelectUserHeartHistoryList> {

                override fun success(data: SelectUserHeartHistoryList) {

                    requireView().tvStoreHistoryListMyHart.text = data.heartQty

                    data.list?.let { list ->
                        if (list.isNotEmpty()) {
                            list.forEach {
                                // Null entries are skipped, so fewer rows than were received may
                                // be added.
                                if (it == null) return@forEach
                                storeHistoryItemDtoList.add(
                                    StoreHistoryListRvDataDTO(
                                        indexId = it.indexId,
                                        updateDateMs = it.updateDateMs,
                                        useName = it.useName,
                                        signType = it.signType,
                                        heartChangeQty = it.heartChangeQty,
                                        heartTotalQty = it.heartTotalQty
                                    )
                                )
                            }
                            // The cursor comes from the last entry of the raw list; if that entry
                            // or its indexId is null, the previous cursor stays.
                            // toInt().toString() normalises the value, so "0042" is sent back as
                            // "42".
                            list.last()?.indexId?.let { lastIndexId = it.toInt().toString() }
                        }
                    }

                    requireView().rvStoreHistoryList?.adapter?.notifyDataSetChanged()
                    readMoreYn = data.readMoreYn.isBoolean()
                    // The empty state is judged from all collected rows, so a later empty page
                    // keeps the earlier rows visible.
                    checkEmptyList()
                }

                override fun startRequest() {
                    startLoading()
                    isLoading = true
                }

                override fun finishRequest() {
                    stopLoading()
                    requireView().swfStoreHistoryList?.isRefreshing = false
                    isLoading = false
                }

                override fun error(commResponse: CommResponse) {}

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
            },
            {
                reloadFragment()
            }
        )
    }

    /**
     * Switches between the empty-state layout and the history layout, depending on whether any row
     * has been collected.
     */
    private fun checkEmptyList() {
        if (storeHistoryItemDtoList.isEmpty()) {
            // 결과 내 하트 이력이 없을 경우
            requireView().liStoreHistoryEmptyRoot?.visibility = View.VISIBLE
            requireView().clStoreHistoryRoot?.visibility = View.GONE
        } else {
            // 결과 내 하트 이력이 있을 경우
            requireView().liStoreHistoryEmptyRoot?.visibility = View.GONE
            requireView().clStoreHistoryRoot?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {}
}
