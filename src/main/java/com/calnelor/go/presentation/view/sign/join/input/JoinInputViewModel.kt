package com.calnelor.go.presentation.view.sign.join.input

import androidx.lifecycle.MutableLiveData

import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.presentation.view._base.BaseViewModel

/**
 * Decides which parts of the join form are shown: birth, nation and gender are entered only when
 * identity was not checked by CI, and the password only for an email join.
 */
class JoinInputViewModel : BaseViewModel() {

    private var authType: AuthIdentityType? = null
    private var joinType: LoginType? = null
    private var gender: GenderType = GenderType.NONE

    val input: JoinInputViewModelInput = object : JoinInputViewModelInput {
        override fun authType(authType: AuthIdentityType) {
            this@JoinInputViewModel.authType = authType
            refreshState()
        }

        override fun joinType(joinType: LoginType) {
            this@JoinInputViewModel.joinType = joinType
            refreshState()
        }

        override fun setGender(gender: GenderType) {
            this@JoinInputViewModel.gender = gender
            refreshState()
        }
    }

    private val state = MutableLiveData<JoinInputViewState>()

    val output: JoinInputViewModelOutput = object : JoinInputViewModelOutput {
        override fun state(): MutableLiveData<JoinInputViewState> = state
    }

    /**
     * Each call posts a whole new state built from every value received so far.
     */
    private fun refreshState() {
        state.setValue(
            JoinInputViewState(
                isEditable = authType != AuthIdentityType.CI,
                isInputPassword = joinType == LoginType.EMAIL,
                isShowMan = gender == GenderType.MAN,
                isShowWoman = gender == GenderType.WOMAN,
                isShowJoinBtn = authType != null && joinType != null
            )
        )
    }
}
