/*
 * Loads recommended match profiles from the API and turns the response into LiveData events for
 * the screen, through an Input object that receives user events and an Output object that exposes
 * read-only streams. A call to initLoad runs the request, caches the response, copies the first
 * match's ids and the photo inspection states into public fields, and starts a CountDownTimer
 * whose remaining milliseconds are streamed through setReloadTimer. The API implementation comes
 * from the factory's parameter data in init, and every request is skipped if it is missing. The
 * single timer is shared state: it is canceled before each reload, when it is replaced, and in
 * onCleared.
 */
package com.calnelor.go.data.viewmodel.http

import android.os.CountDownTimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.SelectMatchOtherProfileList
import com.calnelor.go.data.api.impl.MatchOtherProfileListApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel

import kotlinx.coroutines.launch

/**
 * commViewModelParamData is read only in init, to find the API implementation.
 */
class MatchOtherProfileViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {

    // constant
    companion object {
        // CountDown 종료 후 서버 Reload 까지의 여유 시간
        private const val DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI = 1000 * 2
    }

    // Declare
    internal var matchOtherProfileListApiImpl: MatchOtherProfileListApiImpl? = null

    /**
     * At most one timer is held; matchOtherProfileResetCountDown replaces it and onCleared
     * releases it.
     */
    private var itemNextMatchOtherProfileCountDownTimer: CountDownTimer? = null

    // 상대방 프로필 추천 정보
    var currentSelectMatchOtherProfileList: SelectMatchOtherProfileList? = null
    private var isLoadingRequestMatchOtherProfile: Boolean = false

    // 복수의 상대방 프로필 추천 정보로부터 Get한 값
    var matchUserId: String = ""
    /**
     * These fields, like matchUserId, are copied from the first matchList entry, with null mapped
     * to an empty string; they keep their earlier values when a response has an empty list.
     */
    var serviceId: String = ""
    var serviceRno: String = ""
    var profileCompleteYn: String = ""
    var mainPhotoInspState: String = ""
    var selfPhotoInspState: String = ""

    // Init
    init {
        // If commBaseApi is null or of another type, matchOtherProfileListApiImpl stays null, so
        // every `?.` API call yields null and a load ends with a null reload timer.
        val impl = commViewModelParamData.commBaseApi

        if (impl != null && impl is MatchOtherProfileListApiImpl) {
            matchOtherProfileListApiImpl = impl
        }
    }

    // Overrides
    override fun onCleared() {
        super.onCleared()

        // Canceling here keeps the timer from posting ticks after the ViewModel is gone.
        itemNextMatchOtherProfileCountDownTimer?.apply {
            itemNextMatchOtherProfileCountDownTimer?.cancel()
            itemNextMatchOtherProfileCountDownTimer = null
        }
    }

