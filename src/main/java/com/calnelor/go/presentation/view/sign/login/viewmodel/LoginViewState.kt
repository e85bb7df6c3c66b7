/*
 * Login screen state; isSocialHistory defaults to false and is mutable.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

data class LoginViewState(
    var isSocialHistory: Boolean = false
)
