/*
 * Backs the login screen. View clicks come in through the input object, and each one fires one of
 * the go* navigation LiveData fields through the call extension. The social-history flag is
 * wrapped in a new LoginViewState and posted to state, which the view reads only as LiveData
 * through output.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calnelor.go.common.extension.call
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.view._base.BaseViewModel

class LoginViewModel : BaseViewModel() {

    val input = object : LoginViewModelInput {
        override fun isSocialHistory(isSocialHistory: Boolean) {
            state.postValue(
                LoginViewState(
                    isSocialHistory = isSocialHistory
                )
            )
        }

        override fun clickLoginJoinView() {
            goLoginJoinView.call()
        }

        override fun clickEmailJoinView() {
            goJoinForEmail.call()
        }

        override fun clickFindUserInfoView() {
            goFindUserInfo.call()
        }

        override fun loginCompleted(){
            goMainActivity.call()
        }
    }

    val goLoginJoinView = MutableLiveData<Unit>()
    val goJoinForEmail = MutableLiveData<Unit>()
    val goJoinForSocial = MutableLiveData<SnsInfoVo>()
    val goMainActivity = MutableLiveData<Unit>()
    val goFindUserInfo = MutableLiveData<Unit>()

    private val state = MutableLiveData<LoginViewState>()
    val output = object : LoginViewModelOutput {
        override fun state(): MutableLiveData<LoginViewState> = state
    }

    /**
     * Seeds state with the flag off so an observer has a value before any input arrives.
     */
    init {
        state.postValue(
            LoginViewState(
                isSocialHistory = false
            )
        )
    }

}
