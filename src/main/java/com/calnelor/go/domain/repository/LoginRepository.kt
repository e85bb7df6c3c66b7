/*
 * Declares login-side account operations: fetching login info, changing the SNS service or the
 * password, checking that an email exists, finding an email, and getting a replace key through an
 * SMS auth code and phone number.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.domain.model.vo.MyUserVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.model.vo.SnsInfoVo

import io.reactivex.Single

interface LoginRepository {
    fun getLoginInfo(txSeq: String) : Single<FindUserVo>
    /**
     * The Single itself may be null here, so callers must handle null before subscribing.
     */
    fun changeSnsService(txSeq: String, replaceKey: String, snsInfoVo: SnsInfoVo): Single<MyUserVo>?
    fun existEmail(email: String): Single<Boolean>
    /**
     * The Single may also be null here, as with changeSnsService.
     */
    fun getReplaceKey(email: String, authCode: String, phoneNumberVo: PhoneNumberVo): Single<String>?
    fun findEmail(authCode: String, phoneNumberVo: PhoneNumberVo): Single<String>
    fun changePassword(replaceKey: String, email: String, password: String, authCode: String, phoneNumberVo: PhoneNumberVo): Single<MyUserVo>
    fun changePassword(txSeq: String, replaceKey: String, password: String): Single<MyUserVo>
}
