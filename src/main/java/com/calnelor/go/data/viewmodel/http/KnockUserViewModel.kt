package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.KnockUserApiImpl
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.RcvFavourUserList
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.SelectKnockUserList
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.SendFavourUserList
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class KnockUserViewModel(
    private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData
) : BaseViewModel() {

    // *********************************************************************************************
    // RC Data Field.
    // *********************************************************************************************
    private var isDoLoading = false                 // API 수행 중 여부
    private var isLoadKnockUserReceive = false      // 윙크 요청 받은 목록의 로드 실행 플래그
    private var isLoadKnockUserSend = false         // 윙크 요청 목록의 로드 실행 플래그

    // 스크롤 이벤트의 (추가) 로드 요청 처리
    // - null : 전체 리스트 로드
    // - 값이 있을 경우 리스트 동적 처리
    var receiveKnockUserLastIndexId: String? = null
    var sendKnockUserLastIndexId: String? = null

    /** API 로드 타이밍 때 시간(ms) */
    var startLoadingApiMileSecond = 0L

    // API ImpL
    private var interestUserApiImpl: KnockUserApiImpl? = null


    // *********************************************************************************************
    // RC Define Field.
    // *********************************************************************************************
    companion object {
        /** 로드할 아이템 카운트 */
        const val DEF_INTEREST_USER_ITEM_LOAD_COUNT = 12

        /** 목록 검색 타입 : ALL */
        private const val DEF_INTEREST_SEARCH_TYPE_ALL = "all"
        /** 목록 검색 타입 : 요청 받은 */
        private const val DEF_INTEREST_SEARCH_TYPE_RECEIVE = "rcv"
        /** 목록 검색 타입 : 요청 하는 */
        private const val DEF_INTEREST_SEARCH_TYPE_SEND = "send"
    }


    // *********************************************************************************************
    // RC Implements Field.
    // *********************************************************************************************
    /**
     * 인터페이스 Input Action
     */
    interface Input {
        /** 화면 시작 시 로드 타이밍 체크 및 처리 */
        fun initLoad()

        /** 찜 요청 목록 추가 로드 요청 */
        fun requestKnockUserReceive(loadMoreCount: Int)

        /** 찜  목록 추가 로드 요청 */
        fun requestKnockUserSend(loadMoreCount: Int)
    }

    /**
     * 인터페이스 Output Action
     */
    interface Output {
        /**
         * 실시간 업데이트 요청 (서버 호출)
         */
        fun callReload(): LiveData<Any?>

        fun isLoading(): LiveData<Boolean>
        fun responseInitKnockUserList(): LiveData<Any?> // 화면 초기화 콜 처리
        fun interestUserItemReceive(): LiveData<List<RcvFavourUserList>?>
        fun interestUserItemSend(): LiveData<List<SendFavourUserList>?>

        // 더보기 버튼 표시 여부
        fun isShowMoreBtnReceive(): LiveData<Boolean>
        fun isShowMoreBtnSend(): LiveData<Boolean>

        /** 데이터 empty 체크 이벤트 */
        fun checkEmpty(): LiveData<Any?>
    }


    // *********************************************************************************************
    // RC Properties.
    // *********************************************************************************************
    val input = object : Input {
        override fun initLoad() {
            receiveKnockUserLastIndexId = null
            sendKnockUserLastIndexId = null
            // Set only on the initial load, not when more items are loaded.
            startLoadingApiMileSecond = System.currentTimeMillis()
            // These preferences decide which lists are requested. A hidden list gets no new items
            // and no more-button update.
            val isReceiveActive = AppPreferences.getKnockRcvListVisibleYn().isBoolean()
            val isSendActive = AppPreferences.getKnockSendListVisibleYn().isBoolean()

            selectKnockUserList(isReceiveActive, isSendActive)
        }

        override fun requestKnockUserReceive(loadMoreCount: Int) {
            // The count grows instead of paging. For example, with loadMoreCount 12 the request
            // asks for 24 receive items, using the last index id as it stands.
            selectKnockUserList(isUserItemReceive = true, isUserItemSend = false, loadReceiveCount = loadMoreCount + DEF_INTEREST_USER_ITEM_LOAD_COUNT)
        }

        override fun requestKnockUserSend(loadMoreCount: Int) {
            // Same rule as the receive list. For example, with loadMoreCount 24 the request asks
            // for 36 send items.
            selectKnockUserList(isUserItemReceive = false, isUserItemSend = true, loadSendCount = loadMoreCount + DEF_INTEREST_USER_ITEM_LOAD_COUNT)
        }
    }

    val _callReload = MutableLiveData<Any?>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _responseInitKnockUserList = MutableLiveData<Any?>()
    private val _interestUserItemReceive = MutableLiveData<List<RcvFavourUserList>?>()
    private val _interestUserItemSend = MutableLiveData<List<SendFavourUserList>?>()
    private val _isShowMoreBtnReceive = MutableLiveData<Boolean>()
    private val _isShowMoreBtnSend = MutableLiveData<Boolean>()
    private val _checkEmpty = MutableLiveData<Any?>()

    val output = object : Output {
        override fun callReload(): LiveData<Any?> = _callReload
        override fun isLoading(): LiveData<Boolean> = _isLoading

        override fun responseInitKnockUserList(): LiveData<Any?> = _responseInitKnockUserList
        override fun interestUserItemReceive(): LiveData<List<RcvFavourUserList>?> = _interestUserItemReceive
        override fun interestUserItemSend(): LiveData<List<SendFavourUserList>?> = _interestUserItemSend
        override fun isShowMoreBtnReceive(): LiveData<Boolean> = _isShowMoreBtnReceive
        override fun isShowMoreBtnSend(): LiveData<Boolean> = _isShowMoreBtnSend
        override fun checkEmpty(): LiveData<Any?> = _checkEmpty
    }


    // *********************************************************************************************
    // RC Init functions.
    // *********************************************************************************************
    init {
        // Any other API type leaves interestUserApiImpl null. Every load then only turns loading
        // on and off, and nothing else is posted.
        if (commViewModelParamData.commBaseApi != null && commViewModelParamData.commBaseApi is KnockUserApiImpl)
            interestUserApiImpl = commViewModelParamData.commBaseApi
    }

    override fun onCleared() {
        super.onCleared()
    }


    // *********************************************************************************************
    // RC Inner functions.
    // *********************************************************************************************
    /**
     * 수락하기 목록 API 호출
     *
     * - 서버 API 호출 및 목록 리턴
     *
     * @param isUserItemReceive 요청 받은 목록 로드 플래그.
     * @param isUserItemSend 요청 보낸 목록 로드 플래그.
     * @param loadReceiveCount 로드할 요청 받은 목록 아이템 카운트.
     * @param loadSendCount 로드할 요청 보낸 목록 아이템 카운트.
     */
    @Suppress("LocalVariableName")
    private fun selectKnockUserList(
        isUserItemReceive: Boolean, isUserItemSend: Boolean,
        loadReceiveCount: Int = DEF_INTEREST_USER_ITEM_LOAD_COUNT, loadSendCount: Int = DEF_INTEREST_USER_ITEM_LOAD_COUNT
    ) {
        // A call made while a load is running is dropped, not queued. When called on the main
        // thread, viewModelScope runs the launch body at once up to its first suspension, so
        // isDoLoading is already true before this method returns.
        if (isDoLoading) return

        viewModelScope.launch {
            // 로딩 중 표기 ON
            doLoadingList(true)

            interestUserApiImpl?.let {
                // These flags are true only while a request is in flight and are cleared on every
                // exit path.
                isLoadKnockUserReceive = isUserItemReceive
                isLoadKnockUserSend = isUserItemSend

                // If neither flag is set, the type falls back to "all". In that case neither list
                // nor more-button value is posted, and only checkEmpty (plus the initial-load
                // event) fires.
                val _reqSearchType = if (isUserItemReceive && isUserItemSend)
                    DEF_INTEREST_SEARCH_TYPE_ALL
                else if (isUserItemReceive)
                    DEF_INTEREST_SEARCH_TYPE_RECEIVE
                else if (isUserItemSend)
                    DEF_INTEREST_SEARCH_TYPE_SEND
                else
                    DEF_INTEREST_SEARCH_TYPE_ALL

                // 초기 로드 시에만 'y' 타입.
                val _reqInitLoadYn = if (receiveKnockUserLastIndexId == null && sendKnockUserLastIndexId == null) "y" else "n"

                // initLoadYn is "y" only while both last index ids are null. This class clears
                // them only in initLoad and never sets them itself. The trailing lambda posts to
                // callReload so observers can ask for a fresh load.
                val _response = it.selectKnockUserList(
                    interestSearchType = _reqSearchType,
                    rcvListCnt = loadReceiveCount.toString(), rcvLastIndexId = receiveKnockUserLastIndexId ?: "",
                    sendListCnt = loadSendCount.toString(), sendLastIndexId = sendKnockUserLastIndexId ?: "",
                    checkNotifyYn = _reqInitLoadYn,
                ) { _callReload.postValue(null) }
                // A null response posts nothing but still clears the loading state below.
                if (_response != null) {
                    // 최초 API 호출(초기 로드) 요청 시 업데이트
                    if (receiveKnockUserLastIndexId == null && sendKnockUserLastIndexId == null) {
                        // Posted only for a first-page request, which is identified the same way
                        // as initLoadYn.
                        _responseInitKnockUserList.postValue(null)
                    }

                    // 총 요청 받음
                    if (isUserItemReceive) {
                        // If data is not a SelectKnockUserList, a null list is posted.
                        _interestUserItemReceive.postValue((_response.data as? SelectKnockUserList)?.rcvFavourUserList) // 1st Data...
                        _isShowMoreBtnReceive.postValue((_response.data as? SelectKnockUserList)?.rcvReadMoreYn.isBoolean())
                    }

                    if (isUserItemSend) {
                        _interestUserItemSend.postValue((_response.data as? SelectKnockUserList)?.sendFavourUserList) // 2nd Data...
                        _isShowMoreBtnSend.postValue((_response.data as? SelectKnockUserList)?.sendReadMoreYn.isBoolean())
                    }

                    // Posted after every non-null response, whichever lists were requested.
                    _checkEmpty.postValue(null)
                }
            } ?: run {
                // Reset and return here so the shared reset below does not run twice.
                isLoadKnockUserReceive = false
                isLoadKnockUserSend = false

                doLoadingList(false)

                return@launch
            }

            isLoadKnockUserReceive = false
            isLoadKnockUserSend = false

            // 로딩 중 표기 Off
            doLoadingList(false)
        }
    }   // end of selectKnockUserList

    /**
     * Loading 팝업 Show/Hide
     */
    private fun doLoadingList(isLoading: Boolean) {
        // The flag is set directly, but postValue hands the value to the main thread later.
        // Observers may therefore see isLoading change after the flag does, and only the latest of
        // several quick posts.
        isDoLoading = isLoading
        _isLoading.postValue(isLoading)
    }
}
