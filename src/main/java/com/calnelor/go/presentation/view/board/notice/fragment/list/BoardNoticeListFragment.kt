/*
 * Shows the notice board list and opens the detail screen for a notice. Observers on the shared
 * BoardNoticeViewModel's output are set before the layout is inflated. onViewCreated forwards any
 * notice passed in the arguments, then builds the RecyclerView and asks the ViewModel for the
 * list. Returned lists switch between the list and the empty view and are fed to the adapter. A
 * notice can be opened by tapping a row or through a ViewModel event, and both go through the same
 * navigation action.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.remote.model.board.notice.selectNoticeList.NoticeListItem
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.board.notice.fragment.data.BoardNoticeItemData
import com.calnelor.go.presentation.view.board.notice.viewmodel.BoardNoticeViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class BoardNoticeListFragment : Hilt_BoardNoticeListFragment() {
    companion object {
        const val DEF_ARGUMENT_KEY_BOARD_NOTICE_LIST_DATA = "board_notice_list_data"
    }

    // ViewModel shared across the nav_notice navigation graph
    val boardNoticeViewModel: BoardNoticeViewModel by run {
        val navGraphRes = R.id.nav_notice
        // Lazy, so the back stack lookup runs only when the store or factory is first needed; the
        // fragment must then be hosted in a NavController whose back stack holds nav_notice, or
        // getBackStackEntry throws.
        val navBackStackEntry = lazy {
            findNavController().getBackStackEntry(navGraphRes)
        }

        // Store and factory come from the same graph entry, so every destination resolving the
        // ViewModel this way shares one instance until that graph is popped.
        createViewModelLazy(
            viewModelClass = BoardNoticeViewModel::class,
            storeProducer = { navBackStackEntry.value.viewModelStore },
            factoryProducer = { HiltViewModelFactory(requireActivity(), navBackStackEntry.value) },
        )
    }
    /**
     * Set only in setRv; openNoticeDetail navigates only while this is non-null.
     */
    private var boardNoticeListAdapter: BoardNoticeListAdapter? = null

    override fun currentFragmentName(): String {
        return ViewCodeState.왈츠_가이드.viewCode
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation and binds to viewLifecycleOwner, so observers are dropped with the
        // view and added again on each view creation.
        setViewModelOutPut()
        fragmentRootView = inflater.inflate(R.layout.fragment_board_notice_list, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key is removed right after, so the same notice is requested only once per fragment
        // instance even if the view is recreated.
        arguments?.getParcelable<BoardNoticeItemData>(DEF_ARGUMENT_KEY_BOARD_NOTICE_LIST_DATA)?.let { boardNoticeItemData ->
            boardNoticeViewModel.input.requestStartSelectNoticeItem(boardNoticeItemData.noticeRno)
        }
        arguments?.remove(DEF_ARGUMENT_KEY_BOARD_NOTICE_LIST_DATA)

        reConnectedWidget()
    }

    private fun setViewModelOutPut() {
        boardNoticeViewModel.output.apply {
            //Parents
            callReload().observe(viewLifecycleOwner) {
                reloadFragment()
            }
            // A false value also ends the swipe-to-refresh spinner, so a pull refresh stops once
            // loading finishes.
            isLoading().observe(viewLifecycleOwner) {
                if (it) {
                    startLoading()
                } else {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swfBoardNoticeList)?.isRefreshing = false
                    stopLoading()
                }
            }

            //rv
            responseSelectNoticeList().observe(viewLifecycleOwner) {
                // Visibility is chosen before the adapter gets the list, so an empty result shows
                // the empty view instead of a blank list.
                checkShowEmpty(it)
                boardNoticeListAdapter?.submitList(it)
            }

            //activity
            responseSelectNotice().observe(viewLifecycleOwner) {

            }
            openStartActivityNoticeDetail().observe(viewLifecycleOwner) {
                // Null emissions are skipped; after navigating, the fragment reports success back
                // to the ViewModel's input.
                if (it != null) {
                    openNoticeDetail(it)

                    //입력 이벤트 처리
                    boardNoticeViewModel.input.requestSuccessOpenStartSelectNotice()
                }
            }
        }
    }

    /**
     * Empty hides the whole swipe layout, list included, and shows the empty root; any other list
     * does the reverse.
     */
    private fun checkShowEmpty(boardNoticeList: List<NoticeListItem>) {
        //empty 여부 확인
        if (boardNoticeList.isEmpty()) {
            view?.findViewById<SwipeRefreshLayout>(R.id.swfBoardNoticeList)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlBoardNoticeListEmptyRoot)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<SwipeRefreshLayout>(R.id.swfBoardNoticeList)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlBoardNoticeListEmptyRoot)?.visibility = View.GONE
        }
    }

    /**
     * Runs the base reload first, then asks the ViewModel to reload its data.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        //입력 이벤트 처리
        boardNoticeViewModel.input.requestReload()
    }

    private fun reConnectedWidget() {
        setRv()
    }

    private fun setRv() {
        // The tapped position is looked up in currentList with getOrNull, so a position outside
        // the list opens nothing.
        boardNoticeListAdapter = BoardNoticeListAdapter(object : BoardNoticeListAdapter.BoardNoticeItemClickListener {
            override fun onClick(position: Int) {
                boardNoticeListAdapter?.let { adapter ->
                    adapter.currentList.getOrNull(position)?.let { item ->
                        openNoticeDetail(item.noticeRno)
                    }
                }
            }
        })

        view?.findViewById<RecyclerView>(R.id.rvBoardNoticeList)?.adapter = boardNoticeListAdapter
        view?.findViewById<RecyclerView>(R.id.rvBoardNoticeList)?.animation = null
        view?.findViewById<RecyclerView>(R.id.rvBoardNoticeList)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<SwipeRefreshLayout>(R.id.swfBoardNoticeList)?.setOnRefreshListener {
            boardNoticeViewModel.input.requestReload()
        }

        // Requested only after the adapter is attached, so the list observer has an adapter to
        // submit to.
        boardNoticeViewModel.input.requestSelectNoticeList()
    }

    private fun openNoticeDetail(noticeRno: String) {
        // With no adapter yet, the navigation event is ignored.
        if (boardNoticeListAdapter != null) {
            findNavController().navigate(BoardNoticeListFragmentDirections.actionBoardNoticeListFragmentToBoardNoticeDetailFragment(
                BoardNoticeItemData(noticeRno)
            ))
        }
    }
}
