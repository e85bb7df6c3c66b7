/*
 * Retrofit service for invites: one suspend POST reads the invite status and the other submits an
 * invite code, both returning CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.usersetting.selectUserInviteStatus.SelectUserInviteStatus
import com.calnelor.go.data.remote.model.usersetting.updateUserInvite.UpdateUserInvite

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InviteApi {

    /**
     * 나를 초대한 계정 유무 확인
     */
    @POST("user/privateApi/v1/selectUserInviteStatus")
    suspend fun selectUserInviteStatus(): CommResponseData<SelectUserInviteStatus>

    /**
     * 초대 코드 등록 처리
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserInvite")
    suspend fun updateUserInvite(@Field("inviteCode") inviteCode: String): CommResponseData<UpdateUserInvite>


}
