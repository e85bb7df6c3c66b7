/*
 * Events for the social-login view model: which provider to show, possibly null, and the login
 * mode flag.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.presentation.view._base.Input

interface SnsLoginViewModelInput : Input {
    fun showSocialType(socialConnectionType: SocialConnectionType?)
    fun setLoginMode(isLogin : Boolean)
}
