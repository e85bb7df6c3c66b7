/*
 * Pages open-profile items from a server into one accumulated list and publishes snapshots of it
 * through LiveData. The screen drives it through input (reload, scroll paging, local edits) and
 * observes output. Each fetch goes through getSelectConnectLikeList, which is gated by isReadMore
 * and isRequestApi, advances the lastIndexId cursor, and drops any response that finishes after a
 * reload by comparing generation numbers. Local edits rewrite list entries in place and may record
 * a photo key in the Room card-info table on a background executor.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ServiceState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.impl.ConfirmMyProfileListApiImpl
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.ShowCardInfoEntity
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.msg.SelectOpenProfileList
import com.calnelor.go.data.remote.model.msg.SelectOpenProfileListItem
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

class ConfirmMyProfileListViewModel(
    private val partyProfileRequestParamData: MainViewModelFactory.ConfirmMyProfileListParamData
) : BaseViewModel() {

    interface Input {
        fun checkEmptyList()
        fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int)
        fun reload()
        fun replaceItem(
            position: Int,
            isRemove: Boolean = false,
            paymentState: PaymentState? = null,
            photoBlurYn: String? = null,
            choiceStateYn: String? = null,
            profileViewYn: String? = null
        )
    }

    interface Output {
        fun callReload(): LiveData<Any?>
        fun isLoading(): LiveData<Boolean>
        fun responseConfirmProfileList(): LiveData<MutableList<SelectOpenProfileListItem>>
        fun isEmptyList(): LiveData<Boolean>
    }

    companion object {
        // wait time 8 days
        private const val refreshBlurTable: Int = 8 * 24 * 60 * 60 * 1000

        /**
         * Page size, passed as a string to selectOpenProfileList.
         */
        private const val listCount = "20"
        /**
         * Paging starts when the last visible row is within this many rows of the end: with 20
         * items, position 15 gives 15 + 5 >= 20, so the next page is fetched.
         */
        private const val VISIBLE_THRESHOLD = 5
    }

    /**
     * Runs database writes off the main thread and is shut down in onCleared.
     */
    private val executorService =
        Executors.newSingleThreadExecutor()

    internal val _callReload = MutableLiveData<Any?>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _responseConfirmProfileList =
        MutableLiveData<MutableList<SelectOpenProfileListItem>>()
    private val _isEmptyList = MutableLiveData<Boolean>()

    private var serviceRno: String = partyProfileRequestParamData.serviceRno
    /**
     * Paging cursor: null requests the first page, and otherwise holds the indexId of the last
     * item received.
     */
    var lastIndexId: String? = null
    var currentSelectSocialPartyReqOpenList: SelectOpenProfileList? = null

    private var partyProfileRequestListApiImpl: ConfirmMyProfileListApiImpl? = null

    /**
     * Holds every page received so far and is mutated in place; observers only ever get copies
     * made by responseList.
     */
    var selectOpenProfileListItem = mutableListOf<SelectOpenProfileListItem>()
    private var isReadMore = true
    /**
     * True while a request is in flight; set only through requestServer.
     */
    private var isRequestApi = false
    /**
     * Bumped by reload; a response whose captured value no longer matches is discarded.
     */
    private var requestGeneration = 0

    /**
     * If the supplied API is not a ConfirmMyProfileListApiImpl this stays null, and each fetch
     * then only reports emptiness.
     */
    init {
        partyProfileRequestListApiImpl =
            partyProfileRequestParamData.commBaseApi as? ConfirmMyProfileListApiImpl
    }

    val input = object : Input {
        // Clearing isRequestApi lets the new first-page request start even while an older one is
        // still running; the generation bump makes that older response be ignored.
        override fun reload() {
            lastIndexId = null
            isReadMore = true
            isRequestApi = false
            requestGeneration++
            selectOpenProfileListItem.clear()

            getSelectConnectLikeList()
        }

        override fun listScrolled(
            visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int
        ) {
            // Needs a non-empty cursor, so scrolling only loads follow-up pages; the first page
            // comes from reload.
            if (lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount && isReadMore) {
                if (lastIndexId.isNullOrEmpty().not()) {
                    getSelectConnectLikeList()
                }
            }
        }

        override fun checkEmptyList() {
            receiveLikeListEmptyCheck()
        }

        override fun replaceItem(
            position: Int,
            isRemove: Boolean,
            paymentState: PaymentState?,
            photoBlurYn: String?,
            choiceStateYn: String?,
            profileViewYn: String?,
        ) {
            if (selectOpenProfileListItem.isNotEmpty()) {
                if (isRemove) {
                    selectOpenProfileListItem.removeAt(position)
                } else {
                    // The entry is replaced at the same index by a copy with each non-null
                    // argument applied, so row order is preserved.
                    val repaceProfile = selectOpenProfileListItem[position].copy()
                    selectOpenProfileListItem.removeAt(position)

                    repaceProfile.paymentState =
                        paymentState?.value ?: repaceProfile.paymentState

                    repaceProfile.photoBlurYn = photoBlurYn ?: repaceProfile.photoBlurYn

                    repaceProfile.profileViewYn = profileViewYn ?: repaceProfile.profileViewYn

                    selectOpenProfileListItem.add(position, repaceProfile)

                    repaceProfile.photoItemKey?.let { key ->
                        // save db - blur
                        if (repaceProfile.photoBlurYn == "n") {
                            // When the blur flag becomes "n", the photo key is stored with the
                            // MATCH_OPEN_PROFILE state through replaceInsert.
                            executorService.execute {
                                Thread {
                                    WaltzServiceDatabase.getInstance()?.showCardInfoDao()
                                        ?.replaceInsert(
                                            ShowCardInfoEntity(
                                                null,
                                                ServiceState.MATCH_OPEN_PROFILE.value,
                                                key
                                            )
                                        )
                                }.start()
                            }
                        }
                    }
                }

                // refresh data
                responseList(selectOpenProfileListItem)
            }

            // Runs even when the list was already empty, so the empty state is always republished.
            receiveLikeListEmptyCheck()
        }
    }

    val output = object : Output {
        override fun callReload(): LiveData<Any?> {
            return _callReload
        }
        override fun isLoading(): LiveData<Boolean> = _isLoading
        override fun responseConfirmProfileList(): LiveData<MutableList<SelectOpenProfileListItem>> =
            _responseConfirmProfileList

        override fun isEmptyList(): LiveData<Boolean> = _isEmptyList
    }

    override fun onCleared() {
        executorService.shutdown()
        super.onCleared()
    }

    private fun getSelectConnectLikeList() {
        // No further pages once the server reports none remain.
        if (isReadMore.not()) return
        if (isRequestApi) return // means loading

        // Captured before the suspend call so a reload during the request can be detected.
        val generation = requestGeneration
        viewModelScope.launch {
            with(partyProfileRequestListApiImpl) {
                // The loading indicator is shown only for the first page (null cursor); later
                // pages just set the in-flight flag.
                requestServer(true, lastIndexId == null)

                // Without an API instance, report emptiness and clear the in-flight flag so later
                // calls are not blocked.
                if (this == null) {
                    receiveLikeListEmptyCheck()

                    requestServer(false)
                    return@launch
                }

                // When the API invokes the trailing lambda, it posts null to _callReload so
                // observers can start a reload.
                val resultData = this.selectOpenProfileList(
                    serviceRno,
                    listCount,
                    lastIndexId,
                ) {
                    _callReload.postValue(null)
                }

                // A stale response leaves the list and cursor untouched; reload has already reset
                // the in-flight flag.
                if (generation != requestGeneration) return@launch

                (resultData as? CommResponseData)?.let { commResponseData ->
                    when (val receivedOpenList = commResponseData.data) {
                        is SelectOpenProfileList -> {
                            currentSelectSocialPartyReqOpenList = receivedOpenList

                            // whether more pages can be loaded
                            isReadMore = receivedOpenList.readMoreYn.isBoolean()

                            receivedOpenList.selectOpenProfileList?.let {
                                if (it.isNotEmpty()) {
                                    // An empty page leaves the cursor and list unchanged, so
                                    // scrolling repeats the same request.
                                    lastIndexId = it.last().indexId
                                    selectOpenProfileListItem.addAll(it)

                                    responseList(selectOpenProfileListItem)
                                }
                            }
                        }
                        else -> {}
                    }
                }

                // Posted after every completed request, including ones with no usable data.
                receiveLikeListEmptyCheck()

                // loadFinish
                requestServer(false)
            }
        }
    }

    /**
     * With isUseLoading false only the flag changes; the final requestServer(false) uses the
     * default and always posts false, which hides the indicator.
     */
    private fun requestServer(isRequest: Boolean, isUseLoading: Boolean = true) {

        if (isUseLoading) {
            _isLoading.postValue(isRequest)
        }

        this.isRequestApi = isRequest
    }

    /**
     * Copies the list into a new instance so values already posted are not changed by later edits
     * to the accumulated list.
     */
    private fun responseList(responseConfirmProfileList: MutableList<SelectOpenProfileListItem>) {
        val list: MutableList<SelectOpenProfileListItem> = mutableListOf()
        list.addAll(responseConfirmProfileList)

        _responseConfirmProfileList.postValue(list)
    }

    /**
     * Posts true only when nothing has been accumulated, for example after a reload whose first
     * page came back empty.
     */
    private fun receiveLikeListEmptyCheck() {
        if (selectOpenProfileListItem.size == 0) {
            _isEmptyList.postValue(true)
        } else {
            _isEmptyList.postValue(false)
        }
    }
}
