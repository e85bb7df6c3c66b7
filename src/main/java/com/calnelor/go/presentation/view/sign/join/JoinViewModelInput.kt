/*
 * Declares the commands a join screen sends to its view model. The store calls fill the shared
 * join input. checkUserHistory routes a server join-state result. join submits what was collected.
 */
package com.calnelor.go.presentation.view.sign.join

import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.view._base.Input
import java.util.ArrayList

interface JoinViewModelInput: Input {
    fun joinType(joinType: LoginType)
    fun authType(authType: AuthIdentityType)
    fun storeSocialInfo(snsInfoVo: SnsInfoVo)
    fun storeCiUserInfo(txSeq: String, ciUserInfo: JoinCiInfoVo)
    fun storeSmsUserInfo(authCode: String, phoneNumberVo: PhoneNumberVo)
    fun storeAgreeTerms(termsList: ArrayList<TermsEntity>)
    /**
     * Must precede any read of the join-available date, which comes from the result passed here.
     */
    fun checkUserHistory(info: JoinStateResultVo)
    fun loginCompleted()
    fun join()
}
