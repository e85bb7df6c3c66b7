/*
 * Retrofit service with one suspend POST that fetches a profile list, sending only viewCode as a
 * form field.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.SelectMatchOtherProfileList
import com.calnelor.go.data.remote.model.CommResponseData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Callers can invoke selectMatchOtherProfileList() with no arguments; viewCode then comes from
 * ViewCodeState.이성_프로필_리스트.viewCode.
 */
interface MatchOtherProfileListApiInterface {

    /**
     * 이성_프로필 리스트
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMatchOtherProfileList")
    suspend fun selectMatchOtherProfileList(
        @Field("viewCode") viewCode: String = ViewCodeState.이성_프로필_리스트.viewCode
    ): CommResponseData<SelectMatchOtherProfileList>


}
