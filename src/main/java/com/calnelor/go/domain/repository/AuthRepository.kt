/*
 * Declares the join-status checks, one by SMS auth code and phone number and one by CI data, each
 * returned as an RxJava Single.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo

import io.reactivex.Single

interface AuthRepository {
    fun checkJoinUserForSms(authCode: String, phoneNumberInfo: PhoneNumberVo): Single<JoinStateResultVo>
    /**
     * The CI check emits the join status first and the CI join details second.
     */
    fun checkJoinUserForCi(ciVo: AuthVo.Ci): Single<kotlin.Pair<JoinStateResultVo, JoinCiInfoVo>>
}
