/*
 * Turns the activity's calls into LiveData events. authType sets whether the screen is in CI mode,
 * and clickAuth routes a tap through one of two PublishSubjects into goCiCheck or goSmsCheck. The
 * check methods run a use case whose result goes to finishAuth or, on error, to networkError.
 * Every subscription is held in compositeDisposable.
 */
package com.calnelor.go.presentation.view.authentication

import androidx.lifecycle.MutableLiveData
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.extension.Parameter
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.auth.JoinUserCheckForCiUseCase
import com.calnelor.go.domain.usecase.auth.JoinUserCheckForSmsUseCase
import com.calnelor.go.presentation.view._base.BaseViewModel
import io.reactivex.subjects.PublishSubject

class JoinAuthViewModel : BaseViewModel() {
    // CI, SMS 각각에 대한 UseCase는 필요한 시점에 인스턴스를 생성
    val ciUseCase: JoinUserCheckForCiUseCase by lazy { JoinUserCheckForCiUseCase() }
    val smsUseCase: JoinUserCheckForSmsUseCase by lazy { JoinUserCheckForSmsUseCase() }

    private val clickCI = PublishSubject.create<Parameter>()
    private val clickSms = PublishSubject.create<Parameter>()

    /**
     * The lambdas read goCiCheck and goSmsCheck only when a click arrives, which is after
     * construction, so the LiveData declared further down is already initialised.
     */
    init {
        compositeDisposable.addAll(
            clickCI.subscribe {
                // setValue, unlike postValue, must run on the main thread, so clickAuth has to be
                // called from there.
                goCiCheck.value = it
            },
            clickSms.subscribe {
                goSmsCheck.value = it
            }
        )
    }

    val input: JoinAuthViewModelInput = object : JoinAuthViewModelInput {
        override fun authType(authIdentityType: AuthIdentityType) {
            // postValue delivers later on the main thread, so state.value can still be null right
            // after this call.
            state.postValue(JoinAuthViewState(isCiCheck = (authIdentityType == AuthIdentityType.CI)))

            showRoot.postValue(Any())
        }

        override fun checkUserForCI(authInfo: AuthVo.Ci) {
            compositeDisposable.add(ciUseCase.get(authInfo).subscribe({
                finishAuth.postValue(it)
            }, {
                networkError().postValue(it)
            }))
        }

        override fun checkUserForSms(authInfo: AuthVo.ConfirmSms, phoneNumber: PhoneNumberVo) {
            compositeDisposable.add(smsUseCase.get(authInfo to phoneNumber).subscribe({
                // The SMS check yields no CI user info, so null fills the pair's second slot.
                finishAuth.postValue(it to null)
            }, {
                networkError().postValue(it)
            }))
        }

        override fun clickAuth() {
            // While the posted state has not arrived, state.value is null and the click is
            // dropped.
            state.value?.run {
                if (isCiCheck) {
                    clickCI.onNext(Parameter.CLICK)
                } else {
                    clickSms.onNext(Parameter.CLICK)
                }
            }
        }
    }

    private val state = MutableLiveData<JoinAuthViewState>()

    private val goCiCheck = MutableLiveData<Any>()
    private val goSmsCheck = MutableLiveData<Any>()
    private val finishAuth = MutableLiveData<Pair<JoinStateResultVo, JoinCiInfoVo?>>()

    private val showRoot = MutableLiveData<Any>()

    val output: JoinAuthViewModelOutput = object : JoinAuthViewModelOutput {
        override fun state() = this@JoinAuthViewModel.state

        override fun goCiCheck() = this@JoinAuthViewModel.goCiCheck

        override fun goSmsCheck() = this@JoinAuthViewModel.goSmsCheck

        override fun finishAuth() = this@JoinAuthViewModel.finishAuth

        override fun showRoot() = this@JoinAuthViewModel.showRoot
    }
}
