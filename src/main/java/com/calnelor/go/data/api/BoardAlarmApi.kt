package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList.SelectUserNotifyList
import com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyAllCheck.UpdateUserNotifyAllCheck
import com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyCheck.UpdateUserNotifyCheck
import com.calnelor.go.data.remote.model.CommResponseData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 알림보드 관련 API
 */
interface BoardAlarmApi {
    /**
     * 알림 리스트
     *
     * @param listCnt   목록 수
     * @param lastIndexId   정렬기준 차순 조회일 경우 마지막 인덱스 아이디 (신규 공백)
     * @param checkNotifyYn   선택된 푸시번호 조회여부
     * @param viewCode  알림 화면 코드
     * @return CommResponseData<SelectUserNotifyList> Model<알림 리스트 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserNotifyList")
    suspend fun selectUserNotifyList(
            @Field("listCnt") listCnt: String,
            @Field("lastIndexId") lastIndexId: String,
            @Field("checkNotifyYn") checkNotifyYn: String,
            @Field("viewCode") viewCode: String = ViewCodeState.알림.viewCode
    ): CommResponseData<SelectUserNotifyList>

    /**
     * 알림 모두 읽음 체크
     *
     * @return CommResponseData<UpdateUserNotifyAllCheck> Model<알림 모두 읽음 체크 Response>
     */
    @POST("user/privateApi/v1/updateUserNotifyAllCheck")
    suspend fun updateUserNotifyAllCheck(): CommResponseData<UpdateUserNotifyAllCheck>

    /**
     * 알림 이동 체크 (새로운 버전)
     *
     * @param indexId   인덱스 아이디
     * @param messageGroup   메세지 그룹
     * @param messageId   메세지 아이디
     * @return CommResponseData<UpdateUserNotifyCheck> Model<알림 이동 체크 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserNotifyCheck")
    suspend fun updateUserNotifyCheckNew(
            @Field("indexId") indexId: String,
            @Field("moveViewCode") messageGroup: String,
            @Field("moveViewCodeRno") messageId: String
    ): CommResponseData<UpdateUserNotifyCheck>
}
