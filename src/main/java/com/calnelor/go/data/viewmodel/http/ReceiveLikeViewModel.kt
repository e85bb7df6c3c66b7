/*
 * Loads received likes from the API page by page, appends each page to receiveLikeList and posts a
 * copy of the whole list through LiveData. Input starts a fresh load, requests the next page near
 * the end of the list, and removes or edits single items. Paging state is kept in lastIndexId (the
 * cursor), isReadMore (from the server), isRequestApi (the in-flight guard) and requestGeneration,
 * which lets a reload discard replies to older requests. A first reload is needed, because
 * listScrolled fetches only once lastIndexId has been set.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList.SelectConnectLikeList
import com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList.SelectConnectLikeListItem
import com.calnelor.go.data.api.impl.ReceiveLikeApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class ReceiveLikeViewModel constructor(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) :
    BaseViewModel() {

    companion object {
        private const val DEF_LOAD_API_DELAY_TIME = 60000
        private const val VISIBLE_THRESHOLD = 5
        /**
         * Page size, sent to the API as a string.
         */
        private const val listCount = "20"
    }

    var currentSelectConnectLikeList: SelectConnectLikeList? = null
    private var isRequestApi = false
    /**
     * Raised on each reload; a request remembers its value and drops its reply if the value has
     * changed, so a late page is not appended to a cleared list.
     */
    private var requestGeneration = 0
    /**
     * indexId of the last item received; null means the next request is a first page, which also
     * shows the loading indicator.
     */
    private var lastIndexId: String? = null
    /**
     * Set to the current time plus 60000 ms whenever a request starts; nothing in this class reads
     * it.
     */
    var startLoadingApiDelayMileSecond = 0L
    var receiveLikeList = mutableListOf<SelectConnectLikeListItem>()
    private var isReadMore = true
    private var receiveLikeApiImpl: ReceiveLikeApiImpl? = null

    /**
     * Stays null unless the factory's API is a ReceiveLikeApiImpl; in that case requests only
     * report whether the list is empty.
     */
    init {
        this.receiveLikeApiImpl =
            if (commViewModelParamData.commBaseApi is ReceiveLikeApiImpl) commViewModelParamData.commBaseApi else null
    }

    interface Input {
        fun reload()
        fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int)
        fun replaceItem(
            position: Int,
            isRemove: Boolean,
            paymentState: PaymentState? = null,
            photoBlurYn: String? = null
        )
    }

    val input: Input = object : Input {
        override fun reload() {
            requestGeneration++
            lastIndexId = null
            isReadMore = true
            // Clearing the guard lets the new request start even while an older one is still
            // running; the generation check discards the older reply.
            isRequestApi = false
            receiveLikeList.clear()
            getSelectConnectLikeList()
        }

        override fun listScrolled(
            visibleItemCount: Int,
            lastVisibleItemPosition: Int,
            totalItemCount: Int
        ) {
            // With totalItemCount 20, last visible position 15 gives 15 + 5 >= 20, so a fetch
            // happens; position 14 does not.
            if (lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
                // 다음 글 읽기 가능 여부 & 최종 인덱스 여부 체크
                if (isReadMore && !lastIndexId.isNullOrEmpty()) {
                    getSelectConnectLikeList()
                }
            }
        }

        override fun replaceItem(
            position: Int,
            isRemove: Boolean,
            paymentState: PaymentState?,
            photoBlurYn: String?
        ) {
            if (receiveLikeList.isNotEmpty()) {
                if (isRemove) {
                    // The position must be a valid index, because the only check is that the list
                    // is not empty.
                    receiveLikeList.removeAt(position)
                } else {
                    // The change goes onto a copy, which replaces the entry, so the original item
                    // object is left unchanged; a null paymentState or photoBlurYn keeps the
                    // current value.
                    val data = receiveLikeList[position].copy()
                    data.paymentState = paymentState?.value ?: data.paymentState
                    data.photoBlurYn = photoBlurYn ?: data.photoBlurYn

                    receiveLikeList.removeAt(position)
                    receiveLikeList.add(position, data)
                }
                responseList(receiveLikeList)
            }
            _isEmptyList.postValue(receiveLikeList.size == 0)
        }
    }
    private val _callReload = MutableLiveData<Any?>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _responseSelectConnectLikeList = MutableLiveData<List<SelectConnectLikeListItem>>()
    private val _isEmptyList = MutableLiveData<Boolean>()

    interface Output {
        fun callReload(): LiveData<Any?>
        fun isLoading(): LiveData<Boolean>
        fun responseSelectConnectLikeList(): LiveData<List<SelectConnectLikeListItem>>
        fun isEmptyList(): LiveData<Boolean>
    }

    val output: Output = object : Output {
        override fun callReload() = _callReload
        override fun isLoading() = _isLoading
        override fun responseSelectConnectLikeList() = _responseSelectConnectLikeList
        override fun isEmptyList() = _isEmptyList
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Stops when the server reported no more pages or a request is already in flight.
     */
    private fun getSelectConnectLikeList() {
        if (isReadMore.not()) return
        if (isRequestApi) return

        startLoadingApiDelayMileSecond = System.currentTimeMillis() + DEF_LOAD_API_DELAY_TIME

        val generation = requestGeneration
        viewModelScope.launch {
            // isRequestApi is set on every page, but the loading indicator is shown only for the
            // first page.
            requestServer(true, isUseLoading = lastIndexId == null)

            if (null == receiveLikeApiImpl) {
                _isEmptyList.postValue(receiveLikeList.size == 0)
                requestServer(false)
                return@launch
            }

            val response = receiveLikeApiImpl
                ?.selectConnectLikeList(listCount, lastIndexId) { _callReload.postValue(null) }

            if (generation != requestGeneration) return@launch

            if (null != response) {
                val selectConnectLikeList = response.data
                if (null != selectConnectLikeList) {
                    currentSelectConnectLikeList = selectConnectLikeList
                    isReadMore = selectConnectLikeList.readMoreYn.isBoolean()

                    selectConnectLikeList.selectConnectLikeList?.apply {
                        if (isNotEmpty()) {
                            // The cursor moves only on a non-empty page; an empty page leaves both
                            // lastIndexId and the list as they were.
                            lastIndexId = last().indexId
                            receiveLikeList.addAll(this)
                            responseList(receiveLikeList)
                        }
                    }
                }
            }

            _isEmptyList.postValue(receiveLikeList.size == 0)

            // Clears the guard and, through the default argument, always posts loading false, even
            // when it was never shown.
            requestServer(false)
        }
    }

    private fun requestServer(isRequest: Boolean, isUseLoading: Boolean = true) {
        if (isUseLoading) {
            _isLoading.postValue(isRequest)
        }
        this.isRequestApi = isRequest
    }

    private fun responseList(list: List<SelectConnectLikeListItem>) {
        // Posts a snapshot, so observers never hold the mutable list that later pages are added
        // to.
        val responseList = mutableListOf<SelectConnectLikeListItem>()
        responseList.addAll(list)
        _responseSelectConnectLikeList.postValue(responseList)
    }
}
