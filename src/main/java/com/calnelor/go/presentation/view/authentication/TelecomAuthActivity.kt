package com.calnelor.go.presentation.view.authentication

import com.calnelor.go.common.ServerAddress
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.encryptAES256
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.webview.TeleAuthJavascript
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TelecomAuthActivity : BaseActivity() {

    override fun currentViewCodeName(): String { return ViewCodeState.회원가입_본인인증_CI.viewCode }

    companion object {
        const val AUTH_INFO = "auth_info"
        const val MESSAGE = "message"
        const val DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE = 4040
    }

    override fun layoutId(): Int { return R.layout.activity_auth_telecom}

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val teleAuthJavascript = TeleAuthJavascript()
        findViewById<WebView>(R.id.webview).apply {
            settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(false)
            }
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("intent://")) {
                        try {
                            val intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            this@TelecomAuthActivity.startActivity(intent)
                            return true
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            return true
                        }
                    }

                    // Every other URL loads inside the WebView as usual.
                    return false
                }
            }

            // The page calls into teleAuthJavascript under the JavaScript name waltz. Its calls
            // feed the telecomAuthData stream subscribed to below.
            addJavascriptInterface(teleAuthJavascript, "waltz")

            webChromeClient = object : WebChromeClient() {}
            loadUrl(authPageURL())
        }

        // Hands the certification result from the web page back to the caller
        teleAuthJavascript.telecomAuthData
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // The page's cancel completes the stream: the screen closes with no result.
            .doOnComplete { finish() }
            .subscribe {
                if (it.isSuccess) {
                    // The result is the activity's own launching intent with an extra added, so
                    // any extras the caller passed in come back with it.
                    intent.putExtra(AUTH_INFO, AuthVo.Ci(it.key))
                    setResult(-1111, intent)
                    finish()
                } else {
                    intent.putExtra(MESSAGE, it.msg)
                    setResult(9999, intent)
                    finish()
                }
            }
    }

    fun authPageURL(): String {
        val time_stamp = DateUtil.getTimeStamp()
        val androidId =
            Settings.Secure.getString(WaltzApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)
        // The check key is the timestamp and this device's ANDROID_ID, joined by a ■ separator and
        // passed through encryptAES256. It is then appended to the request URL as reqCheckKey.
        val reqCheckKey = "${time_stamp}■${androidId}".encryptAES256()

        val url: String = ServerAddress.url("https://api.sample-app.example/service/user/publicApi/v1/reqUserCheckCert") +
                "?reqCheckKey=" + reqCheckKey
        return url
    }
}