    /**
     * Input
     *
     * ViewModel Input (사용자측 Event Handle)
     * */
    interface Input {
        fun initLoad()
        fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String)
    }

    /**
     * Output
     *
     * ViewModel Output (Observable Action)
     * */
    interface Output {
        // Reload
        fun callReload(): LiveData<Any>
        fun isLoading(): LiveData<Boolean>

        // Reload - 최초 진입시 [서비스 추천 가이드]
        fun showFirstOtherProfileGuide(): LiveData<Any>

        // Reload - refreshUI
        fun setReloadTimer(): LiveData<Long>

        // Reload - 서비스 리로딩
        fun callReloadLeftMenu(): LiveData<Any>

        // 상대방 프로필 서비스 선택 Point 보여주기
        fun showSelectOtherProfilePoint(): LiveData<Int>

        // 상대방 프로필 서비스 선택 문구보여주기
        fun setOtherProfileSubFragment(): LiveData<String>

        // Filter 사용자 서비스 중단 알림
        fun callUserServiceStop(): LiveData<Any>
    }

    /***************************************************************************************************************
     * UI - Event
     * ***************************************************************************************************************
     */
    private val input = object : Input {
        override fun initLoad() {
            getSelectMatchOtherProfileList()
        }

        // These parameters shadow the serviceId and serviceRno properties, so the request uses the
        // caller's values and not the cached ones.
        override fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String) {
            viewModelScope.launch {
                // The update is sent only when the cached response's openProfileCheckApiYn passes
                // isBoolean() as true, so nothing is sent before the first load completes.
                if (currentSelectMatchOtherProfileList?.openProfileCheckApiYn.isBoolean() == true) {
                    matchOtherProfileListApiImpl?.updateOpenProfileCheck(otherUserId, serviceId, serviceRno)?.let {
                    }
                }
            }
        }
    }

    /***************************************************************************************************************
     * UI - Action
     * ***************************************************************************************************************
     */
    private val _callReload = MutableLiveData<Any>()
    /**
     * Values are set with postValue because they are produced inside coroutines and timer
     * callbacks; the Any-typed streams carry null as a bare signal.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    private val _showFirstOtherProfileGuide = MutableLiveData<Any>()
    private val _setReloadTimer = MutableLiveData<Long>()
    private val _callReloadLeftMenu = MutableLiveData<Any>()
    private val _showSelectOtherProfilePoint = MutableLiveData<Int>()
    private val _setOtherProfileSubFragment = MutableLiveData<String>()
    private val _callUserServiceStop = MutableLiveData<Any>()

    private val output = object : Output {
        override fun callReload(): LiveData<Any> {
            return _callReload
        }

        override fun isLoading(): LiveData<Boolean> {
            return _isLoading
        }

        override fun showFirstOtherProfileGuide(): LiveData<Any> {
            return _showFirstOtherProfileGuide
        }

        override fun setReloadTimer(): LiveData<Long> {
            return _setReloadTimer
        }

        override fun callReloadLeftMenu(): LiveData<Any> {
            return _callReloadLeftMenu
        }

        override fun showSelectOtherProfilePoint(): LiveData<Int> {
            return _showSelectOtherProfilePoint
        }

        override fun setOtherProfileSubFragment(): LiveData<String> {
            return _setOtherProfileSubFragment
        }

        override fun callUserServiceStop(): LiveData<Any> {
            return _callUserServiceStop
        }
    }

    /**
     * The view sends events through getInput and observes results through getOutput.
     */
    fun getInput() = input
    fun getOutput() = output

    /**============================================================================================================================
     * Function - 상대방 추천 데이터 요청
     * ============================================================================================================================= */
    private fun getSelectMatchOtherProfileList() {
        viewModelScope.launch {
            // The true posted here is matched by the false at the end, which runs on every path
            // after all other outputs are posted.
            _isLoading.postValue(true)

            // The API is given a callback that posts a callReload signal; when it runs is decided
            // by the implementation.
            val response = matchOtherProfileListApiImpl?.selectMatchOtherProfileList {
                _callReload.postValue(null)
            }

            // The old timer is stopped before the new response is applied, so a failed or empty
            // response leaves no countdown running.
            itemNextMatchOtherProfileCountDownTimer?.cancel()

            response?.let {
                currentSelectMatchOtherProfileList = it.data

                // 동일 데이터 사용
                currentSelectMatchOtherProfileList?.let { data ->
                    profileCompleteYn = data.profileCompleteYn ?: ""
                    mainPhotoInspState = data.mainPhotoInspState ?: ""
                    selfPhotoInspState = data.selfPhotoInspState ?: ""

                    // The ids are updated only when matchList has at least one entry.
                    data.matchList?.takeIf { list -> list.size != 0 }?.let { matchList ->
                        matchUserId = matchList[0].matchUserId ?: ""
                        serviceId = matchList[0].serviceId ?: ""
                        serviceRno = matchList[0].serviceRno ?: ""

                        // The guide is shown only when matchList is non-empty and neither photo
                        // state is "0" or "3"; for example, states "1" and "2" show it, but "1"
                        // and "3" do not.
                        if (mainPhotoInspState != "0" && mainPhotoInspState != "3") {
                            if (selfPhotoInspState != "0" && selfPhotoInspState != "3") {
                                // 최초 진입 가이드 보여주기 ( 대표 사진 & 일상 사진 심사 상태가 심사 중이 아닐 때... 예외처리 )
                                _showFirstOtherProfileGuide.postValue(null)
                            }
                        }
                    }

                    if (data.nextMatchTime.isNullOrEmpty()) {
                        _setReloadTimer.postValue(null)
                    } else {
                        // apply returns its receiver, so this compares nextMatchTime itself with
                        // "0"; a value of "0" clears the timer instead of starting one.
                        if (data.nextMatchTime.apply { "0" } == "0") {
                            _setReloadTimer.postValue(null)
                        } else {
                            // 다음 매칭까지 남은 시간 Reload
                            val nextTimeMillis = (data.nextMatchTime!!.toLongOrNull() ?: 0L) * 1000
                            matchOtherProfileResetCountDown(nextTimeMillis)
                        }
                    }

                    // An empty string is posted when messageInfo or its message is missing.
                    _setOtherProfileSubFragment.postValue(currentSelectMatchOtherProfileList?.messageInfo?.message ?: "")

                    // 필터에 의해 사용자 서비스가 중단된 경우 알림
                    if (data.userPartServiceStop.isBoolean()) {
                        _callUserServiceStop.postValue(null)
                    }
                } ?: kotlin.run {
                    _setReloadTimer.postValue(null)
                }
            } ?: kotlin.run {
                _setReloadTimer.postValue(null)
            }

            _isLoading.postValue(false)
        }
    }

    /** ============================================================================================================================
     *  Function - 기존의 아닌 새로운 CountDownTimer 생성 / 시작
     * ============================================================================================================================ */
    private fun matchOtherProfileResetCountDown(time: Long) {
        itemNextMatchOtherProfileCountDownTimer?.apply {
            itemNextMatchOtherProfileCountDownTimer?.cancel()
            itemNextMatchOtherProfileCountDownTimer = null
        }

        // The reload margin is added to the countdown, so 90000 ms runs for 92000 ms, posting the
        // remaining time about once per second.
        itemNextMatchOtherProfileCountDownTimer = object : CountDownTimer(time + DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _setReloadTimer.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                // 0 marks the end of the countdown, while null means that no countdown applies.
                _setReloadTimer.postValue(0)
            }
        }.start()
    }

    /** ============================================================================================================================
     *  Function - 현재 항목 제거 후 다음 항목 설정, 남은 항목이 없으면 Left Menu Reload
     * ============================================================================================================================ */
    private fun removeAndSetNext(message: String?) {
        // Removes the head of matchList and copies the ids of the new head; once the list becomes
        // empty, it signals a left-menu reload. The message is posted in both cases, and nothing
        // happens if the list is null or already empty.
        currentSelectMatchOtherProfileList?.let { data ->
            data.matchList?.takeIf { it.size != 0 }?.let { list ->
                list.removeAt(0)

                if (list.size != 0) {
                    matchUserId = list[0].matchUserId ?: ""
                    serviceId = list[0].serviceId ?: ""
                    serviceRno = list[0].serviceRno ?: ""
                } else {
                    _callReloadLeftMenu.postValue(null)
                }

                _setOtherProfileSubFragment.postValue(message)
            }
        }
    }
}
