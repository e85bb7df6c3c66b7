/*
 * Loads a list of real-time match cards, keeps the identifiers of the front card, and sends pass
 * and add requests for it. It also runs a countdown until the next reload. The calls in input each
 * launch a coroutine on viewModelScope that calls matchRealTimeApiImpl. The results update
 * currentSelectMatchRealtimeCardList and the front-card id fields, then reach observers as
 * LiveData exposed through output. Pass requests go through three guards and return early while no
 * list has been loaded yet, so initLoad has to run first.
 */
package com.calnelor.go.data.viewmodel.http

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.impl.MatchRealTimeApiImpl
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.SelectMatchRealtimeCardList
import com.calnelor.go.data.remote.model.match.updateAddMatchRealtimeCard.UpdateAddMatchRealtimeCard
import com.calnelor.go.data.remote.model.match.updatePassMatchRealtimeCard.UpdatePassMatchRealtimeCard
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

class MatchRealTimeViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData): BaseViewModel() {
    interface Input {
        fun initLoad()
        fun requestUpdatePassMatchRealtimeCard()
        fun requestUpdateAddMatchRealtimeCard()
        fun showNextMatch()
    }

    interface Output {
        fun callReload(): LiveData<Any>
        fun isLoading(): LiveData<Boolean>
        fun responseSelectMatchRealtimeCardList(): LiveData<SelectMatchRealtimeCardList>
        fun resultPassMatchRealtimeCard(): LiveData<Boolean>
        fun reloadHeartInfo(): LiveData<Any>
        fun setReloadTimer(): LiveData<Long>
    }

    companion object {
        /**
         * Padding in milliseconds added to every countdown, so onFinish fires two seconds after
         * the server's stated next match time.
         */
        private const val DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI = 2000
    }

    private val _callReload = MutableLiveData<Any>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _responseSelectMatchRealtimeCardList = MutableLiveData<SelectMatchRealtimeCardList>()
    private val _resultPassMatchRealtimeCard = MutableLiveData<Boolean>()
    private val _reloadLeftMenu = MutableLiveData<Any>()
    private val _setReloadTimer = MutableLiveData<Long>()

    private var matchRealTimeApiImpl: MatchRealTimeApiImpl? = null
    /**
     * This is the last loaded response. removeAndSetNext shrinks its matchList in place, so the
     * list shown to observers and this reference change together.
     */
    var currentSelectMatchRealtimeCardList: SelectMatchRealtimeCardList? = null
    private var itemResetCountDownTimer: CountDownTimer? = null

    /**
     * These ids belong to the card at index 0 of matchList and are sent with pass requests. When a
     * load returns an empty list, or the last card is removed, they keep their previous values.
     */
    var matchUserId: String = ""
    var serviceId: String = ""
    var serviceRno: String = ""

    var profileCompleteYn: String = ""

    var mainPhotoInspState: String = ""
    var selfPhotoInspState: String = ""

    /**
     * The API is used only when the factory's commBaseApi is a MatchRealTimeApiImpl. Otherwise the
     * field stays null, and every request just toggles isLoading or does nothing.
     */
    init {
        val commBaseApi = commViewModelParamData.commBaseApi
        if(commBaseApi is MatchRealTimeApiImpl) {
            matchRealTimeApiImpl = commBaseApi
        }
    }

    override fun onCleared() {
        super.onCleared()

        // cancel() yields Unit even through the safe call, so the run block always executes and
        // clears the field whether or not a timer existed.
        itemResetCountDownTimer?.cancel().run {
            itemResetCountDownTimer = null
        }
    }

    private fun getSelectMatchRealtimeCardList() {
        viewModelScope.launch {
            _isLoading.postValue(true)

            // The lambda is handed to the API. Whenever the API invokes it, observers of
            // callReload receive a null value.
            val responseData: CommResponseData<*>? = matchRealTimeApiImpl?.selectMatchRealtimeCardList {
                // call reload
                _callReload.postValue(null)
            }

            // The cast expects data to be a SelectMatchRealtimeCardList or null. Any other type
            // would throw ClassCastException inside the coroutine.
            responseData?.let { result ->
                val rtnData: SelectMatchRealtimeCardList? = result.data as SelectMatchRealtimeCardList?
                currentSelectMatchRealtimeCardList = rtnData

                currentSelectMatchRealtimeCardList?.let {
                    // The ids are refreshed only when the new list has at least one card.
                    if(it.matchList?.isNotEmpty() == true) {
                        val matchModel = it.matchList[0]
                        matchUserId = matchModel.matchUserId
                        serviceId = matchModel.serviceId
                        serviceRno = matchModel.serviceRno

                    }

                    // 타이머 리셋.
                    itemResetCountDownTimer?.cancel()
                    itemResetCountDownTimer = null
                    // An empty or "0" nextMatchTime posts null and starts no timer. Otherwise the
                    // value is read as seconds: "30" gives 30000 ms and a 32000 ms timer. A value
                    // that is not a number becomes 0, which gives a 2000 ms timer.
                    if(it.nextMatchTime.isEmpty()) {
                        _setReloadTimer.postValue(null)
                    } else {
                        if(it.nextMatchTime == "0") {
                            _setReloadTimer.postValue(null)
                        } else {
                            val countDownStartTime = it.nextMatchTime.toLongOrNull() ?: 0
                            cardItemResetCountDown(countDownStartTime * 1000)
                        }
                    }
                }

                // 권장 프로필 설정모드
                profileCompleteYn = currentSelectMatchRealtimeCardList?.profileCompleteYn ?: ""

                // 전체 등록 사진 심사 체크
                mainPhotoInspState = currentSelectMatchRealtimeCardList?.mainPhotoInspState ?: ""
                selfPhotoInspState = currentSelectMatchRealtimeCardList?.selfPhotoInspState ?: ""

                _responseSelectMatchRealtimeCardList.postValue(currentSelectMatchRealtimeCardList)
            } ?: run {
                // With no response, the list, the ids and the profile fields stay as they were.
                // Only the countdown is stopped, and null is posted to the timer stream.
                itemResetCountDownTimer?.cancel()
                itemResetCountDownTimer = null
                _setReloadTimer.postValue(null)
            }

            // This is posted after every path, so the loading flag set at the start is always
            // cleared.
            _isLoading.postValue(false)
        }
    }

