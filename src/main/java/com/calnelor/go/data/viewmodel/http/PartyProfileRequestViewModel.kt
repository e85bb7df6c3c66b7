/*
 * Pages a list of party profile requests from a server into a growing in-memory list and publishes
 * copies of it to observers through LiveData. Callers drive it through input: reload resets paging
 * and fetches the first page, listScrolled fetches the next page near the end, and replaceItem
 * edits or removes one entry. Each fetch runs in viewModelScope, marks a request as running,
 * appends the returned items and keeps the last item's indexId as the cursor for the next page. A
 * generation counter lets reload discard results of fetches that began before it.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.impl.PartyProfileRequestListApiImpl
import com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList.ReqOpenListItem
import com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList.SelectSocialPartyReqOpenList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class PartyProfileRequestViewModel(private val partyProfileRequestParamData: MainViewModelFactory.PartyProfileRequestParamData) : BaseViewModel() {

    var currentSelectSocialPartyReqOpenList: SelectSocialPartyReqOpenList? = null
    /**
     * Blocks overlapping fetches; set and cleared only through requestServer and reset by reload.
     */
    private var isRequestApi = false
    /**
     * Paging cursor; null means the next fetch is the first page.
     */
    private var lastIndexId: String? = null
    var reqOpenList = mutableListOf<ReqOpenListItem>()
    /**
     * Becomes false once the server's readMoreYn says no more pages, after which fetches return at
     * once.
     */
    private var isReadMore: Boolean = true
    private var requestGeneration = 0

    private var serviceRno : String = partyProfileRequestParamData.serviceRno
    /**
     * The as? cast gives null for any other api type, and then every fetch gets a null response
     * and appends nothing.
     */
    private var partyProfileRequestListApiImpl: PartyProfileRequestListApiImpl? = partyProfileRequestParamData.commBaseApi as? PartyProfileRequestListApiImpl

    interface Input {
        fun reload()
        fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int)
        fun replaceItem(position: Int, isRemove: Boolean = false, paymentState: PaymentState? = null, photoBlurYn: String? = null, choiceStateYn: String? = null)
        fun checkEmptyList()
    }

    val input: Input = object : Input {

        override fun reload() {
            lastIndexId = null
            isReadMore = true
            // Cleared so a new fetch can start even while an older one is still running; that
            // older result is then dropped by the generation check.
            isRequestApi = false
            requestGeneration++
            reqOpenList.clear()
            getSelectConnectLikeList()
        }

        // Loads the next page once the list is scrolled close to its end
        override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
            // With 20 items loaded, position 15 triggers a fetch, since 15 + 5 >= 20.
            if (lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount && isReadMore) {
                // An empty cursor means no page has loaded yet, so scrolling alone never starts
                // the first fetch.
                if (!lastIndexId.isNullOrEmpty()) {
                    getSelectConnectLikeList()
                }
            }
        }

        override fun replaceItem(position: Int, isRemove: Boolean, paymentState: PaymentState?, photoBlurYn: String?, choiceStateYn: String?) {
            // On an empty list nothing is changed or published, but the empty state is still
            // posted below.
            if (reqOpenList.isNotEmpty()) {
                if (isRemove) {
                    reqOpenList.removeAt(position)
                } else {
                    // The entry is edited as a copy and put back at the same index, so lists
                    // already posted to observers keep the old instance unchanged; null arguments
                    // keep the current values.
                    val item = reqOpenList[position].copy()
                    item.paymentState = paymentState?.value ?: item.paymentState
                    item.photoBlurYn = photoBlurYn ?: item.photoBlurYn
                    item.choiceState = choiceStateYn ?: item.choiceState
                    reqOpenList.removeAt(position)
                    reqOpenList.add(position, item)
                }
                responseList(reqOpenList)
            }
            receiveLikeListEmptyCheck()
        }

        override fun checkEmptyList() {
            receiveLikeListEmptyCheck()
        }

    }

    interface Output {
        fun callReload(): LiveData<Any?>
        fun isLoading(): LiveData<Boolean>
        fun responseSelectConnectLikeList(): LiveData<List<ReqOpenListItem>>
        fun isEmptyList(): LiveData<Boolean>
    }

    private val _callReload = MutableLiveData<Any?>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _responseSelectConnectLikeList = MutableLiveData<List<ReqOpenListItem>>()
    private val _isEmptyList = MutableLiveData<Boolean>()

    val output : Output = object : Output {
        override fun callReload(): LiveData<Any?> {
            return _callReload
        }
        override fun isLoading(): LiveData<Boolean> {
            return _isLoading
        }
        override fun responseSelectConnectLikeList(): LiveData<List<ReqOpenListItem>> {
            return _responseSelectConnectLikeList
        }
        override fun isEmptyList(): LiveData<Boolean> {
            return _isEmptyList
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun getSelectConnectLikeList() {
        if (!isReadMore) return
        if (isRequestApi) return

        val generation = requestGeneration
        viewModelScope.launch {

            // The loading indicator is shown only for the first page, though the running flag is
            // set for every page.
            requestServer(true, lastIndexId == null)

            // The last argument is a callback that posts null to callReload.
            val response = partyProfileRequestListApiImpl?.selectSocialPartyReqOpenList(serviceRno, listCount, lastIndexId, { _callReload.postValue(null) })
            // A response that belongs to a request made before the latest reload is dropped.
            if (generation != requestGeneration) return@launch
            response?.let { commResponseData ->
                (commResponseData.data as? SelectSocialPartyReqOpenList)?.apply {
                    currentSelectSocialPartyReqOpenList = this
                    isReadMore = readMoreYn.isBoolean()
                    // Here reqOpenList is the response's page, hence the qualified name for the
                    // view model's list.
                    reqOpenList?.run {
                        // An empty page leaves the cursor and list as they were and publishes
                        // nothing.
                        if (isNotEmpty()) {
                            lastIndexId = last().indexId
                            this@PartyProfileRequestViewModel.reqOpenList.addAll(this)
                            responseList(this@PartyProfileRequestViewModel.reqOpenList)
                        }
                    }
                }
            }

            receiveLikeListEmptyCheck()

            // Always posts false to isLoading, even for later pages where true was never posted.
            requestServer(false)

        }

    }

    private fun requestServer(isRequest: Boolean, isUseLoading: Boolean = true) {
        if (isUseLoading) {
            _isLoading.postValue(isRequest)
        }
        isRequestApi = isRequest
    }

    /**
     * Observers get a fresh list each time, never the mutable backing list.
     */
    private fun responseList(receiveLikeList: List<ReqOpenListItem>) {
        val list = mutableListOf<ReqOpenListItem>()
        list.addAll(receiveLikeList)
        _responseSelectConnectLikeList.postValue(list)
    }

    private fun receiveLikeListEmptyCheck() {
        if (reqOpenList.size == 0) {
            _isEmptyList.postValue(true)
        } else {
            _isEmptyList.postValue(false)
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
        /**
         * Page size is sent to the api as a string.
         */
        private const val listCount = "20"
    }

}
