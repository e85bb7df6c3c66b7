package com.calnelor.go.data.api

import android.os.Build
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.api.gson.comm.selectAutoLogin.SelectAutoLogin
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.board.alarm.selectUserPushNotifyCheck.SelectUserPushNotifyCheck
import com.calnelor.go.data.remote.model.userusing.selectEventHeaderBanner.SelectEventHeaderBanner
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 자동 로그인, 메인 팝업 라디오그룹 리스트, 수신 알림 설정 체크 API
 */
interface CommonApi {
    /**
     * 자동 로그인
     *
     * [jwtId]          자동 로그인용으로, 앱에서 사용자의 고유 아이디 생생, 초기 생성된이후에는 고정으로 유지
     * [privateKey]     자동 로그인용으로, 앱에서 사용자의 고유 Private Key 생성
     * [userId]         자동 로그인용으로, 사용자의 아이디 생성
     * [appVersion]     사용자의 단말 앱 버전(1.0.65)
     * [osVersion]      사용자의 단말 디바이스 OS 버전
     * [phoneName]      사용자의 단말 디바이스 이름
     * [phoneCompany]   사용자의 단말 디바이스 회사
     * [pushMessageId]  푸시 메세지 아이디
     *
     * @return CommResponseData<SelectAutoLogin> Model<자동 로그인 Response>
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectAutoLogin")
    suspend fun selectAutoLogin(
        @Field("jwtId") jwtId: String,
        @Field("privateKey") privateKey: String,
        @Field("userId") userId: String,
        @Field("appVersion") appVersion: String = DeviceUtil.appVersion,
        @Field("osVersion") osVersion: String = Build.VERSION.SDK_INT.toString(),
        @Field("phoneName") phoneName: String = Build.DEVICE,
        @Field("phoneCompany") phoneCompany: String = Build.BRAND,
        @Field("pushMessageId") pushMessageId: String = AppPreferences.getPushMessageId()
    ): CommResponseData<SelectAutoLogin>

    /**
     * 메인 팝업 라디오그룹 공지사항 리스트
     *
     * @param viewCode 달콤한 하트 알림창 화면 코드
     * @return CommResponseData<SelectEventHeaderBanner> Model<달콤한 하트 알림장 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectEventHeaderBanner")
    suspend fun selectEventHeaderBanner(
            @Field("viewCode") viewCode: String
    ): CommResponseData<SelectEventHeaderBanner>

    /**
     * 수신 알림 설정 체크
     *
     * @param ucclNotifyDateMs 약속알림 수신 설정
     * @param ucrlNotifyDateMs 데이트 리뷰 알림 수신 설정
     * @param uciuNotifyDateMs 지나간 이성 알림 수신 설정
     * @param uunbNotifyDateMs 안본카드 알림 수신 설정
     * @param restartNotifyDateMs 미접속자 재접속 유도 푸쉬
     * @return CommResponseData<SelectUserPushNotifyCheck> Model<수신 알림 설저 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserPushNotifyCheck")
    suspend fun selectUserPushNotifyCheck(
            @Field("ucclNotifyDateMs") ucclNotifyDateMs: String,
            @Field("ucrlNotifyDateMs") ucrlNotifyDateMs: String,
            @Field("uciuNotifyDateMs") uciuNotifyDateMs: String,
            @Field("uunbNotifyDateMs") uunbNotifyDateMs: String,
            @Field("restartNotifyDateMs") restartNotifyDateMs: String
    ): CommResponseData<SelectUserPushNotifyCheck>
}
