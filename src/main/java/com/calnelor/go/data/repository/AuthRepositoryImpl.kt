/*
 * Checks whether a user may join, by either CI or SMS verification, through UserJoinApi. Each call
 * passes a literal check-type string as its first argument. It then throws any error that
 * ErrorUtils finds in the response, so the Single fails, and otherwise maps the response data to
 * domain values.
 */
package com.calnelor.go.data.repository

import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserJoinApi
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.repository.AuthRepository

import io.reactivex.Single

class AuthRepositoryImpl : AuthRepository {

    /**
     * The "ci" literal selects the check type.
     */
    override fun checkJoinUserForCi(ciVo: AuthVo.Ci): Single<Pair<JoinStateResultVo, JoinCiInfoVo>> =
        RetrofitUtils.provideRetrofit().create(UserJoinApi::class.java)
            .checkCI("ci", ciVo.txSeq).map { t ->
                ErrorUtils.getErrorInfo(t)?.let { throw it }
                // The same response data yields both the join state and the CI info, returned as a
                // pair in that order.
                return@map t.data.mapperToJoinStateResultVo() to t.data.mapperToJoinCiInfoVo()
            }

    /**
     * The nation number is sent as its string form, and the country code, nation number, phone
     * number and auth code go to checkSms in that positional order.
     */
    override fun checkJoinUserForSms(
        authCode: String,
        phoneNumberInfo: PhoneNumberVo
    ): Single<JoinStateResultVo> =
        RetrofitUtils.provideRetrofit().create(UserJoinApi::class.java)
            .checkSms(
                "sms",
                phoneNumberInfo.countryCode,
                phoneNumberInfo.nationNo.toString(),
                phoneNumberInfo.phoneNo,
                authCode
            ).map { t ->
                ErrorUtils.getErrorInfo(t)?.let { throw it }
                return@map t.data.mapperToJoinStateResultVo()
            }

}
