/*
 * Loads a paged list of after-match cards and exposes it through the Input and Output objects. The
 * reload input clears the list and paging state, then fetches the first page. The listScrolled
 * input fetches the next page when the user nears the end, and replaceItem removes entries. Each
 * page is appended to afterMatchList, and a fresh copy of that list is posted to LiveData. The
 * flags isRequestApi and isReadMore, the lastIndexId cursor and requestGeneration decide whether a
 * fetch starts and whether its result is kept; until reload runs, scrolling loads nothing.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.impl.AfterUserApiImpl
import com.calnelor.go.data.remote.model.match.selectAfterMatchCardList.AfterMatchListItem
import com.calnelor.go.data.remote.model.match.selectAfterMatchCardList.SelectAfterMatchCardList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class AfterUserViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {

    companion object {
        /**
         * The next page loads once lastVisibleItemPosition + 8 >= totalItemCount. For example,
         * with 40 items it triggers at position 32.
         */
        private const val VISIBLE_THRESHOLD = 8
        /**
         * Sent as the count argument of selectAfterMatchCardList for every page.
         */
        private const val listCount = "32"
    }

    private var isRequestApi = false
    private var lastIndexId: String? = null
    /**
     * Each fetch captures this value when it starts, and its response is dropped if a reload has
     * changed the value since then.
     */
    private var requestGeneration = 0
    private lateinit var selectAfterMatchCardList: SelectAfterMatchCardList
    private var isReadMore: Boolean = true
    private var afterUserApiImpl: AfterUserApiImpl? = null

    init {
        // If the factory supplies any other API type, afterUserApiImpl stays null and fetches end
        // without calling the server.
        if(commViewModelParamData.commBaseApi != null && commViewModelParamData.commBaseApi is AfterUserApiImpl){
            this.afterUserApiImpl = commViewModelParamData.commBaseApi
        }
    }

    interface Input {
        fun reload()
        fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int)
        fun replaceItem(position: Int, isRemove: Boolean, paymentState: PaymentState? = null, photoBlurYn: String? = null)
    }
    val input: Input = object : Input {

        override fun reload() {
            lastIndexId = null
            isReadMore = true
            isRequestApi = false
            afterMatchList.clear()
            // The increment makes any fetch already in flight discard its page instead of
            // appending it to the cleared list.
            requestGeneration++
            getSelectAfterMatchCardList()
        }

        override fun listScrolled(
            visibleItemCount: Int,
            lastVisibleItemPosition: Int,
            totalItemCount: Int
        ) {
            if (lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount && isReadMore) {
                // Only reload loads the first page, so scrolling while the cursor is null or empty
                // does nothing.
                if (lastIndexId.isNullOrEmpty()) {
                    // 첫 페이지
                } else {
                    getSelectAfterMatchCardList()
                }
            }
        }

        override fun replaceItem(position: Int, isRemove: Boolean, paymentState: PaymentState?, photoBlurYn: String?) {
            if(afterMatchList.isNotEmpty()) {
                if(isRemove) {
                    // 리스트에서 지워진 아이템
                    if(afterMatchList.size <= position) {
                        _callReload.postValue(null)
                    } else {
                        afterMatchList.removeAt(position)
                    }
                } else {
                    val replaceItem = afterMatchList[position].copy()
                }
                responseList(afterMatchList)
            }
            // The list is empty only if no placeholder row was added, which means no page with
            // items has arrived yet.
            _isEmptyList.postValue(if(afterMatchList.size == 0) true else false)
        }
    }

    interface Output {
        fun callReload(): LiveData<Any>
        fun isLoading(): LiveData<Boolean>
        fun checkEmptyList(): LiveData<Boolean>
        fun responseSelectAfterMatchCardList(): LiveData<List<AfterMatchListItem>>
    }
    private val _callReload = MutableLiveData<Any>()
    private val  _isLoading = MutableLiveData<Boolean>()
    private val _isEmptyList = MutableLiveData<Boolean>()
    private val _responseSelectAfterMatchCardList = MutableLiveData<List<AfterMatchListItem>>()

    val output: Output = object : Output {

        override fun callReload(): MutableLiveData<Any> {
            return _callReload
        }

        override fun isLoading(): MutableLiveData<Boolean> {
            return _isLoading
        }

        override fun checkEmptyList(): MutableLiveData<Boolean> {
            return _isEmptyList
        }

        override fun responseSelectAfterMatchCardList(): MutableLiveData<List<AfterMatchListItem>> {
            return _responseSelectAfterMatchCardList
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    var afterMatchList = mutableListOf<AfterMatchListItem>()
        set(value) {
            field = value
        }

    /**
     * 리스트 조회
     */
    private fun getSelectAfterMatchCardList() {
        if (!isReadMore) {
            return
        }
        if (isRequestApi) {
            return
        }
        val generation = requestGeneration
        viewModelScope.launch {
            // The loading indicator shows only for the first page (null cursor); later pages just
            // set isRequestApi.
            requestServer(true, lastIndexId == null)

            if(afterUserApiImpl == null) {
                _isEmptyList.postValue(if(afterMatchList.size == 0) true else false)
                requestServer(false)
                return@launch
            }

            // The cursor is sent as an empty string for the first page, and the callback posts to
            // callReload.
            val responseData = afterUserApiImpl!!.selectAfterMatchCardList(listCount, lastIndexId.orEmpty()) {
                _callReload.postValue(null)
            }
            // The busy flag is left set here, but reload already cleared it, so new fetches can
            // still start.
            if (generation != requestGeneration) return@launch
            val data = responseData?.data
            data?.run {
                selectAfterMatchCardList = this
                // Once readMoreYn converts to false, getSelectAfterMatchCardList returns early for
                // every later call.
                isReadMore = selectAfterMatchCardList.readMoreYn.isBoolean()
                selectAfterMatchCardList.afterMatchList?.apply {
                    if (isNotEmpty()) {
                        // The last item's indexId becomes the cursor for the next request.
                        lastIndexId = last().indexId // 고유 아이디 값을 갱신
                        // 매칭 카드 Empty Row 추가
                        if(this@AfterUserViewModel.afterMatchList.size == 0)
                            // The placeholder row is added once, at index 0, so real items start
                            // at position 1, and replaceItem positions count that row.
                            this@AfterUserViewModel.afterMatchList.add(0, AfterMatchListItem())
                        this@AfterUserViewModel.afterMatchList.addAll(this)
                        responseList(this@AfterUserViewModel.afterMatchList)
                    }
                }
            }
            _isEmptyList.postValue(if(afterMatchList.size == 0) true else false)
            // Clearing isRequestApi lets the next scroll start another fetch.
            requestServer(false)
        }
    }

    /**
     * When isUseLoading is false, only the busy flag changes and the loading LiveData is not
     * touched.
     */
    private fun requestServer(isRequest: Boolean, isUseLoading: Boolean = true) {
        if (isUseLoading)
            _isLoading.postValue(isRequest)

        isRequestApi = isRequest
    }

    private fun responseList(receiveLikeList: List<AfterMatchListItem>) {
        // A new list is posted so observers never hold the mutable backing list that later pages
        // and removals change.
        val newResponseSelectAfterMatchCardList = mutableListOf<AfterMatchListItem>().apply {
            addAll(receiveLikeList)
        }

        _responseSelectAfterMatchCardList.postValue(newResponseSelectAfterMatchCardList)
    }
}
