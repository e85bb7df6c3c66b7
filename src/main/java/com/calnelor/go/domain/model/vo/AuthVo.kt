/*
 * Authentication payloads: a CI transaction sequence, an SMS code request by type, and an SMS
 * confirmation carrying the request key, entered code and optional re-auth user id.
 */
package com.calnelor.go.domain.model.vo

import android.os.Parcelable
import com.calnelor.go.common.enum_.AuthSmsType
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a when over AuthVo is exhaustive with these three subclasses; only Ci and
 * ConfirmSms implement Parcelable.
 */
sealed class AuthVo {


    /***********************************************************
     *  CI 인증
     */
    @Parcelize
    data class Ci(val txSeq: String) : AuthVo(), Parcelable


    /***********************************************************
     *  SMS 인증번호 요청
     */
    data class RequestSms(val authType: AuthSmsType) : AuthVo()


    /***********************************************************
     *  SMS 인증번호 확인
     */
    @Parcelize
    data class ConfirmSms(val authType: AuthSmsType,
                          val requestKey: Int,          // 유저의 요청키
                          val authCode: String,         // 인증번호
                          val reAuthUserId: String? = null // 재인증시 유저 id
    ) : AuthVo(), Parcelable

}
