/*
 * Shows the user's notification list. The activity only forwards user actions to
 * BoardAlarmListViewModel's input: item taps, the right toolbar button, swipe refresh and
 * scrolling. It draws whatever the view model's output LiveData emit: the list, loading and empty
 * states, the button's enabled state, reload requests and navigation targets. The first fetch is
 * requested at the end of setObserver, after every observer is attached. Returning from a feed
 * detail screen can also trigger a reload.
 */
package com.calnelor.go.presentation.view.board.alram

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.impl.BoardAlarmApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.BoardAlarmListViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.alram.rv.BoardAlarmListAdapter
import com.calnelor.go.presentation.view.board.alram.rv.BoardAlarmNewItemClickListener
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity

class BoardAlarmListActivity: BaseActivity() {

    override fun currentViewCodeName(): String { return ViewCodeState.알림.viewCode }

    /**
     * Built lazily, on first use during onCreate. The factory hands the view model this screen's
     * view code name and a BoardAlarmApiImpl created with the same name.
     */
    private val boardAlarmListViewModel: BoardAlarmListViewModel by lazy {
        val commViewModelParamData = MainViewModelFactory.CommViewModelParamData(currentViewCodeName(), BoardAlarmApiImpl(currentViewCodeName()))
        ViewModelProvider(this, MainViewModelFactory(commViewModelParamData)).get(BoardAlarmListViewModel::class.java)
    }

    private var boardAlarmListAdapterNew: BoardAlarmListAdapter? = null
    override fun layoutId(): Int { return R.layout.activity_board_alarm_list }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    /**
     * setRv runs before setObserver so the adapter exists when the first list arrives. Otherwise
     * the null-safe submitList would silently drop that list.
     */
    private fun reConnectedWidget() {
        setToolbar(getString(ViewCodeState.알림.titleResId))
        setRv()
        setChangeUiRightBtn(false)
        setObserver()
    }

    /**
     * Each call resets the label and rebinds the click listener. Only the enabled state varies,
     * and the view model decides it through setRightBtn.
     */
    private fun setChangeUiRightBtn(isEnable: Boolean) {
        findViewById<TextView?>(R.id.tvBtnRight)?.text = getString(R.string.all_read)
        findViewById<TextView?>(R.id.tvBtnRight)?.isEnabled = isEnable
        findViewById<RelativeLayout?>(R.id.btnRight)?.setOnClickListener { boardAlarmListViewModel.input.updateUserNotifyAllCheck() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK return from feed detail carrying a CheckStatus that checkReloadStatus accepts
        // reloads the list. Any other result leaves it unchanged.
        if(requestCode == DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    val checkStateN: FeedListDetailActivity.CheckStatus? = data.getParcelableExtra("feed_detail_list_check_status")
                    if (checkStateN != null && FeedListDetailActivity.checkReloadStatus(checkStateN)) {
                        reloadActivity()
                    }
                }
            }
        }
    }

    private fun setRv() {
        boardAlarmListAdapterNew = BoardAlarmListAdapter(object: BoardAlarmNewItemClickListener {
            // A tap sends that row's userNotifyReno to the view model. The adapter itself does not
            // change the row.
            override fun onClick(userNotifyReno: Int) { boardAlarmListViewModel.input.updateUserNotifyCheck(userNotifyReno) }
        })
        findViewById<RecyclerView>(R.id.rvBoardAlarmList).apply {
            adapter = boardAlarmListAdapterNew
            animation = null
            layoutManager = LinearLayoutManager(this@BoardAlarmListActivity)
        }

        findViewById<SwipeRefreshLayout>(R.id.swfBoardAlarmList).setOnRefreshListener { reloadActivity() }
        findViewById<RecyclerView>(R.id.rvBoardAlarmList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int = (findViewById<RecyclerView>(R.id.rvBoardAlarmList).layoutManager as LinearLayoutManager).childCount
                // The value passed as firstVisibleItem is actually the last visible position. With
                // 8 children on screen, position 49 last visible and 50 items, listScrolled
                // receives 8, 49 and 50.
                val firstVisibleItem: Int = (findViewById<RecyclerView>(R.id.rvBoardAlarmList).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val totalItemCount: Int = (findViewById<RecyclerView>(R.id.rvBoardAlarmList).layoutManager as LinearLayoutManager).itemCount
                // RecyclerView also calls onScrolled with dy 0 after layout changes. Those calls
                // are skipped, so only real vertical scrolling reaches the view model.
                if(dy != 0) boardAlarmListViewModel.input.listScrolled(visibleItemCount, firstVisibleItem, totalItemCount)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) { super.onScrollStateChanged(recyclerView, newState) }
        })
    }

    private fun setObserver() {
        val output: BoardAlarmListViewModel.Output = boardAlarmListViewModel.output

        output.callReload().observe(this) { reloadActivity() }
        output.isLoading().observe(this) {
            if(it) startLoading()
            else {
                findViewById<SwipeRefreshLayout?>(R.id.swfBoardAlarmList)?.isRefreshing = false
                stopLoading()
            }
        }

        output.responseSelectUserNotifyList().observe(this) {
            boardAlarmListAdapterNew?.submitList(it)
        }

        output.setRightBtn().observe(this) { setChangeUiRightBtn(it) }
        output.callGoViewCode().observe(this) { goViewCode(it.viewCode, it.viewCodeRno) }
        output.isEmptyList().observe(this) { checkShowEmpty(it) }
        // The initial fetch is requested only after every observer above is attached.
        boardAlarmListViewModel.input.requestSelectUserNotifyList()
    }


    /**
     * The base reload runs first. The right button is then disabled until the view model's refetch
     * reports otherwise through setRightBtn.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        setChangeUiRightBtn(false)
        boardAlarmListViewModel.input.callReload()
    }

    /**
     * true shows the empty-state layout and false hides it. A layout without that view is ignored.
     */
    private fun checkShowEmpty(bol: Boolean) {
        if(bol) findViewById<RelativeLayout?>(R.id.rlBoardAlarmListEmptyRoot)?.visibility = View.VISIBLE
        else findViewById<RelativeLayout?>(R.id.rlBoardAlarmListEmptyRoot)?.visibility = View.GONE
    }
}
