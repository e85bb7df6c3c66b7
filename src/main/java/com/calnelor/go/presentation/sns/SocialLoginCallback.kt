/*
 * Receives a sign-in outcome: details on success, only the provider on failure.
 */
package com.calnelor.go.presentation.sns

interface SocialLoginCallback {
    fun onLoginSuccess(info: SocialLoginCallbackInfo)
    fun onLoginFailed(type: SocialType)
}