    private fun cardItemResetCountDown(time: Long) {
        itemResetCountDownTimer?.cancel().run {
            itemResetCountDownTimer = null
        }

        // This ticks every 1000 ms and posts the remaining milliseconds, then posts 0 when done.
        // Any earlier timer has already been cancelled, so only one timer posts at a time.
        itemResetCountDownTimer = object : CountDownTimer(
            time + DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                _setReloadTimer.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                _setReloadTimer.postValue(0)
            }
        }.start()
    }


    val input = object : Input {
        override fun initLoad() {
            getSelectMatchRealtimeCardList()
        }

        override fun requestUpdatePassMatchRealtimeCard() {
            viewModelScope.launch {
                _isLoading.postValue(true)

                // Each guard posts false before returning, so isLoading is not left true when
                // there is no list, no card or no API.
                if(currentSelectMatchRealtimeCardList == null) {
                    _isLoading.postValue(false)
                    return@launch
                }

                currentSelectMatchRealtimeCardList?.let {
                    if(it.matchList.isNullOrEmpty()) {
                        _isLoading.postValue(false)
                        return@launch
                    }
                }

                if(matchRealTimeApiImpl == null) {
                    _isLoading.postValue(false)
                    return@launch
                }

                // Sends the front card's serviceRno and matchUserId, as set by the last load or
                // removal.
                val responseData: CommResponseData<*>? = matchRealTimeApiImpl?.updatePassMatchRealtimeCard(
                    serviceRno,
                    matchUserId
                )
                // Two specific result codes are treated like a successful pass: the card is
                // dropped and true is posted. In every other case, the card advances only when
                // isBoolean() on updateYn returns true. Otherwise nothing is posted besides the
                // loading flag.
                responseData?.let { result ->
                    if(result.resultCode == "002006" || result.resultCode == "002001")  {
                        // Pass 에러는.... 그냥 패스로 친다.
                        removeAndSetNext()
                        _resultPassMatchRealtimeCard.postValue(true)
                    } else {
                        val rtnData: UpdatePassMatchRealtimeCard? = result.data as UpdatePassMatchRealtimeCard?

                        if(rtnData?.updateYn.isBoolean()) {
                            removeAndSetNext()
                            _resultPassMatchRealtimeCard.postValue(true)
                        }
                    }
                }

                _isLoading.postValue(false)
            }
        }

        override fun requestUpdateAddMatchRealtimeCard() {
            viewModelScope.launch {
                _isLoading.postValue(true)

                if(matchRealTimeApiImpl == null) {
                    _isLoading.postValue(false)
                    return@launch
                }

                // Takes no card arguments. On success it signals reloadHeartInfo and then reloads
                // the list. That reload runs in its own coroutine and posts its own loading
                // values.
                val responseData: CommResponseData<*>? = matchRealTimeApiImpl?.updateAddMatchRealtimeCard()
                responseData?.let { result ->
                    val rtnData: UpdateAddMatchRealtimeCard? = result.data as UpdateAddMatchRealtimeCard?

                    if(rtnData?.updateYn.isBoolean()) {
                        _reloadLeftMenu.postValue(null)
                        getSelectMatchRealtimeCardList()
                    }
                }

                _isLoading.postValue(false)
            }
        }

        // Advances locally with no server call. True is posted whenever matchList is non-null,
        // even when it is empty and nothing is removed.
        override fun showNextMatch() {
            currentSelectMatchRealtimeCardList?.let {
                it.matchList?.let { _ ->
                    removeAndSetNext()
                    _resultPassMatchRealtimeCard.postValue(true)
                }
            }
        }
    }

    /**
     * Drops index 0 in place, so matchList must be mutable. After 3 cards, the ids come from the
     * former second card. After the last card, the ids keep the removed card's values.
     */
    private fun removeAndSetNext() {
        currentSelectMatchRealtimeCardList?.let {
            if(it.matchList.isNullOrEmpty()) return

            val nextMatchList = it.matchList
            nextMatchList.removeAt(0)

            if(nextMatchList.isNotEmpty()) {
                val matchModel = nextMatchList[0]
                matchUserId = matchModel.matchUserId
                serviceId = matchModel.serviceId
                serviceRno = matchModel.serviceRno
            }
        }
    }

    /**
     * Read-only views of the private LiveData. reloadHeartInfo is backed by _reloadLeftMenu.
     */
    val output = object : Output {
        override fun callReload(): LiveData<Any> {
            return _callReload
        }

        override fun isLoading(): LiveData<Boolean> {
            return _isLoading
        }

        override fun responseSelectMatchRealtimeCardList(): LiveData<SelectMatchRealtimeCardList> {
            return _responseSelectMatchRealtimeCardList
        }

        override fun resultPassMatchRealtimeCard(): LiveData<Boolean> {
            return _resultPassMatchRealtimeCard
        }

        override fun reloadHeartInfo(): LiveData<Any> {
            return _reloadLeftMenu
        }

        override fun setReloadTimer(): LiveData<Long> {
            return _setReloadTimer
        }
    }
}
