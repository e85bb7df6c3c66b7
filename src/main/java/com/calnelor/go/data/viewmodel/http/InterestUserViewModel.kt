/*
 * Loads two lists of interest users, received and sent, through an injected API object and
 * publishes them to the screen through LiveData. The screen calls the Input methods; each one
 * funnels into selectConnectInterestUserList, which runs a single request at a time in
 * viewModelScope, picks a search type from the lists asked for, then posts the lists, the "more"
 * button flags and the empty-check signal. The two last-index ids are shared state: initLoad
 * resets both to null, and null ids mark a first-page load.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.InterestUserApiImpl
import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.RcvFavourUserList
import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.SendFavourUserList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class InterestUserViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) :
    BaseViewModel() {

    /**
     * Assigned only in init, and only when commBaseApi is an InterestUserApiImpl; while it stays
     * null every load request ends at once with loading set back to false.
     */
    private var interestUserApiImpl: InterestUserApiImpl? = null

    val input: Input
    val output: Output

    /**
     * Posted with null by the callback passed to the API call, telling observers to reload.
     */
    internal val _callReload = MutableLiveData<Any?>()

    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * Re-entry guard for selectConnectInterestUserList; requests made while it is true are
     * dropped, not queued.
     */
    private var isDoLoading = false

    private val _responseInitInterestUserList = MutableLiveData<Any?>()

    private val _interestUserItemReceive = MutableLiveData<List<RcvFavourUserList>?>()
    private val _interestUserItemSend = MutableLiveData<List<SendFavourUserList>?>()

    /**
     * True for each list being requested for the duration of one request, reset to false when that
     * request ends.
     */
    private var isLoadInterestUserReceive = false
    private var isLoadInterestUserSend = false

    private val _isShowMoreBtnReceive = MutableLiveData<Boolean>()
    private val _isShowMoreBtnSend = MutableLiveData<Boolean>()

    private val _checkEmpty = MutableLiveData<Any?>()
    /**
     * Public so they can be set from outside; when both are null the request sends
     * tryUpdateLocation "y" and also posts the initial-list signal.
     */
    var receiveInterestUserLastIndexId: String? = null
    var sendInterestUserLastIndexId: String? = null

    /**
     * Wall-clock milliseconds captured at each initLoad.
     */
    var startLoadingApiMileSecond = 0L

    init {
        commViewModelParamData.commBaseApi?.let {
            if (it is InterestUserApiImpl) {
                interestUserApiImpl = it
            }
        }

        input = object : Input {
            override fun initLoad() {
                receiveInterestUserLastIndexId = null
                sendInterestUserLastIndexId = null
                startLoadingApiMileSecond = System.currentTimeMillis()
                // The two stored visibility preferences, converted through isBoolean, decide which
                // lists the first load asks for.
                val isUserItemReceive = AppPreferences.getRcvListVisibleYn().isBoolean()
                val isUserItemSend = AppPreferences.getSendListVisibleYn().isBoolean()
                selectConnectInterestUserList(
                    isUserItemReceive = isUserItemReceive,
                    isUserItemSend = isUserItemSend
                )
            }

            override fun requestInterestUserReceive(loadMoreCount: Int) {
                // Asks for the default page plus what is already shown, e.g. loadMoreCount 24
                // gives 12 + 24 = 36 items, with the send list left out.
                val loadReceiveCount = DEF_INTEREST_USER_ITEM_LOAD_COUNT + loadMoreCount
                selectConnectInterestUserList(
                    isUserItemReceive = true,
                    isUserItemSend = false,
                    loadReceiveCount = loadReceiveCount
                )
            }

            override fun requestInterestUserSend(loadMoreCount: Int) {
                val loadSendCount = DEF_INTEREST_USER_ITEM_LOAD_COUNT + loadMoreCount
                selectConnectInterestUserList(
                    isUserItemReceive = false,
                    isUserItemSend = true,
                    loadSendCount = loadSendCount
                )
            }
        }

        output = object : Output {
            override fun callReload(): LiveData<Any?> {
                return _callReload
            }

            override fun isLoading(): LiveData<Boolean> {
                return _isLoading
            }

            override fun responseInitInterestUserList(): LiveData<Any?> {
                return _responseInitInterestUserList
            }

            override fun interestUserItemReceive(): LiveData<List<RcvFavourUserList>?> {
                return _interestUserItemReceive
            }

            override fun interestUserItemSend(): LiveData<List<SendFavourUserList>?> {
                return _interestUserItemSend
            }

            override fun isShowMoreBtnReceive(): LiveData<Boolean> {
                return _isShowMoreBtnReceive
            }

            override fun isShowMoreBtnSend(): LiveData<Boolean> {
                return _isShowMoreBtnSend
            }

            override fun checkEmpty(): LiveData<Any?> {
                return _checkEmpty
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    private fun selectConnectInterestUserList(
        isUserItemReceive: Boolean,
        isUserItemSend: Boolean,
        loadReceiveCount: Int = DEF_INTEREST_USER_ITEM_LOAD_COUNT,
        loadSendCount: Int = DEF_INTEREST_USER_ITEM_LOAD_COUNT
    ) {
        // The flag is set inside the coroutine by doLoadingList(true), so it blocks calls made
        // after that request has started.
        if (isDoLoading) return

        this.viewModelScope.launch {
            doLoadingList(true)

            // A local copy lets the null check smart-cast it for the call below.
            val interestUserApiImpl = interestUserApiImpl
            if (interestUserApiImpl == null) {
                isLoadInterestUserReceive = false
                isLoadInterestUserSend = false
                doLoadingList(false)
                return@launch
            }

            isLoadInterestUserReceive = isUserItemReceive
            isLoadInterestUserSend = isUserItemSend

            // Both lists gives "all", one list gives "rcv" or "send", and neither also falls back
            // to "all".
            val searchType = if (isUserItemReceive && isUserItemSend) {
                DEF_INTEREST_SEARCH_TYPE_ALL
            } else if (isUserItemReceive) {
                DEF_INTEREST_SEARCH_TYPE_RECEIVE
            } else if (isUserItemSend) {
                DEF_INTEREST_SEARCH_TYPE_SEND
            } else {
                DEF_INTEREST_SEARCH_TYPE_ALL
            }
            // "y" on the first page (no last index ids yet), "n" when loading more
            val tryUpdateLocation = if ((receiveInterestUserLastIndexId == null) && (sendInterestUserLastIndexId == null)) "y" else "n"

            // Counts go as strings and null last-index ids as empty strings; the trailing lambda
            // is the reload callback.
            val rst = interestUserApiImpl.selectConnectInterestUserList(
                searchType,
                loadReceiveCount.toString(),
                receiveInterestUserLastIndexId ?: "",
                loadSendCount.toString(),
                sendInterestUserLastIndexId ?: "",
                tryUpdateLocation
            ) {
                _callReload.postValue(null)
            }

            // A null result posts nothing; the request just clears the flags and loading state
            // below.
            if (rst != null) {
                // Fired only for a first-page load, before the list values are posted.
                if ((receiveInterestUserLastIndexId == null) && (sendInterestUserLastIndexId == null)) {
                    _responseInitInterestUserList.postValue(null)
                }
                if (isUserItemReceive) {
                    _interestUserItemReceive.postValue(rst.data?.rcvFavourUserList)
                    // The more button is shown from the server's read-more value for the same
                    // list.
                    _isShowMoreBtnReceive.postValue((rst.data?.rcvReadMoreYn).isBoolean())
                }
                if (isUserItemSend) {
                    _interestUserItemSend.postValue(rst.data?.sendFavourUserList)
                    _isShowMoreBtnSend.postValue((rst.data?.sendReadMoreYn).isBoolean())
                }
                // Posted after every non-null result, whichever lists were requested.
                _checkEmpty.postValue(null)
            }

            // Runs on every path except the early return above, which clears the same state
            // itself.
            isLoadInterestUserReceive = false
            isLoadInterestUserSend = false
            doLoadingList(false)
        }
    }

    /**
     * Keeps the re-entry guard and the observable loading state in step; postValue lets this be
     * called off the main thread.
     */
    private fun doLoadingList(isLoading: Boolean) {
        isDoLoading = isLoading
        _isLoading.postValue(isLoading)
    }

    /**
     * Actions the screen triggers; loadMoreCount is added to the default page size.
     */
    interface Input {
        fun initLoad()
        fun requestInterestUserReceive(loadMoreCount: Int)
        fun requestInterestUserSend(loadMoreCount: Int)
    }

    /**
     * Read-only LiveData views of the private mutable fields; the Any? streams carry only null and
     * act as signals.
     */
    interface Output {
        fun callReload(): LiveData<Any?>
        fun isLoading(): LiveData<Boolean>
        fun responseInitInterestUserList(): LiveData<Any?>
        fun interestUserItemReceive(): LiveData<List<RcvFavourUserList>?>
        fun interestUserItemSend(): LiveData<List<SendFavourUserList>?>
        fun isShowMoreBtnReceive(): LiveData<Boolean>
        fun isShowMoreBtnSend(): LiveData<Boolean>
        fun checkEmpty(): LiveData<Any?>
    }

    companion object {
        private const val DEF_INTEREST_SEARCH_TYPE_ALL = "all"
        private const val DEF_INTEREST_SEARCH_TYPE_RECEIVE = "rcv"
        private const val DEF_INTEREST_SEARCH_TYPE_SEND = "send"
        /**
         * Default page size, used for initLoad and as the base for load-more counts.
         */
        const val DEF_INTEREST_USER_ITEM_LOAD_COUNT = 12
    }
}
