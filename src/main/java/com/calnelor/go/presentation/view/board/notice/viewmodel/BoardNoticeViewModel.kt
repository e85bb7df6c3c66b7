/*
 * Backs the notice board screen: the view sends requests through the Input object and observes
 * results through the LiveData returned by Output. The notice list is fetched once and cached in
 * noticeListItemList until requestReload clears it. A notice id stored by
 * requestStartSelectNoticeItem is posted on every list request and stays pending until
 * requestSuccessOpenStartSelectNotice clears it. Each request runs in viewModelScope and posts
 * isLoading true before the fetch and false after it.
 */
package com.calnelor.go.presentation.view.board.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.remote.model.board.notice.selectNotice.SelectNotice
import com.calnelor.go.data.remote.model.board.notice.selectNoticeList.NoticeListItem
import com.calnelor.go.hilt_module.BoardNoticeViewModelConstructor

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class BoardNoticeViewModel
@Inject
constructor(private val boardNoticeViewModelConstructor: BoardNoticeViewModelConstructor) : ViewModel() {
    // Pending notice id to open, re-posted by each initSelectNoticeList call until cleared.
    private var startNoticeRno: String? = null
    // Null means not loaded; a non-null list, even an empty one, blocks further fetches.
    private var noticeListItemList: ArrayList<NoticeListItem>? = null

    val input: Input = object : Input {
        override fun requestReload() {
            // Dropping the cache to null lets the next initSelectNoticeList fetch again.
            noticeListItemList?.clear()
            noticeListItemList = null
            initSelectNoticeList()
        }

        override fun requestSelectNoticeList() {
            initSelectNoticeList()
        }

        override fun requestSelectNoticeItem(noticeRno: String) {
            selectNotice(noticeRno)
        }

        override fun requestStartSelectNoticeItem(noticeRno: String) {
            startNoticeRno = noticeRno
        }

        // Clears the pending id and posts null so the detail screen is not opened again.
        override fun requestSuccessOpenStartSelectNotice() {
            startNoticeRno = null
            _openStartActivityNoticeDetail.postValue(startNoticeRno)
        }
    }

    private val _callReload = MutableLiveData<Any?>()
    val output: Output = object : Output {
        override fun callReload(): LiveData<Any?> = _callReload
        override fun isLoading(): LiveData<Boolean> = _isLoading
        override fun responseSelectNoticeList(): LiveData<List<NoticeListItem>> = _responseSelectNoticeList
        override fun responseSelectNotice(): LiveData<SelectNotice> = _responseSelectNotice
        override fun openStartActivityNoticeDetail(): LiveData<String> = _openStartActivityNoticeDetail
    }

    init {
        Dlog.e("init BoardNoticeViewModel call")
    }

    private fun initSelectNoticeList() {
        viewModelScope.launch {
            // 공지에서 올라온 요청을 처리하기 위해서 무조건 실행
            startNoticeRno?.let {
                // Runs before the cache check, so the pending notice is posted even when the list
                // is already loaded.
                _openStartActivityNoticeDetail.postValue(it)
            }

            noticeListItemList?.let {
                return@launch
            }


            // Set before the suspending fetch, so a second call made while loading returns early;
            // if the fetch yields nothing, the list stays empty and only requestReload fetches
            // again.
            noticeListItemList = ArrayList()

            _isLoading.postValue(true)

            // retryFunc posts to callReload so the view can respond, for example by calling
            // requestReload.
            boardNoticeViewModelConstructor.boardNoticeImpl.selectNoticeList(
                retryFunc = {
                    _callReload.postValue(null)

                }
            )?.data?.noticeList?.let {
                if (it.isNotEmpty()) {
                    noticeListItemList?.let { itemList ->
                        itemList.addAll(it)
                        // Posts a copy so observers never hold the cached mutable list.
                        responseList(itemList)
                    }

                }
            }

            _isLoading.postValue(false)
        }
    }

    private val _isLoading = MutableLiveData<Boolean>()

    private val _responseSelectNoticeList = MutableLiveData<List<NoticeListItem>>()

    private var _responseSelectNotice = MutableLiveData<SelectNotice>()

    private val _openStartActivityNoticeDetail = MutableLiveData<String>()

    private fun selectNotice(noticeRno: String) {
        viewModelScope.launch {
            _isLoading.postValue(true)

            boardNoticeViewModelConstructor.boardNoticeImpl.selectNotice(
                noticeRno = noticeRno
            )?.data?.let {
                _responseSelectNotice.postValue(it)
                // The result goes to the old instance; later calls to responseSelectNotice()
                // return this new, empty one, so observers must fetch it again.
                _responseSelectNotice = MutableLiveData()
            }

            _isLoading.postValue(false)
        }
    }

    private fun responseList(noticeListItemList: List<NoticeListItem>) {
        val arrayList = ArrayList<NoticeListItem>()
        arrayList.addAll(noticeListItemList)
        _responseSelectNoticeList.postValue(arrayList)
    }

    interface Input {
        fun requestReload()

        fun requestSelectNoticeList()

        fun requestSelectNoticeItem(noticeRno: String)

        fun requestStartSelectNoticeItem(noticeRno: String)

        fun requestSuccessOpenStartSelectNotice()
    }

    interface Output {
        fun callReload(): LiveData<Any?>

        fun isLoading(): LiveData<Boolean>

        fun responseSelectNoticeList(): LiveData<List<NoticeListItem>>

        fun responseSelectNotice(): LiveData<SelectNotice>

        fun openStartActivityNoticeDetail(): LiveData<String>
    }
}
