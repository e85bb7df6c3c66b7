/*
 * Wraps the account-recovery calls of UserFindApi in RxJava Singles and turns each response into a
 * value or domain object. There are two flows. One is keyed by txSeq: getLoginInfo, the first
 * changePassword and changeSnsService. The other is keyed by a phone number and authCode:
 * findEmail, getReplaceKey and the five-argument changePassword. getLoginInfo and getReplaceKey
 * read a replaceKey from the response, and every change method takes a replaceKey as a parameter.
 * Each method builds a new UserFindApi from RetrofitUtils.provideRetrofit() and keeps no state
 * between calls; the `!!` throws NullPointerException right away, not through onError, if that
 * provider returns null.
 */
package com.calnelor.go.data.repository

import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.WaltzError
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserFindApi
import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.domain.model.vo.MyUserVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.domain.repository.LoginRepository

import io.reactivex.Single

class LoginRepositoryImpl : LoginRepository {


    /**
     *  계정 정보 찾기 (CI 기반)
     */
    override fun getLoginInfo(txSeq: String): Single<FindUserVo> {
        // The one-argument findEmail overload of UserFindApi is the txSeq lookup, unlike the
        // four-argument phone overload that the SMS-based findEmail below uses.
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .findEmail(txSeq)
            .map {
                // A server error is checked before the data is read. Throwing inside map turns the
                // WaltzError into the Single's onError, so the data below is read only when there
                // is no error.
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // If data holds another type, reading it throws ClassCastException, which also ends
                // up as onError.
                FindUserVo().also { vo ->
                    vo.email = it.data.email
                    // Both fields are copied from the same response, so the email shown and the
                    // replaceKey returned always belong together.
                    vo.replaceKey = it.data.replaceKey
                }
            }
    }

    /**
     * The caller passes the raw password, and only its encryptPassword() result goes into the
     * request.
     */
    override fun changePassword(txSeq: String, replaceKey: String, password: String): Single<MyUserVo> {
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .resetPasswordForCi(txSeq, replaceKey, password.encryptPassword())
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // mapperMyUserVo turns the response data into the MyUserVo emitted on success; the
                // password-change and SNS-change methods all return the user this way.
                it.data.mapperMyUserVo()
            }
    }

    /**
     * The SNS fields are passed by position, so their order must match resetSnsService's parameter
     * order; serviceName is sent as its value, not the object.
     */
    override fun changeSnsService(txSeq: String, replaceKey: String, snsInfoVo: SnsInfoVo): Single<MyUserVo> {
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .resetSnsService(txSeq,
                replaceKey,
                snsInfoVo.serviceName.value,
                snsInfoVo.socialId,
                snsInfoVo.accessToken,
                snsInfoVo.loginAppleClientSecret,
                snsInfoVo.loginSnsRefreshToken)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.mapperMyUserVo()
            }
    }

    /**
     *  계정 정보 찾기 (SMS 기반)
     */
    override fun findEmail(authCode: String, phoneNumberVo: PhoneNumberVo): Single<String> {
        // nationNo is sent as its string form, and countryCode and phoneNo are sent as they are.
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .findEmail(phoneNumberVo.countryCode,
                phoneNumberVo.nationNo.toString(),
                phoneNumberVo.phoneNo,
                authCode)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.email
            }
    }

    override fun existEmail(email: String): Single<Boolean> {
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .existEmail(email)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // isBoolean converts the yes/no field, so false means the server reported no such
                // email, while a server error arrives as onError instead.
                it.data.existsEmailYn.isBoolean()
            }
    }

    /**
     * Only the replaceKey is taken from the response; findPassowrd is the API method's name as
     * declared.
     */
    override fun getReplaceKey(email: String, authCode: String, phoneNumberVo: PhoneNumberVo): Single<String> {
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .findPassowrd(phoneNumberVo.countryCode,
                phoneNumberVo.nationNo.toString(),
                phoneNumberVo.phoneNo,
                authCode,
                email)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.replaceKey
            }
    }

    /**
     * This overload differs from the txSeq version only in its parameters: it resends the phone
     * fields, authCode and email along with replaceKey, and it also encrypts the password first.
     */
    override fun changePassword(replaceKey: String, email: String, password: String, authCode: String, phoneNumberVo: PhoneNumberVo): Single<MyUserVo> {
        return RetrofitUtils.provideRetrofit()!!.create(UserFindApi::class.java)
            .resetPasswordForSms(replaceKey,
                phoneNumberVo.countryCode,
                phoneNumberVo.nationNo.toString(),
                phoneNumberVo.phoneNo,
                authCode,
                email,
                password.encryptPassword())
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.mapperMyUserVo()
            }
    }
}
