/*
 * Holds a sign-in result. If a value isn't given, the token, Apple secret and refresh token are
 * empty strings.
 */
package com.calnelor.go.presentation.sns

data class SocialLoginCallbackInfo (
    val type: SocialType,
    val userId: String,
    val token: String = "",
    val email: String?,
    val loginAppleClientSecret: String = "",
    val loginSnsRefreshToken: String = ""
)
