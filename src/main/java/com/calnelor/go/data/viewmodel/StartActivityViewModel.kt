/*
 * Drives the first screen. It asks the start API for intro settings, copies those settings into
 * AppPreferences, and then decides whether to show a service-check view, an update view, or start
 * the profile metadata download. checkShowIntro separately picks between the intro, the login
 * screen and auto login. Callers send requests through getInput() and watch results through the
 * LiveData returned by getOutput(). Every result is sent with postValue, so it reaches observers
 * asynchronously from the coroutines in viewModelScope.
 */
package com.calnelor.go.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.WaltzConst
import com.calnelor.go.common.enum_.IntroApiCheckTypeState
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.api.impl.StartActivityApiImpl
import com.calnelor.go.presentation.view._base.BaseViewModel
import kotlinx.coroutines.launch

/**
 * StartActivity
 *
 * 첫화면 ViewModel
 */
class StartActivityViewModel(private val commViewModelParamData : MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {
    companion object

    /**
     * Set only in init, when commBaseApi is a StartActivityApiImpl. While it is null,
     * checkIntroStart posts nothing, and startAutoLogin always posts GO_LOGIN_ACTIVITY because
     * null == true is false.
     */
    private var startActivityApiImpl : StartActivityApiImpl? = null  // StartActivity ApiImpl

    private val _isSuccessIntroCheck = MutableLiveData<Boolean>()
    private val isSuccessIntroCheck: LiveData<Boolean> = _isSuccessIntroCheck    // 값을 외부에서 업데이트하는걸 방지하기 위해 MutableLiveData를 LiveData로 변환

    interface Input{
        fun reload()

        fun checkShowIntro()
    }

    interface Output{
        fun callReload() : LiveData<Any?>

        fun isLoading() : LiveData<Boolean>     //로딩화면 출력 여부

        fun isCallFinish() : LiveData<Any?>     // 액티비티 종료

        fun showServiceCheckView() : LiveData<ServiceCheckViewData>     // 서비스 점검뷰 출력
        fun showUpdateView() : LiveData<UpdateViewData>     // 업데이트 뷰 출력

        fun startDownProfileMetaData() : LiveData<Any?>

        fun checkShowIntroResult() : LiveData<CheckShowIntroType>
    }

    private val input = object : Input {
        override fun reload() {

        }

        // Has three outcomes. If the intro was not shown yet, it posts SHOW_INTRO. If it was shown
        // and no loginKey is stored, it posts GO_LOGIN_ACTIVITY. Otherwise the choice is left to
        // the asynchronous auto-login result.
        override fun checkShowIntro() {
            if(AppPreferences.isIntroShow()){
                if(AppPreferences.loginKey == null){
                    _checkShowIntroResult.postValue(CheckShowIntroType.GO_LOGIN_ACTIVITY)
                }
                else{
                    startAutoLogin()
                }
            }
            else{
                _checkShowIntroResult.postValue(CheckShowIntroType.SHOW_INTRO)
            }
        }
    }

    private val _callReload = MutableLiveData<Any?>()
    private val _isLoading = MutableLiveData<Boolean>()

    /**
     * Receives null from the cancel callback of selectIntroCheck. The value carries no data;
     * observers treat it only as the finish signal.
     */
    internal val _isCallFinish = MutableLiveData<Any?>()

    private val _showServiceCheckView = MutableLiveData<ServiceCheckViewData>()
    private val _showUpdateView = MutableLiveData<UpdateViewData>()

    private val _startDownProfileMetaData = MutableLiveData<Any?>()

    private val _checkShowIntroResult = MutableLiveData<CheckShowIntroType>()

    /**
     * Hands out the mutable holders typed as LiveData, so observers of getOutput() cannot post
     * values themselves.
     */
    private val output = object : Output{
        override fun callReload(): LiveData<Any?>
            = _callReload

        override fun isLoading(): LiveData<Boolean>
            = _isLoading

        override fun isCallFinish(): LiveData<Any?>
            = _isCallFinish

        override fun showServiceCheckView(): LiveData<ServiceCheckViewData>
            = _showServiceCheckView

        override fun showUpdateView(): LiveData<UpdateViewData>
            = _showUpdateView

        override fun startDownProfileMetaData(): LiveData<Any?>
            = _startDownProfileMetaData

        override fun checkShowIntroResult(): LiveData<CheckShowIntroType>
            = _checkShowIntroResult
    }

    init {
        // api impl 정의
        // StartActivity에서만 사용하는 impl을 받아서 멤버변수에 할당
        commViewModelParamData.commBaseApi.let {
            // Any other commBaseApi type leaves startActivityApiImpl null, which turns the
            // API-backed calls in this class into no-ops or the login fallback.
            when(it){
                is StartActivityApiImpl -> startActivityApiImpl = it

                else -> {

                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun isSuccessIntroCheck(): LiveData<Boolean>
        = isSuccessIntroCheck

    /**
     * 앱 시작 메인화면 정보 호출
     */
    fun checkIntroStart(){
        // retryFunc calls checkIntroStart again, which launches a fresh coroutine. It does not
        // resume this one.
        viewModelScope.launch {
            // SelectIntroCheck 호출
            startActivityApiImpl?.let{ impl ->
                val appVersion = DeviceUtil.appVersion
                val data = impl.selectIntroCheck(
                    appVersion = appVersion,
                    retryFunc = { checkIntroStart() },
                    cancelFunc = { _isCallFinish.postValue(null) }
                )

                data?.let{
                    // Only "000000" counts as success. Any other code posts false. A null response
                    // posts nothing, so retry or finish is left to retryFunc and
                    // cancelFunc.
                    if(data.resultCode == "000000"){
                        // True is posted before the preferences below are written, and even when
                        // data.data is null. Observers reacting to it should not expect those
                        // settings to be stored yet.
                        _isSuccessIntroCheck.postValue(true)

                        // 전역 변수 설정
                        data.data?.let{ data ->
                            AppPreferences.setAppIntroGuideViewVisibleYn(data.appIntroGuideViewVisibleYn ?: "n")// 인트로 가이드 이미지 사용 가이드
                            AppPreferences.setLogoBottomMessage(data.logoBottomMessage ?: "")//로고 밑에 표시할 멘트
                            AppPreferences.setAppAuthGuideViewVisibleYn(data.appAuthGuideViewVisibleYn ?: "n")// 인증 진행상태 메시지 사용 가이드
                            // A missing or non-numeric count such as "abc" falls back to 1.
                            AppPreferences.setRepeatAdVideoCount(data.repeatAdVideoCount?.toIntOrNull() ?: 1)// 인증 유도형 비디오 광고 반복 횟수
                            AppPreferences.setLoginJoinAdVideoUrl(data.adVideoUrl ?: "")// 인증 유도형 비디오 광고 주소
                            AppPreferences.setIntroduceMinCharNum(data.introduceMinCharNum ?: "50")
                            // The photo policy values are stored as strings. Defaults apply per
                            // field when the policy or the field is absent.
                            AppPreferences.setProfilePhotoMinHeightSize(data.profilePhotoPolicy?.minHeightSize?: "460")
                            AppPreferences.setProfilePhotoMinWidthSize(data.profilePhotoPolicy?.minWidthSize ?: "368")
                            AppPreferences.setProfilePhotoMinSizeMessage(data.profilePhotoPolicy?.minSizeMessage ?: "")
                            AppPreferences.setProfilePhotoWebpConversionBaseSize(data.profilePhotoPolicy?.webpConversionBaseSize ?: "200")
                            AppPreferences.setProfilePhotoWebpQty(data.profilePhotoPolicy?.webpQty ?: "90")
                            // These five values are passed through as received, with no default.
                            AppPreferences.setTIpYn(data.tIpYn)
                            AppPreferences.setJoinAuthType(data.joinAuthType)
                            AppPreferences.setIpBaseNationCode(data.ipBaseNationCode)
                            AppPreferences.setCustomerHelpEmail(data.customerHelpEmail)
                            AppPreferences.setCustomerHelpDeskText(data.customerHelpDeskText)
                            AppPreferences.setConnectionPolicyLikeExpireDay(data.connectionPolicy?.likeExpireDay ?: "7")

                            // With a non-empty portList, a port is saved only if none is stored
                            // yet (-1). For example, ["5000","5001"] stores 5000, and an
                            // unparsable first entry stores defaultChatPort. An empty list always
                            // resets the stored port to defaultChatPort. In both cases
                            // socketPortList is replaced. A null portList changes nothing.
                            data.chatPolicy?.let{
                                it.portList?.let{ portList ->
                                    if(portList.isNotEmpty()){
                                        if(AppPreferences.getSuccessConnectionSocket() == -1){
                                            AppPreferences.setSuccessConnectionSocket(portList[0].toIntOrNull() ?: WaltzConst.defaultChatPort)
                                        }
                                    }
                                    else{
                                        AppPreferences.setSuccessConnectionSocket(WaltzConst.defaultChatPort)
                                    }

                                    WaltzConst.socketPortList = portList
                                }
                            }

                            // Only applied when the field is present. An unparsable value becomes
                            // 3, and a missing one keeps the previous preference.
                            data.chatPolicy?.fgNotibarChatRoomCount?.let{
                                AppPreferences.setFgNotibarChatRoomCount(it.toIntOrNull() ?: 3)
                            }

                            AppPreferences.setGoogleStore(data.googleStore)

                            // 서비스 점검 상태값 확인
                            data.checkType?.let{
                                // A checkType that maps to neither view posts nothing and does not
                                // start the profile metadata download. That download starts only
                                // when checkType is null.
                                when(IntroApiCheckTypeState.getItem(it)){
                                    IntroApiCheckTypeState.SHOW_SERVICE_CHECK_VIEW -> _showServiceCheckView.postValue(ServiceCheckViewData(
                                        title = data.title,
                                        content = data.content,
                                        timeRemaining = data.timeRemaining
                                    ))

                                    IntroApiCheckTypeState.SHOW_UPDATE_VIEW -> _showUpdateView.postValue(UpdateViewData(
                                        appVersion = data.appVersion,
                                        title = data.title,
                                        content = data.content
                                    ))

                                    else -> {

                                    }
                                }
                            } ?: kotlin.run {
                                // 상태값이 없으면 프로필 메타데이터 갱신 진행
                                initProfileMetaData()
                            }
                        }
                    }
                    else{
                        // Any non-"000000" resultCode, including one with data attached, reports
                        // failure without touching preferences.
                        _isSuccessIntroCheck.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * Converts an absolute time in epoch seconds into milliseconds left from now, never below
     * 1000. For example, a target 5 seconds ahead returns about 5000. Zero or a negative input
     * returns 1000, and so does a time already past.
     */
    private fun setTimeRemaining(dataTimeRemainingSec : Long) : Long {
        var time : Long = 1000L
        if(dataTimeRemainingSec * 1000 > 0){
            time = dataTimeRemainingSec * 1000 - System.currentTimeMillis()
            if(time <= 0){
                time = 1000L
            }
        }

        return time
    }

    /**
     * 프로필 메타데이터 호출
     */
    private fun initProfileMetaData(){
        // Null is posted only as a trigger. The download itself is started by whoever observes
        // startDownProfileMetaData.
        _startDownProfileMetaData.postValue(null)
    }

    /**
     * 자동 로그인 처리
     */
    private fun startAutoLogin(){
        // Only an explicit true from autoLogin leads to the main screen. A false result or a
        // missing API impl sends the user to login.
        viewModelScope.launch {
            if(startActivityApiImpl?.autoLogin() == true) {
                _checkShowIntroResult.postValue(CheckShowIntroType.START_MAIN_ACTIVITY)
            }
            else {
                _checkShowIntroResult.postValue(CheckShowIntroType.GO_LOGIN_ACTIVITY)
            }
        }
    }

    /**
     * Returns the same Input instance on every call.
     */
    fun getInput() : Input
        = input

    /**
     * Returns the same Output instance every time, so observers share one set of LiveData streams.
     */
    fun getOutput() : Output
            = output

    /**
     * Filled from the intro response's title, content and timeRemaining when checkType maps to
     * SHOW_SERVICE_CHECK_VIEW.
     */
    data class ServiceCheckViewData(
        val title : String,
        val content : String,
        val timeRemaining : Long
    )

    /**
     * Filled from the intro response when checkType maps to SHOW_UPDATE_VIEW. Its appVersion is
     * the server's value, not DeviceUtil.appVersion.
     */
    data class UpdateViewData(
            val appVersion : String,
            val title : String,
            val content : String
    )

    /**
     * Posted by checkShowIntro and by startAutoLogin through checkShowIntroResult.
     */
    enum class CheckShowIntroType{
        GO_LOGIN_ACTIVITY,      // 로그인 액티비티로 이동
        SHOW_INTRO,             // 인트로 페이지 출력
        START_MAIN_ACTIVITY     // 메인 엑티비티로 이동
    }
}
