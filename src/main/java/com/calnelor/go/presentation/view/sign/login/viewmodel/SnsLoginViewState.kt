/*
 * Social-login screen flags: one per provider, plus the login mode flag.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

data class SnsLoginViewState (
    val isGoogleLogin : Boolean,
    val isAppleLogin : Boolean,
    val isFacebookLogin : Boolean,
    val isLogin : Boolean
)
