/*
 * Collects sign-up inputs into one shared JoinInputDataVo through the input object, then submits
 * them with the email or social join use case. checkUserHistory turns a join-state result into
 * either an infinite-loading event or a view code for the screen. Results leave through the
 * LiveData exposed by output. joinProcessInfo is set only by checkUserHistory, so anything reading
 * it must run after that call.
 */
package com.calnelor.go.presentation.view.sign.join

import androidx.lifecycle.MutableLiveData
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.extension.Parameter
import com.calnelor.go.common.extension.call
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.domain.usecase.SingleUseCase
import com.calnelor.go.domain.usecase.user.join.JoinEmailUseCase
import com.calnelor.go.domain.usecase.user.join.JoinSnsUseCase
import com.calnelor.go.presentation.view._base.BaseViewModel
import java.util.ArrayList

/**
 * 회원가입 절차를 조율한다.
 */
class JoinViewModel : BaseViewModel() {

    /**
     * Assigned only in checkUserHistory; reading it before then, for example through
     * joinAvaibleDate, throws UninitializedPropertyAccessException.
     */
    lateinit var joinProcessInfo: JoinStateResultVo

    /**
     * Single accumulator that the store calls fill and join submits as it stands, so the join type
     * and matching credentials must be stored before join is called.
     */
    val joinInputData: JoinInputDataVo = JoinInputDataVo()

    val input: JoinViewModelInput = object : JoinViewModelInput {
        override fun joinType(joinType: LoginType) {
            joinInputData.joinType = joinType
        }

        override fun authType(authType: AuthIdentityType) {
            joinInputData.authType = authType
        }

        override fun storeAgreeTerms(termsList: ArrayList<TermsEntity>) {
            joinInputData.termsList = termsList
        }

        override fun storeSocialInfo(snsInfoVo: SnsInfoVo) {
            joinInputData.socialInfoVo = snsInfoVo
        }

        override fun storeCiUserInfo(txSeq: String, ciUserInfo: JoinCiInfoVo) {
            joinInputData.txSeq = txSeq
            joinInputData.setCiInfo(ciUserInfo)
        }

        override fun storeSmsUserInfo(authCode: String, phoneNumberVo: PhoneNumberVo) {
            joinInputData.phoneAuthCode = authCode
            joinInputData.phoneNumberVo = phoneNumberVo
        }

        override fun checkUserHistory(info: JoinStateResultVo) {
            joinProcessInfo = info

            val viewCode = JoinViewCode.getItem(joinProcessInfo.viewCode)
            // Both a literal UJJU-4 code and any unmatched code reach this branch, because getItem
            // falls back to UJJU_4.
            if(viewCode == JoinViewCode.UJJU_4) {
                goInfinitLoading.call()
            } else {
                userCheckCode.postValue(viewCode)
            }
        }

        override fun loginCompleted() {
            goMainActivity.postValue(Parameter.SUCCESS)
        }

        override fun join() {
            // Picks the use case from the stored join type; any other type gives null, so the safe
            // calls below send no request and post nothing.
            val suc: SingleUseCase<*, JoinInputDataVo>? = when {
                joinInputData.joinType == LoginType.EMAIL -> JoinEmailUseCase()
                joinInputData.joinType == LoginType.SOCIAL -> JoinSnsUseCase()
                else -> null
            }

            suc?.get(joinInputData)?.subscribe({
                // A finished join posts EVENT, unlike loginCompleted, which posts SUCCESS on the
                // same LiveData.
                goMainActivity.postValue(Parameter.EVENT)
            }, {
                // Failures from either use case go to the base class's shared network error
                // LiveData.
                networkError().postValue(it)
            })
        }
    }

    private val state: MutableLiveData<JoinViewState> = MutableLiveData()
    private val userCheckCode: MutableLiveData<JoinViewCode> = MutableLiveData()
    private val goInfinitLoading: MutableLiveData<Unit> = MutableLiveData()
    private val goMainActivity: MutableLiveData<Parameter> = MutableLiveData()

    /**
     * Hands out the same private MutableLiveData instances; the output interface exposes them as
     * read-only LiveData.
     */
    val output: JoinViewModelOutput = object : JoinViewModelOutput {
        override fun state(): MutableLiveData<JoinViewState> = state

        override fun userCheckResult(): MutableLiveData<JoinViewCode> = userCheckCode

        // Reads the lateinit joinProcessInfo, so it is valid only after checkUserHistory has run.
        override fun joinAvaibleDate(): String? = joinProcessInfo.stopReleaseDate

        override fun goInfinityLoading(): MutableLiveData<Unit> = goInfinitLoading

        override fun goMainActivity(): MutableLiveData<Parameter> = goMainActivity
    }
}
