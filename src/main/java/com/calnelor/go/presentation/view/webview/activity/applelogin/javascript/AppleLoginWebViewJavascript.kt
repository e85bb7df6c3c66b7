/*
 * Receives the Apple login outcome from JavaScript in a WebView page and republishes it as an
 * AppleLoginResultDTO on a subject. isLoginSuccess is set by which of the two methods the page
 * called.
 */
package com.calnelor.go.presentation.view.webview.activity.applelogin.javascript

import android.webkit.JavascriptInterface

import com.calnelor.go.presentation.sns.apple.data.AppleLoginResultDTO

import io.reactivex.subjects.PublishSubject

class AppleLoginWebViewJavascript {

    /**
     * A PublishSubject only delivers to observers already subscribed, so a call made before anyone
     * subscribes is dropped.
     */
    var telecomAuthData: PublishSubject<AppleLoginResultDTO> =
        PublishSubject.create()


    @JavascriptInterface
    fun onSuccessAppleLogin(
        loginEmail: String,
        loginSnsId: String,
        loginAppleClientSecret: String,
        loginSnsRefreshToken: String,
        firstName: String,
        lastName: String
    ) {
        telecomAuthData.onNext(AppleLoginResultDTO(
            isLoginSuccess = true,
            loginEmail = loginEmail,
            loginSnsId = loginSnsId,
            loginAppleClientSecret = loginAppleClientSecret,
            loginSnsRefreshToken = loginSnsRefreshToken,
            firstName = firstName,
            lastName = lastName
        ))
    }

    @JavascriptInterface
    fun onFailedAppleLogin(
        loginEmail: String,
        loginSnsId: String,
        loginAppleClientSecret: String,
        loginSnsRefreshToken: String,
        firstName: String,
        lastName: String
    ) {
        // Same six fields as the success path; only isLoginSuccess differs.
        telecomAuthData.onNext(
            AppleLoginResultDTO(
            isLoginSuccess = false,
            loginEmail = loginEmail,
            loginSnsId = loginSnsId,
            loginAppleClientSecret = loginAppleClientSecret,
            loginSnsRefreshToken = loginSnsRefreshToken,
            firstName = firstName,
            lastName = lastName
        )
        )
    }
}
