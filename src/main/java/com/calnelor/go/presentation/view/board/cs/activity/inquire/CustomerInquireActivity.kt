/*
 * Shows the user's customer inquiries as a paged list with infinite scroll, pull-to-refresh and a
 * toolbar button that opens the add screen for a private inquiry. selectCustomerQuestionList
 * requests pages of up to 15 items keyed by lastIndexId, and its success callback appends to the
 * same list object the adapter was built with, then advances lastIndexId and isReadMore. The
 * scroll listener asks for the next page when the view nears the end of the list. reloadActivity
 * clears the list, resets paging and bumps requestGeneration, so callbacks from requests started
 * earlier are ignored. isLoadingApi is raised in startRequest and cleared in finishRequest, which
 * keeps two page requests from running at once.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.BoardAddType
import com.calnelor.go.common.extension.getPositionInfo
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestionList.SelectCustomerQuestionList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.add.BoardAddActivity
import com.calnelor.go.presentation.view.board.add.dto.BoardAddActivityDTO
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.CustomerInquireDetailActivity
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.dto.CustomerInquireDetailActivityDTO
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.rv.CustomInquireItemClickListener
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.rv.CustomerInquireAdapter
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.rv.CustomerInquireListItemDTO

import kotlinx.android.synthetic.main.activity_customer_inquire.*

import okhttp3.ResponseBody

import retrofit2.Call

class CustomerInquireActivity : BaseActivity() {

    /** 1차 요청 15개 */
    companion object {
        /**
         * Sent to the API as a string, as the page size of every request, whether first page or
         * later.
         */
        private const val DEF_REQUEST_LIST_COUNT = "15"

        /** (한)마리 아래에 있을때 API 호출 */
        private const val DEF_LOAD_MORE_REQUEST_LIST_COUNT = 7
    }

    private var customerInquireAdapter: CustomerInquireAdapter? = null
    /**
     * The adapter holds this same list object, so it is only ever changed in place (append on
     * success, clear on reload) and followed by notifyDataSetChanged.
     */
    private val customerInquireListItemDTOList = arrayListOf<CustomerInquireListItemDTO>()

    /** 무한 스크롤링 케어 */
    private var isReadMore = true
    /** 문의 리스트 indexKey */
    private var lastIndexId: String? = null
    /** API 무한 호출 방지 */
    private var isLoadingApi = false
    /** 현재 유효한 요청 세대 */
    private var requestGeneration = 0

    /** 전체 문의 수 */
    private var totalCount: Int? = null

    override fun layoutId(): Int = R.layout.activity_customer_inquire

    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the add screen reloads the list, so a newly posted inquiry
        // shows up from the first page.
        if (requestCode == BoardAddActivity.DEF_INTENT_REQUEST_CODE_BOARD_ADD_ACTIVITY && resultCode == RESULT_OK) {
            reloadActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setToolbar(getString(R.string.view_code_title_uucql))

        // 질문하기 버튼
        toolBarRightBtn()

        // 리사이클러뷰
        setRecyclerView()

        // 고객문의 불러오기
        selectCustomerQuestionList()

        // 당겨서 새로고침
        swfInquireRefresh.setOnRefreshListener {
            reloadActivity()
        }
    }

    override fun reloadActivity() {
        super.reloadActivity()

        // The list is cleared and the adapter told before the new request, so stale rows are not
        // shown while the first page loads.
        customerInquireListItemDTOList.clear()
        customerInquireAdapter?.notifyDataSetChanged()

        lastIndexId = null
        isReadMore = true
        // Bumping the generation invalidates any request still in flight, and clearing
        // isLoadingApi lets the new first-page request start at once; the old request's
        // finishRequest then returns early and cannot clear the flag that the new request owns.
        requestGeneration++
        isLoadingApi = false

        selectCustomerQuestionList()
    }

    /** 질문하기 버튼 */
    private fun toolBarRightBtn() {
        tvBtnRight.text =
            resources.getString(R.string.inquire_question_activity_right_btn)
        tvBtnRight.setTextColor(ContextCompat.getColor(this, R.color.font_blue))
        tvBtnRight.setOnClickListener {
            // 질문하기 페이지로 이동
            val intent = Intent(this, BoardAddActivity::class.java)
            // The DTO tells the add screen which kind of post to create, here a private inquiry.
            intent.putExtra(
                "board_add_activity_dto", BoardAddActivityDTO(
                BoardAddType.PRIVATE_INQUIRE))
            startActivityForResult(intent, BoardAddActivity.DEF_INTENT_REQUEST_CODE_BOARD_ADD_ACTIVITY)
        }
    }

    /** 리스레뷰 설정 */
    private fun setRecyclerView() {
        customerInquireAdapter = CustomerInquireAdapter(this@CustomerInquireActivity,
            customerInquireListItemDTOList, object : CustomInquireItemClickListener {
                override fun onClick(position: Int) {
                    // The clicked position indexes customerInquireListItemDTOList, the list that
                    // was handed to the adapter; a row no longer bound (-1) is ignored.
                    val item = customerInquireListItemDTOList.getOrNull(position) ?: return
                    val intent = Intent(this@CustomerInquireActivity, CustomerInquireDetailActivity::class.java)
                    intent.putExtra("inquire_detail_info",
                        CustomerInquireDetailActivityDTO(item.questionId))
                    startActivity(intent)
                }
            })

        rvInquireList.adapter = customerInquireAdapter
        rvInquireList.layoutManager = LinearLayoutManager(this@CustomerInquireActivity)

        rvInquireList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Skips callbacks without vertical movement, such as the zero-delta call
                // RecyclerView makes after a layout pass.
                if (dy == 0) return

                val pos = rvInquireList.getPositionInfo()

                // Requiring a non-empty lastIndexId means scrolling only loads pages after the
                // first, so it cannot duplicate the first-page request started from onCreate or
                // reloadActivity.
                if (pos != null
                    && pos.lastVisibleItemPosition + DEF_LOAD_MORE_REQUEST_LIST_COUNT >= pos.totalItemCount
                    && isReadMore
                    && lastIndexId.isNullOrEmpty().not()) {
                    // API 조회
                    selectCustomerQuestionList()
                }
            }
        })
    }

    /** 고객문의 조회  */
    private fun selectCustomerQuestionList() {
        // Together with the isReadMore check, this makes repeated scroll events while a page is
        // loading, or after the last page, do nothing.
        if (isLoadingApi) {
            return
        }

        if (isReadMore.not()) {
            return
        }

        // The generation is read now so the callbacks below can tell whether a reload happened
        // while this request was running.
        val generation = requestGeneration

        ResponseUtil(this@CustomerInquireActivity, currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java)
                .selectCustomerQuestionList(DEF_REQUEST_LIST_COUNT, lastIndexId.orEmpty()),
            SelectCustomerQuestionList::class.java, object : ResponseUtil.Result<SelectCustomerQuestionList> {
                override fun success(data: SelectCustomerQuestionList) {
                    // A page from a request that began before a reload would mix old data into the
                    // fresh list, so it is discarded.
                    if (generation != requestGeneration) return
                    // 전체 문의 수
                    totalCount = data.totalCount.toIntOrNull()
                    // 무한스크롤 케어
                    isReadMore = data.readMoreYn.isBoolean()

                    data.list?.let {
                        // An empty page leaves the list and lastIndexId untouched; null entries
                        // are skipped, answerState equal to 2 is passed as the item's boolean
                        // flag, and if the page's last element is null the previous lastIndexId is
                        // kept.
                        if (it.isNotEmpty()) {
                            for (i in it) {
                                i?.let {
                                    customerInquireListItemDTOList.add(
                                        CustomerInquireListItemDTO(totalCount, it.questionId,
                                            it.question, it.writeDateMs, it.answerState == 2))
                                }
                            }

                            // IndexKey
                            it.last()?.let { l ->
                                lastIndexId = l.indexId
                            }

                            // 어댑터 적용
                            customerInquireAdapter?.notifyDataSetChanged()
                        }
                    }

                    // Runs after every successful page, including an empty one, so the empty view
                    // appears when nothing has been loaded.
                    checkEmptyList()
                }

                override fun startRequest() {
                    isLoadingApi = true
                }

                // Runs after success or failure, so the loading flag and the pull-to-refresh
                // spinner are always reset for the current request.
                override fun finishRequest() {
                    // A stale request leaves the loading flag and the refresh spinner alone,
                    // because the newer request is responsible for them.
                    if (generation != requestGeneration) return
                    isLoadingApi = false
                    // 당겨서 새로고침
                    swfInquireRefresh?.let { it.isRefreshing = false }
                }

                // Neither error nor failure changes the list or paging state, so items already
                // loaded stay on screen.
                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }, { reloadActivity() }
        )
    }

    /**
     * Exactly one of the empty view and the list is visible, chosen from whether the item list
     * currently has any entries.
     */
    private fun checkEmptyList() {
        // 조회된 문의가 없으면 없을때 화면을 보여준다.
        if (customerInquireListItemDTOList.isEmpty()) {
            liInquireListEmpty.visibility = View.VISIBLE
            rvInquireList.visibility = View.GONE
        } else {
            liInquireListEmpty.visibility = View.GONE
            rvInquireList.visibility = View.VISIBLE
        }
    }
}
