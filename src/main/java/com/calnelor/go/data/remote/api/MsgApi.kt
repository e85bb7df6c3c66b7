/*
 * Declares the Retrofit POST calls for chat rooms: listing rooms, opening one room, paging its
 * messages, closing it, and the two heart reward/payment updates. Every call except the room list
 * is keyed by chatId. Each returns an unexecuted Call of raw ResponseBody that the caller executes
 * and parses.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.common.enum_.ViewCodeState

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MsgApi {

    /**
     * The parameter named chatId is in fact bound to the viewCode field and defaults to
     * ViewCodeState.메시지.viewCode. Because that default comes before the required checkNotifyYn, a
     * Kotlin caller must pass checkNotifyYn by name to keep the default.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectChatRoomList")
    fun selectChatRoomList(
        @Field("viewCode") chatId: String = ViewCodeState.메시지.viewCode,
        @Field("checkNotifyYn") checkNotifyYn: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateChatRoomHeartReward")
    fun updateChatRoomHeartReward(
        @Field("chatId") chatId: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateChatRoomHeartPayment")
    fun updateChatRoomHeartPayment(
        @Field("chatId") chatId: String
    ): Call<ResponseBody>

    /**
     * chatRoomOutReason is required, so closing a room always sends a reason string, which may be
     * empty.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateChatRoomClose")
    fun updateChatRoomClose(
        @Field("chatId") chatId: String,
        @Field("chatRoomOutReason") chatRoomOutReason: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectChatRoom")
    fun selectChatRoom(
        @Field("chatId") chatId: String
    ): Call<ResponseBody>

    /**
     * None of the paging fields has a default: lastIndexId, listCnt and orderType must all be
     * given on every page request.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectChatMessageList")
    fun selectChatMessageList(
        @Field("chatId") chatId: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("listCnt") listCnt: String,
        @Field("orderType") orderType: String
    ): Call<ResponseBody>

}
