/*
 * Opens a given url in a WebView with an optional toolbar title and keeps every link the page
 * follows inside that WebView. It takes the same IntentData shape and extra key as the Apple login
 * activity, enables JavaScript and registers an AppleLoginWebViewJavascript bridge under waltz. It
 * returns no result to its caller.
 */
package com.calnelor.go.presentation.view.webview.activity.normal

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.webview.activity.applelogin.javascript.AppleLoginWebViewJavascript

import kotlinx.android.synthetic.main.activity_waltz_webview.*

class NormalWebViewActivity : BaseActivity() {

    data class IntentData(
        val title: String?,
        val url: String
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<IntentData> {
            override fun createFromParcel(parcel: Parcel): IntentData {
                return IntentData(parcel)
            }

            override fun newArray(size: Int): Array<IntentData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads in the order writeToParcel writes, title then url; a null url in the parcel throws
         * at the !!.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(url)
        }
    }


    override fun layoutId(): Int = R.layout.activity_waltz_webview

    override fun currentViewCodeName(): String = this::class.java.simpleName

    private var intentData: NormalWebViewActivity.IntentData? = null

    companion object {
        const val DEF_INTENT_DATA_KEY_WALTZ_WEB_VIEW = "waltz_web_view"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves intentData null, so setWebView shows the layout with no page
        // loaded.
        intentData = intent.getParcelableExtra(DEF_INTENT_DATA_KEY_WALTZ_WEB_VIEW)
        setWebView()
    }

    private fun setWebView() {
        val javascriptInterface = AppleLoginWebViewJavascript()

        intentData?.let {
            // A null title hides the toolbar; findViewById is nullable here, so a layout without
            // R.id.toolbar is tolerated.
            if (it.title != null)
                setToolbar(it.title!!)
            else
                findViewById<View?>(R.id.toolbar)?.visibility = View.GONE

            wvWaltzWebView.settings.javaScriptEnabled = true
            wvWaltzWebView.addJavascriptInterface(
                javascriptInterface,
                "waltz"
            )
            wvWaltzWebView.loadUrl(it.url)
            wvWaltzWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // The requested url is loaded explicitly into this view, and returning true
                    // then stops the WebView from also handling the original request.
                    view?.loadUrl(request?.url.toString())
                    return true  // 새로운 URL로 이동시 웹뷰 내에서 표시
                }
            }
        }
    }

}
