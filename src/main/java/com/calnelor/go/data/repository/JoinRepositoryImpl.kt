/*
 * Registers a new user by email or by social account. Each method copies the JoinInputDataVo into
 * a request model, adds device details and stored push and referrer preferences, and serializes
 * the model to a map for UserJoinApi. On success it stores the chosen gender in AppPreferences and
 * returns the login keys. An error found by ErrorUtils is thrown inside map, so the Single fails
 * and the gender is not saved.
 */
package com.calnelor.go.data.repository

import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.serializeToMap
import com.calnelor.go.data.remote.api.UserJoinApi
import com.calnelor.go.data.remote.model.terms.TermsModel
import com.calnelor.go.data.remote.model.userjoin.JoinModel
import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.domain.repository.JoinRepository

import io.reactivex.Single

class JoinRepositoryImpl : JoinRepository {

    override fun joinForEmail(userInfo: JoinInputDataVo): Single<LoginKeyVo> {
        // The arguments are positional: the nation number, then the phone number, then the country
        // code. A null nationInfo sends an empty country code, and the password passes through
        // encryptPassword before it goes into the request.
        val params = JoinModel.RequestTypeEmail(
            userInfo.authType.value,
            userInfo.txSeq,
            userInfo.phoneAuthCode,
            userInfo.email,
            userInfo.password.encryptPassword(),
            userInfo.gender.value,
            userInfo.name,
            userInfo.nationInfo?.countryCode.orEmpty(),
            userInfo.phoneNumberVo.nationNo.toString(),
            userInfo.phoneNumberVo.phoneNo,
            userInfo.phoneNumberVo.countryCode,
            userInfo.birthYear,
            userInfo.birthDate,
            userInfo.termsList.map { TermsModel.AgreeRequest(it.id) }.toCollection(ArrayList()),
            DeviceUtil.appVersion,
            DeviceUtil.osVersion,
            DeviceUtil.phoneName,
            DeviceUtil.phoneCompany,
            AppPreferences.getPushMessageId(),
            AppPreferences.getInstallReferrer()
        )
        return RetrofitUtils.provideRetrofit().create(UserJoinApi::class.java).joinForEmail(params.serializeToMap()).map { t ->
            ErrorUtils.getErrorInfo(t)?.let { throw it }
            // The gender is saved only after the server accepts the join, because this runs after
            // the error check.
            AppPreferences.setGender(userInfo.gender)
            LoginKeyVo(t.data.userId, t.data.jwtId, t.data.privateKey)
        }
    }

    override fun joinForSns(userInfo: JoinInputDataVo): Single<LoginKeyVo> {
        // This request takes the social service, id, access token, Apple client secret and refresh
        // token, has no password field, and otherwise carries the same fields as the email
        // request. Here the country code comes before the phone number, the reverse of the email
        // request's order.
        val params = JoinModel.RequestTypeSocial(
            userInfo.socialInfoVo.serviceName.value,
            userInfo.socialInfoVo.socialId,
            userInfo.socialInfoVo.accessToken,
            userInfo.socialInfoVo.loginAppleClientSecret,
            userInfo.socialInfoVo.loginSnsRefreshToken,
            userInfo.authType.value,
            userInfo.txSeq,
            userInfo.phoneAuthCode,
            userInfo.email,
            userInfo.gender.value,
            userInfo.name,
            userInfo.nationInfo?.countryCode.orEmpty(),
            userInfo.phoneNumberVo.nationNo.toString(),
            userInfo.phoneNumberVo.countryCode,
            userInfo.phoneNumberVo.phoneNo,
            userInfo.birthYear,
            userInfo.birthDate,
            userInfo.termsList.map { TermsModel.AgreeRequest(it.id) }.toCollection(ArrayList()),
            DeviceUtil.appVersion,
            DeviceUtil.osVersion,
            DeviceUtil.phoneName,
            DeviceUtil.phoneCompany,
            AppPreferences.getPushMessageId(),
            AppPreferences.getInstallReferrer()
        )
        return RetrofitUtils.provideRetrofit().create(UserJoinApi::class.java).joinForSocial(params.serializeToMap()).map { t ->
            ErrorUtils.getErrorInfo(t)?.let { throw it }
            AppPreferences.setGender(userInfo.gender)
            // The returned keys carry the user id, JWT id and private key taken from the response
            // data.
            LoginKeyVo(t.data.userId, t.data.jwtId, t.data.privateKey)
        }
    }

}
