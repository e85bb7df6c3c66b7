/*
 * Gives observers read-only LiveData of the login view state.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

import androidx.lifecycle.LiveData
import com.calnelor.go.presentation.view._base.Output

interface LoginViewModelOutput : Output {
    fun state() : LiveData<LoginViewState>
}
