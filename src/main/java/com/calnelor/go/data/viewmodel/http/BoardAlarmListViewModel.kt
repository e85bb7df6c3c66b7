/*
 * Loads a paged list of user notifications, marks one or all of them as read, and publishes the
 * results to the screen through LiveData. Calls on input start selectUserNotifyList or one of the
 * two update methods. Each launches a coroutine on viewModelScope, sets the busy flag through
 * requestServer, calls BoardAlarmApiImpl, and posts a copy of boardAlarmNotifyListItem through
 * responseList. The paging state lastIndexId and isReadMore is shared by loading, reload and
 * scroll handling, and callReload resets it before fetching again. If the injected commBaseApi is
 * not a BoardAlarmApiImpl, every request ends without contacting the server.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList.NotifyListItem
import com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList.SelectUserNotifyList
import com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyAllCheck.UpdateUserNotifyAllCheck
import com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyCheck.UpdateUserNotifyCheck
import com.calnelor.go.data.api.impl.BoardAlarmApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class BoardAlarmListViewModel(private val commListParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {
    /**
     * Stays null unless init finds a BoardAlarmApiImpl, and each request checks it before calling
     * the server.
     */
    private var boardAlarmApiImpl: BoardAlarmApiImpl? = null
    /**
     * Set only by requestServer. While it is true, loading and both update methods return at once,
     * so a second request is dropped rather than queued.
     */
    private var isRequestApi = false
    /**
     * Mirrors the server's readMoreYn. Once it is false, selectUserNotifyList returns immediately
     * until callReload sets it back to true.
     */
    private var isReadMore = true
    /**
     * Paging cursor: the indexId of the last item of the most recent non-empty page. Null means
     * the next fetch is the first page, which also turns on the loading indicator.
     */
    private var lastIndexId: String? = null

    /**
     * Accumulates every page fetched. Paging and the single-item check change it in place, and the
     * mark-all path replaces it with a new list.
     */
    internal var boardAlarmNotifyListItem: MutableList<NotifyListItem> = mutableListOf()

    init {
        if (commListParamData.commBaseApi is BoardAlarmApiImpl)
            boardAlarmApiImpl = commListParamData.commBaseApi
    }

    companion object {
        /**
         * Number of rows before the end of the list at which scrolling asks for the next page.
         */
        private const val VISIBLE_THRESHOLD = 5
        /**
         * Page size, passed to the API as a string.
         */
        private const val listCount = "20"
    }

    val input: Input = object : Input {
        override fun requestSelectUserNotifyList() { selectUserNotifyList() }

        override fun callReload() {
            boardAlarmNotifyListItem.clear()
            lastIndexId = null
            isReadMore = true
            selectUserNotifyList()
        }

        override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
            // For example, with totalItemCount 20 the next page is requested once
            // lastVisibleItemPosition reaches 15. visibleItemCount is not used.
            if (lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
                if (isReadMore) {
                    // Requires a non-empty cursor, so scrolling only fetches later pages. The
                    // first page comes from requestSelectUserNotifyList or callReload.
                    if (!lastIndexId.isNullOrEmpty()) {
                        selectUserNotifyList()
                    }
                }
            }
        }

        override fun updateUserNotifyCheck(itemPosition: Int) {
            if (isRequestApi) return
            viewModelScope.launch {
                requestServer(true)
                run {
                    // itemPosition must be a valid index into the list. The item captured here is
                    // the one later copied and put back.
                    val likeItem = boardAlarmNotifyListItem[itemPosition]

                    // With no API the busy flag and loading are cleared and the coroutine ends.
                    val boardAlarmApi = boardAlarmApiImpl ?: run {
                        requestServer(false)
                        return@launch
                    }

                    val data = boardAlarmApi.updateUserNotifyCheck(likeItem.indexId, likeItem.moveViewCode, likeItem.moveViewCodeRno)
                    data?.let { responseData ->
                        // check api
                        val updateUserNotifyCheck = responseData.data as? UpdateUserNotifyCheck ?: return@let
                        // Unless updateYn passes isBoolean, nothing changes and the list is not
                        // posted again.
                        if (!updateUserNotifyCheck.updateYn.isBoolean()) return@let

                        // Marks the item read by stamping the current epoch milliseconds as a
                        // string on a copy. removeAt followed by add keeps it at the same
                        // position.
                        val newLikeItem = likeItem.copy(
                            userCheckDateMs = System.currentTimeMillis().toString()
                        )
                        boardAlarmNotifyListItem.removeAt(itemPosition)
                        boardAlarmNotifyListItem.add(itemPosition, newLikeItem)

                        // Navigation is posted only for a non-null, non-empty moveViewCode, with a
                        // missing moveViewCodeRno sent as "".
                        likeItem.moveViewCode?.let { viewCode ->
                            if (viewCode.isNotEmpty())
                                _callGoViewCode.postValue(ViewCodeParamData(viewCode, likeItem.moveViewCodeRno?: ""))
                        }
                        responseList(boardAlarmNotifyListItem)
                    }
                }
                // Runs after the block whether or not the response was accepted, clearing the busy
                // flag and hiding loading.
                requestServer(false)
            }
        }

        override fun updateUserNotifyAllCheck() {
            if (isRequestApi) return
            viewModelScope.launch {
                requestServer(true)
                run {
                    val boardAlarmApi = boardAlarmApiImpl ?: run {
                        requestServer(false)
                        return@launch
                    }

                    val data = boardAlarmApi.updateUserNotifyAllCheck()
                    data?.let { responseData ->
                        // check api
                        val updateUserNotifyAllCheck = responseData.data as? UpdateUserNotifyAllCheck ?: return@let
                        if (!updateUserNotifyAllCheck.updateYn.isBoolean()) return@let

                        // Hides the right button once everything has been marked read.
                        _setRightBtn.postValue(false)
                        // 모두 체크로 바꾸기
                        var newList = boardAlarmNotifyListItem.toMutableList()
                        // Iterates the original list while editing a copy. Each replacement
                        // happens at the same index, so the sizes stay equal and indices line up.
                        // For [unread, read, unread], only indices 0 and 2 are replaced.
                        boardAlarmNotifyListItem.forEachIndexed { index, item ->
                            if (item.userCheckDateMs.isEmpty()) {
                                val newLikeItem = item.copy(
                                    userCheckDateMs = System.currentTimeMillis().toString()
                                )

                                newList.removeAt(index)
                                newList.add(index, newLikeItem)
                            }
                        }
                        boardAlarmNotifyListItem = newList
                        responseList(boardAlarmNotifyListItem)
                    }
                }
                requestServer(false)
            }
        }
    }

    // region facade
    interface Input {
        fun requestSelectUserNotifyList()
        fun callReload()
        fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int)
        fun updateUserNotifyCheck(itemPosition: Int)
        fun updateUserNotifyAllCheck()
    }

    /**
     * Posted with null from the callback handed to selectUserNotifyList, signalling observers to
     * reload.
     */
    private val _callReload = MutableLiveData<Any>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _selectUserNotifyList = MutableLiveData<MutableList<NotifyListItem>>()
    private val _setRightBtn = MutableLiveData<Boolean>()
    private val _callGoViewCode = MutableLiveData<ViewCodeParamData>()
    private val _isEmptyList = MutableLiveData<Boolean>()

    interface Output {
        fun callReload(): LiveData<Any>
        fun isLoading(): LiveData<Boolean>
        fun responseSelectUserNotifyList(): LiveData<MutableList<NotifyListItem>>
        fun setRightBtn(): LiveData<Boolean>
        fun callGoViewCode(): LiveData<ViewCodeParamData>
        fun isEmptyList(): LiveData<Boolean>
    }

    /**
     * Exposes the private mutable LiveData as read-only LiveData.
     */
    val output: Output = object : Output {
        override fun callReload(): LiveData<Any> = _callReload
        override fun isLoading(): LiveData<Boolean> = _isLoading
        override fun responseSelectUserNotifyList(): LiveData<MutableList<NotifyListItem>> = _selectUserNotifyList
        override fun setRightBtn(): LiveData<Boolean> = _setRightBtn
        override fun callGoViewCode(): LiveData<ViewCodeParamData> = _callGoViewCode
        override fun isEmptyList(): LiveData<Boolean> = _isEmptyList
    }
    // endregion

    // region api
    private fun selectUserNotifyList() {
        if (!isReadMore) return
        if (isRequestApi) return

        viewModelScope.launch {
            // The loading indicator is raised only for the first page; later pages just set the
            // busy flag.
            requestServer(true, lastIndexId == null)
            run {
                val boardAlarmApi = boardAlarmApiImpl ?: run {
                    checkListEmpty()
                    requestServer(false)
                    return@launch
                }

                // The second argument is the cursor or "", the third the cursor or "y". The lambda
                // posts to _callReload whenever the API invokes it.
                val data = boardAlarmApi.selectUserNotifyList(listCount, lastIndexId?: "", lastIndexId?: "y") {
                    _callReload.postValue(null)
                }

                data?.let { responseData ->
                    val selectUserNotifyList = responseData.data as? SelectUserNotifyList

                    selectUserNotifyList?.let {
                        // 더보기
                        if (!it.readMoreYn.isBoolean()) isReadMore = false
                        else isReadMore = true
                        // List
                        it.notifyList?.let { list ->
                            if (list.isNotEmpty()) {
                                // Hides the right button when the new page ends on the same
                                // indexId as the current cursor, and shows it otherwise. An empty
                                // page hides it too.
                                if (lastIndexId == list.last().indexId) {
                                    _setRightBtn.postValue(false)
                                } else {
                                    _setRightBtn.postValue(true)
                                }

                                // The cursor advances to this page's last item before the items
                                // are appended and posted.
                                lastIndexId = list.last().indexId
                                boardAlarmNotifyListItem.addAll(list)
                                responseList(boardAlarmNotifyListItem)
                            } else {
                                _setRightBtn.postValue(false)
                            }
                        }
                    }
                }
            }
            // The empty state is re-evaluated after every load attempt, including when the
            // response was null or unparsable.
            checkListEmpty()
            requestServer(false)
        }
    }
    // endregion

    // region method
    private fun checkListEmpty() {
        if (boardAlarmNotifyListItem.isEmpty())
            _isEmptyList.postValue(true)
        else
            _isEmptyList.postValue(false)
    }

    /**
     * When isUseLoading is false the indicator is left untouched, but the busy flag is still
     * updated.
     */
    private fun requestServer(isRequest: Boolean, isUseLoading: Boolean = true) {
        if (isUseLoading) _isLoading.postValue(isRequest)
        isRequestApi = isRequest
    }

    /**
     * Posts a fresh copy so observers never hold the list this view model keeps mutating.
     */
    internal fun responseList(receiveLikeList: MutableList<NotifyListItem>) {
        val newList = mutableListOf<NotifyListItem>()
        newList.addAll(receiveLikeList)
        _selectUserNotifyList.postValue(newList)
    }

    // endregion

    data class ViewCodeParamData(
        val viewCode: String,
        val viewCodeRno: String)

    /**
     * Only delegates to the base class; no extra cleanup is done.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
