/*
 * Lists the LiveData streams JoinAuthActivity observes, each fed by JoinAuthViewModel.
 */
package com.calnelor.go.presentation.view.authentication

import androidx.lifecycle.LiveData
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.presentation.view._base.Output

interface JoinAuthViewModelOutput : Output {
    fun state(): LiveData<JoinAuthViewState>

    // CI 인증으로
    fun goCiCheck(): LiveData<Any>

    // SMS 인증으로
    fun goSmsCheck(): LiveData<Any>

    // 회원가입 사용자 정보와 함께 결과물 전달
    fun finishAuth(): LiveData<Pair<JoinStateResultVo, JoinCiInfoVo?>>

    /**
     * Emits after each authType call, and the activity then shows gpAuthContent.
     */
    fun showRoot(): LiveData<Any>
}
