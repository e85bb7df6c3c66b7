/*
 * Login-screen events the view forwards to its view model: a social-history flag and four
 * navigation triggers.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

import com.calnelor.go.presentation.view._base.Input

interface LoginViewModelInput : Input {
    fun isSocialHistory(isSocialHistory: Boolean)
    fun clickLoginJoinView()
    fun clickEmailJoinView()
    fun clickFindUserInfoView()
    fun loginCompleted()
}
