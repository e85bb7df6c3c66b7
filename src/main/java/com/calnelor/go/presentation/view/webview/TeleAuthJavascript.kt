/*
 * Bridges a telecom authentication web page to Rx. Success and failure calls each emit a
 * TelecomAuth on telecomAuthData. A cancel completes the subject, after which later calls deliver
 * nothing to subscribers.
 */
package com.calnelor.go.presentation.view.webview

import android.webkit.JavascriptInterface

import io.reactivex.subjects.PublishSubject

class TeleAuthJavascript {

    var telecomAuthData: PublishSubject<TelecomAuth> = PublishSubject.create()

    @JavascriptInterface
    fun onSuccessAuth(key: String) {
        telecomAuthData.onNext(TelecomAuth(true, key =  key))
    }

    @JavascriptInterface
    fun onFailedAuth(message: String) {
        telecomAuthData.onNext(TelecomAuth(false, msg = message))
    }

    @JavascriptInterface
    fun onCanceled() {
        telecomAuthData.onComplete()
    }
}
