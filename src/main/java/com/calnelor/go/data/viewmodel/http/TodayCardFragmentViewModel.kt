/*
 * Loads and pages a card list for either the today-card or the best-card view code, and exposes
 * the results to a screen. The screen calls methods on `input`. Each one launches a coroutine in
 * viewModelScope that calls CardApiImpl and posts the result into private MutableLiveData, which
 * `output` exposes through the read-only Output interface. The flags isLoadingList and
 * isAddMoreCardLoading drop new requests while one is in flight. A successful list response can
 * start a CountDownTimer that streams the remaining time into setReloadTimer; onCleared cancels
 * that timer. Construction also starts a background thread that clears blur card data on a
 * seven-day cycle.
 */
package com.calnelor.go.data.viewmodel.http

import android.os.CountDownTimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.ChargeDailyMessageInfo
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.SelectMatchCardList
import com.calnelor.go.data.api.impl.CardApiImpl
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.remote.model.userusing.selectEventHeaderBanner.SelectEventHeaderBanner
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel

import kotlinx.coroutines.launch

class TodayCardFragmentViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData
) : BaseViewModel() {
    /**
     * Lazy, so the API object bound to this screen's view code is built only on the first request.
     */
    private val cardApi by lazy {
        CardApiImpl(commViewModelParamData.viewCode)
    }

    /**
     * Page size; it is sent as a string with every list request.
     */
    val defItemCount = 20
    /**
     * Sent as the paging cursor with each list request; initLoad resets it to empty.
     */
    var lastIdxId = ""

    /**
     * Set by isAddCardLoading; requestUpdateAddMatchToday returns early while it is true.
     */
    private var isAddMoreCardLoading = false
    /**
     * True while a list request runs; both list and add requests return early while it is set.
     */
    private var isLoadingList = false
    /**
     * Holds readMoreYn from the last list response; readMore issues a request only when it is
     * true.
     */
    var isReadMoreList = false
    /**
     * Stays null until a list response carries profileCompleteYn.
     */
    var isProfileCompleteYn: Boolean? = null
    /**
     * Only one countdown is kept; cardItemResetCountDown cancels any earlier one before starting
     * another.
     */
    var itemResetCountDownTimer : CountDownTimer? = null

    /**
     * Holds openProfileCheckApiYn from the last list response.
     */
    var isOpenProfileCheckApiYn = false


    val input = object: Input {
        // Clears the paging state first so the list starts from the beginning; the banner request
        // runs as a separate coroutine.
        override fun initLoad() {
            isReadMoreList = false
            lastIdxId = ""

            requestSelectMatchTodayCardList()
            selectEventHeaderBanner()
        }

        override fun requestAddMatchCard() {
            requestUpdateAddMatchToday()
        }


        override fun readMore() {
            if (isReadMoreList)
                requestSelectMatchTodayCardList()
        }

        // Fire-and-forget: the result of this call is not posted to any output.
        override fun updateOpenProfileCheck(otherUserId: String, serviceId: String,
                                            serviceRno: String) {
            viewModelScope.launch {
                cardApi.updateOpenProfileCheck(otherUserId, serviceId, serviceRno)
            }
        }
    }

    /**
     * 시간 계산용 상수
     */
    companion object {
        /**
         * Added to every countdown, so onFinish fires two seconds after the server's next match
         * time.
         */
        private const val DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI = 2000 // 밀리초

        /**
         * 86,400,000 ms is one day, and times 7 gives 604,800,000 ms, which still fits in an Int.
         */
        private const val refreshCardBlurTable = ( 86400000 * 7 ) // 7일

    }

    init {
        // Runs once per ViewModel instance, when it is constructed.
        deleteBlurData()
    }

    /**
     * Cancels the timer so its ticks stop posting after the ViewModel is cleared.
     */
    override fun onCleared() {
        itemResetCountDownTimer?.let {
            it.cancel()
            itemResetCountDownTimer = null
        }

        super.onCleared()
    }

    /**
     * Output
     */
    private val _callReloadView = MutableLiveData<Any>()
    private val _selectMatchTodayCardList = MutableLiveData<SelectMatchCardList>()
    private val _selectEventHeaderBanner = MutableLiveData<SelectEventHeaderBanner>()
    private val _isCardLoading = MutableLiveData<Boolean>()
    private val _setReloadTimer = MutableLiveData<Long>()
    private val _callUserServiceStop = MutableLiveData<Any>()
    private val _updateAddMatchToday = MutableLiveData<Boolean>()
    private val _reloadLeftMenu = MutableLiveData<Any>()
    private val _showBestCardClickToolTip = MutableLiveData<String>()
    private val _chargeDailyMessageInfo = MutableLiveData<ChargeDailyMessageInfo>()
    private val _showAskNotificationSettingDialog = MutableLiveData<Boolean>()


    /**
     * OutPut
     */
    val output = object : Output {
        // These getters return MutableLiveData, but callers reach them through Output, whose
        // signatures declare LiveData.
        override fun callReloadView(): MutableLiveData<Any> {
            return _callReloadView
        }

        override fun showSelectMatchTodayCardList(): MutableLiveData<SelectMatchCardList> {
            return _selectMatchTodayCardList
        }

        override fun showSelectEventHeaderBanner(): MutableLiveData<SelectEventHeaderBanner> {
            return _selectEventHeaderBanner
        }

        override fun isCardLoading(): MutableLiveData<Boolean> {
            return _isCardLoading
        }

        override fun setReloadTimer(): MutableLiveData<Long> {
            return _setReloadTimer
        }

        override fun callUserServiceStop(): MutableLiveData<Any> {
            return _callUserServiceStop
        }

        override fun updateAddMatchToday(): MutableLiveData<Boolean> {
            return _updateAddMatchToday
        }

        override fun reloadLeftMenu(): MutableLiveData<Any> {
            return _reloadLeftMenu
        }

        override fun showBestCardClickToolTip(): MutableLiveData<String> {
            return _showBestCardClickToolTip
        }

        override fun chargeDailyMessageInfo(): MutableLiveData<ChargeDailyMessageInfo> {
            return _chargeDailyMessageInfo
        }

        override fun showAskNotificationSettingDialog(): MutableLiveData<Boolean> {
            return _showAskNotificationSettingDialog
        }
    }

    interface Output {
        fun callReloadView(): LiveData<Any>
        fun showSelectMatchTodayCardList(): LiveData<SelectMatchCardList>
        fun showSelectEventHeaderBanner(): LiveData<SelectEventHeaderBanner>
        fun isCardLoading(): LiveData<Boolean>
        fun setReloadTimer(): LiveData<Long>
        fun callUserServiceStop(): LiveData<Any>
        fun updateAddMatchToday(): LiveData<Boolean>
        fun reloadLeftMenu(): LiveData<Any>
        fun showBestCardClickToolTip(): LiveData<String>
        fun chargeDailyMessageInfo(): LiveData<ChargeDailyMessageInfo>
        fun showAskNotificationSettingDialog(): LiveData<Boolean>
    }


    /**
     * Input
     */
    interface Input {
        fun initLoad()
        fun requestAddMatchCard()
        fun readMore()
        fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String)
    }


    /***
     * 오늘의 카드 또는 베스트 카드 List 요청.
     */
    @Suppress("UNCHECKED_CAST")
    private fun requestSelectMatchTodayCardList() {
        // Dropped, not queued: a call made while a list load is running is lost.
        if (isLoadingList)
            return

        viewModelScope.launch {
            if (commViewModelParamData.viewCode == ViewCodeState.베스트_카드.viewCode) {
                // The best-card screen clears any tooltip by posting null before it loads.
                _showBestCardClickToolTip.postValue(null)
            }

            // isCardLoading(true) returns Unit; `let` only orders the flag update before the call.
            // Any view code other than today card uses the best-card endpoint. The trailing lambda
            // posts callReloadView whenever the API invokes it.
            val commonResponseData = isCardLoading(true).let {
                if(commViewModelParamData.viewCode != ViewCodeState.오늘의_카드.viewCode) {
                    cardApi.selectMatchBestCardList(
                        defItemCount.toString(), lastIdxId
                    ) {
                        _callReloadView.postValue(null)
                    }
                }else {
                    cardApi.selectMatchTodayCardList(
                        defItemCount.toString(), lastIdxId
                    ) {
                        _callReloadView.postValue(null)
                    }

                }

            }
            // A null response means the call failed, so null is posted to the timer output instead
            // of a time.
            if (commonResponseData == null) {
                _setReloadTimer.postValue(null)
            } else {
                val matchCardList = commonResponseData.data
                if (matchCardList != null) {
                    isReadMoreList = matchCardList.readMoreYn.isBoolean()
                    isOpenProfileCheckApiYn = matchCardList.openProfileCheckApiYn.isBoolean()

                    if(commViewModelParamData.viewCode == ViewCodeState.오늘의_카드.viewCode) {
                        if (matchCardList.tooltipNewBestCardYn.isBoolean())
                            matchCardList.tooltipNewBestCardMessage?.let {
                                _showBestCardClickToolTip.postValue(it)
                            }

                        // Posted on every successful today-card list response, not only the first.
                        _showAskNotificationSettingDialog.postValue(true)
                    }

                    // Overwritten only when the field is present, so a response without it keeps
                    // the earlier value.
                    matchCardList.profileCompleteYn?.let {
                        isProfileCompleteYn = it.isBoolean()
                    }

                    _selectMatchTodayCardList.postValue(matchCardList)

                    // On service stop, neither the charge message nor the countdown is processed.
                    if (matchCardList.userPartServiceStop.isBoolean()) { // 서비스 중단
                        _callUserServiceStop.postValue(null)
                    } else {
                        matchCardList.chargeDailyMessageInfo?.let {
                            _chargeDailyMessageInfo.postValue(it)
                        }

                        // nextMatchTime is a string of seconds. Empty or "0" posts null.
                        // Otherwise, for example, "90" becomes 90,000 ms and the timer runs for
                        // 92,000 ms. A non-numeric value becomes 0 and gives a 2,000 ms timer.
                        val timeInMillies = matchCardList.nextMatchTime
                        if (timeInMillies.isNullOrEmpty()) {
                            _setReloadTimer.postValue(null)
                        }else {
                            if (timeInMillies == "0") {
                                _setReloadTimer.postValue(null)
                            }else {
                                val time = timeInMillies.toLongOrNull() ?: 0L
                                cardItemResetCountDown( time * 1000)
                            }
                        }
                    }
                }
            }
            // Reached whether the response is null or not, so the loading flag is cleared on both
            // paths.
            isCardLoading(false)
        }
    }


    /**
     * 카드 리스트 로딩 여부 설정
     * [isLoading] : 로딩 여부
     */
    private fun isCardLoading(isLoading: Boolean) {
        // Keeps the internal guard and the visible loading state in step.
        isLoadingList = isLoading

        _isCardLoading.postValue(isLoading)
    }


    /**
     * 카드 추가 로딩 여부 설정
     * [isAddCardLoading] : 추가 로딩 여부
     */
    private fun isAddCardLoading(isAddCardLoading: Boolean) {
        isAddMoreCardLoading = isAddCardLoading

        // Shares _isCardLoading with list loading, so whichever operation finishes first posts
        // false.
        _isCardLoading.postValue(isAddCardLoading)
    }


    /**
     * 카드 뷰 추가 요청
     * 더보기 카드 조회
     */
    @Suppress("UNCHECKED_CAST")
    private fun requestUpdateAddMatchToday() {
        // An add request is blocked while a list load or another add request is running.
        if (isLoadingList) {
            return
        }

        if (isAddMoreCardLoading) {
            return
        }

        viewModelScope.launch {
            // As with the list, any view code other than today card calls the best-card add
            // endpoint.
            val commonResponseData = isAddCardLoading(true).let {
                // 베스트 카드로 접속한 경우 베스트 카드 더보기로 호출
                if(commViewModelParamData.viewCode != ViewCodeState.오늘의_카드.viewCode) {
                    cardApi.updateAddMatchBestCard()
                }else {
                    cardApi.updateAddMatchTodayCard()
                }
            }
            if (commonResponseData == null) {
                // A failed add request asks the view to reload instead of reporting false.
                _callReloadView.postValue(null)
            } else {
                val updateMatchCard = commonResponseData.data
                if (updateMatchCard == null) {
                    // A response that arrives without data is reported as "not updated".
                    _updateAddMatchToday.postValue(false)
                }else {
                    val isUpdatable = updateMatchCard.updateYn.isBoolean()

                    // The update result is posted first; reloadLeftMenu follows only when updateYn
                    // is true.
                    _updateAddMatchToday.postValue(isUpdatable)

                    when {
                        isUpdatable -> {
                            _reloadLeftMenu.postValue(null)
                        }
                    }
                }
            }

            isAddCardLoading(false)
        }
    }


    /***
     * 이벤트 헤더 베너 조회
     */
    @Suppress("UNCHECKED_CAST")
    private fun selectEventHeaderBanner() {
        // Not guarded by any loading flag; a null response or null data posts nothing.
        viewModelScope.launch {
            val commonResponseData = cardApi.selectEventHeaderBanner()
            if (commonResponseData != null) {
                val headerBannerList = commonResponseData.data
                headerBannerList?.let {
                    _selectEventHeaderBanner.postValue(it)
                }
            }
        }
    }


    /**
     * 다음 매칭 시간까지 남은 시간을 카운트다운
     * [time] : 카운트다운 시간(밀리초)
     */
    private fun cardItemResetCountDown(time: Long) {
        // Cancels the previous timer so two countdowns never post into _setReloadTimer at once.
        itemResetCountDownTimer?.let {
            it.cancel()
            itemResetCountDownTimer = null
        }

        // Ticks every 1000 ms. onTick posts the remaining milliseconds, and onFinish posts 0,
        // which is distinct from the null posted when there is no timer.
        itemResetCountDownTimer = object: CountDownTimer(time + DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI, 1000){
            /**
             * 타이머 콜백 메소드
             * [millisUntilFinished] : (long) 남아있는 시간
             * */
            override fun onTick(millisUntilFinished: Long) {
                _setReloadTimer.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                _setReloadTimer.postValue(0)
            }

        }.start()
    }

    /**
     * 7일 주기로 Blur 처리용 카드 정보 테이블의 데이터를 삭제
     * 주기가 설정되지 않았으면 주기만 설정하고, 주기가 지났으면 재설정 후 삭제
     */
    private fun deleteBlurData() {
        // Runs on a plain thread so the preference reads and the database delete happen off the
        // caller's thread.
        Thread {
            // -1 marks an unset deadline: the first run only schedules the next deletion, seven
            // days ahead.
            if (AppPreferences.getRefreshCardBlurTime() == (-1L)) {
                AppPreferences.setRefreshCardBlurTime(System.currentTimeMillis() + refreshCardBlurTable)
            } else if (AppPreferences.getRefreshCardBlurTime() <= System.currentTimeMillis()) {
                AppPreferences.setRefreshCardBlurTime(System.currentTimeMillis() + refreshCardBlurTable)
                    WaltzServiceDatabase.getInstance()?.showCardInfoDao()?.deleteAll()
            }
        }.start()
    }
}
