/*
 * Retrofit service for notification settings: one call reads the stored settings and the other
 * writes them. The read sends no body and so carries no @FormUrlEncoded, since Retrofit requires
 * at least one @Field on a form-encoded method; the write sends fifteen Yn flags as form fields.
 * Both are suspend POSTs returning CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.data.api.gson.setting_alarm.selectUserCfgMessage.SelectUserCfgMessage
import com.calnelor.go.data.api.gson.setting_alarm.updateUserCfgMessage.UpdateUserCfgMessage
import com.calnelor.go.data.remote.model.CommResponseData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SettingAlarmApi {

    /**
     * 설정 > 알림 > 조회
     */
    @POST("user/privateApi/v1/selectUserCfgMessage")
    suspend fun selectUserCfgMessage(): CommResponseData<SelectUserCfgMessage>
    
    /**
     * 설정 > 알림 > 등록/변경
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgMessage")
    suspend fun updateUserCfgMessage(
        @Field("messageNotAllYn") messageNotAllYn: String?,
        @Field("matchNewYn") matchNewYn: String?,
        @Field("likeNormalReceiveYn") likeNormalReceiveYn: String?,
        @Field("likeMannerReceiveYn") likeMannerReceiveYn: String?,
        @Field("sendLikeOtherViewYn") sendLikeOtherViewYn: String?,
        @Field("connectSuccessYn") connectSuccessYn: String?,
        @Field("chatNewMessageYn") chatNewMessageYn: String?,
        @Field("chatMessageFgNotibarYn") chatMessageFgNotibarYn: String?,
        @Field("favourHighYn") favourHighYn: String?,
        @Field("profileOpenViewYn") profileOpenViewYn: String?,
        @Field("profileOpenRequestYn") profileOpenRequestYn: String?,
        @Field("profileOpenResultYn") profileOpenResultYn: String?,
        @Field("profileOpenRejectResultYn") profileOpenRejectResultYn: String?,
        @Field("serviceYn") serviceYn: String?,
        @Field("noticeEventYn") noticeEventYn: String?,
    ): CommResponseData<UpdateUserCfgMessage>

}
