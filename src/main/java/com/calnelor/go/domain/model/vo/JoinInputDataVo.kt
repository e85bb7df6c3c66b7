/*
 * Collects a user's sign-up input across several steps in mutable fields, several of them
 * lateinit, and validates it before submission. setCiInfo fills the identity fields from a
 * JoinCiInfoVo in one call. isCheckJoinData checks the fields in a fixed order and reports only
 * the first failure, as false plus a string resource id. The accessors return null while birthYear
 * is unset, so reading them never throws for an uninitialized lateinit.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.extension.isEmail
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.entity.TermsEntity

class JoinInputDataVo {
    lateinit var joinType: LoginType
    lateinit var authType: AuthIdentityType
    lateinit var termsList: ArrayList<TermsEntity>
    lateinit var socialInfoVo: SnsInfoVo
    lateinit var phoneNumberVo: PhoneNumberVo
    lateinit var name: String
    var phoneAuthCode: String = ""
    lateinit var password: String
    var email: String = ""
    var gender: GenderType = GenderType.NONE
    lateinit var birthYear: String
    var birthDate: String = ""
    var birthMonth: String = ""
    var birthDay: String = ""
    var txSeq : String = ""
    var nationInfo : NationEntity? = null


    /**
     * Assigns name, birthYear and phoneNumberVo, so later reads of those lateinit fields stop
     * throwing; birthMonth and birthDay are left untouched.
     */
    fun setCiInfo(ciInfo: JoinCiInfoVo) {
        this.name = ciInfo.name
        this.gender = ciInfo.gender
        this.birthYear = ciInfo.birthYear
        this.birthDate = ciInfo.birthDate
        this.nationInfo = ciInfo.nationInfo
        this.phoneNumberVo = ciInfo.phoneNumberInfo
    }

    /**
     * Returns true to -1 on success, but a bad password format also yields -1, so callers must
     * check the Boolean before using the id.
     */
    fun isCheckJoinData() : Pair<Boolean, Int> {
        // 이용약관 동의여부 확인
        if(!::termsList.isInitialized) {
            return false to R.string.joinInputDataVoCheckToast_01
        }

        if(email.isNullOrEmpty()) {
            return false to R.string.email_format_empty
        }

        if(!email.isEmail()) {
            return false to R.string.email_format_not_correct
        }

        // joinType is read without an isInitialized check, so it must be assigned before this
        // call.
        if(joinType == LoginType.EMAIL) {
            if(!::password.isInitialized) {
                return false to R.string.joinInputDataVoCheckToast_04
            }

            if(!password.isPassword()) {
                return false to -1
            }
        } else if(joinType == LoginType.SOCIAL) {
            if(!::socialInfoVo.isInitialized) {
                return false to R.string.joinInputDataVoCheckToast_05
            }
        }

        if(!::birthYear.isInitialized) {
            return false to R.string.joinInputDataVoCheckToast_07
        }

        // NONE is the default, so a gender never set from input or CI data fails here.
        if(gender == GenderType.NONE) {
            return false to R.string.joinInputDataVoCheckToast_02
        }

        return true to -1
    }

    fun getYearDate() : String? {
        return if(::birthYear.isInitialized) {
            birthYear
        } else null
    }

    /**
     * Month and day default to empty, so birthYear "1990" with birthMonth "05" and no day gives
     * "1990-05-".
     */
    fun getBirthDayString() : String? {
        return if(::birthYear.isInitialized) {
            "$birthYear-$birthMonth-$birthDay"
        } else null
    }

    fun getNationEntity() : NationEntity? {
        return nationInfo
    }
}
