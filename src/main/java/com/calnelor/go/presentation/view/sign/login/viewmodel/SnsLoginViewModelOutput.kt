/*
 * Gives observers read-only LiveData of the social-login view state.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

import androidx.lifecycle.LiveData
import com.calnelor.go.presentation.view._base.Output

interface SnsLoginViewModelOutput : Output {
    fun state() : LiveData<SnsLoginViewState>
}
