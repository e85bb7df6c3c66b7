/*
 * Shows a guide web page for either a certification type or a badge, building the address from
 * extras written by the two companion factory methods. onCreate reads the view type to pick the
 * mode, sets the toolbar title, appends the matching path and query, and loads the page into the
 * WebView. In certification mode a bottom button can open PhotoActivity for certificate photos.
 * Whatever that activity returns is handed back to this screen's caller with result code -1111,
 * and the screen closes.
 */
package com.calnelor.go.presentation.view.webview

import com.calnelor.go.common.ServerAddress
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.photo.PhotoActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ProfileGuideWebViewActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_profile_guide_webview


    override fun currentViewCodeName(): String = ProfileGuideWebViewActivity::class.java.simpleName


    private val BASE_URL = ServerAddress.url("https://api.dating.example/app/user/publicApi/v1/")
    /**
     * Path segments appended after BASE_URL, with the query string following them directly.
     */
    private val URL_AUTH_GUIDE      = "selectInspCertGuide"
    private val URL_BADGE_GUIDE     = "selectBadgeGuide"

    /**
     * These keys are shared by the factories and onCreate; a mismatch would make onCreate fall
     * back to its defaults.
     */
    companion object {
        private val DEF_INTENT_DATA_KEY_VIEW_TYPE                                   = "view_type"
        private val DEF_INTENT_DATA_KEY_VIEW_CODE                                   = "view_code"
        private val DEF_INTENT_DATA_KEY_LANGUAGE_CODE                               = "language_code"
        private val DEF_INTENT_DATA_KEY_LOCATION_LIVE_NATION_CODE                    = "locationLiveNationCode"
        private val DEF_INTENT_DATA_KEY_SHOW_BOTTOM_BTN                             = "show_bottom_btn"

        /**
        [code] 회원 인증 타입코드
        [languageCode]  국가 언어코드
        [locationLiveNationCode] 거주 국가코드
        [showBottomBtn] 하단 사진등록 버튼 보임 여부
         */
        fun getAuthGuideIntent(context: Context, code : String, languageCode : String, locationLiveNationCode : String, showBottomBtn : Boolean = true): Intent{
            // showBottomBtn defaults to true, so the photo button shows unless the caller passes
            // false.
            val intent = Intent(context, ProfileGuideWebViewActivity::class.java)
            intent.putExtra(DEF_INTENT_DATA_KEY_VIEW_TYPE, "auth")
            intent.putExtra(DEF_INTENT_DATA_KEY_VIEW_CODE, code)
            intent.putExtra(DEF_INTENT_DATA_KEY_LANGUAGE_CODE, languageCode)
            intent.putExtra(DEF_INTENT_DATA_KEY_LOCATION_LIVE_NATION_CODE, locationLiveNationCode)
            intent.putExtra(DEF_INTENT_DATA_KEY_SHOW_BOTTOM_BTN, showBottomBtn)
            return intent
        }

        /**
        [code] 배지코드
        [languageCode]  국가 언어코드
        [locationLiveNationCode] 거주 국가코드
         */
        fun getBadgeGuideIntent(context: Context, code : String, languageCode : String, locationLiveNationCode : String): Intent{
            // No show_bottom_btn extra is stored here; badge mode never reads it.
            val intent = Intent(context, ProfileGuideWebViewActivity::class.java)
            intent.putExtra(DEF_INTENT_DATA_KEY_VIEW_TYPE, "badge")
            intent.putExtra(DEF_INTENT_DATA_KEY_VIEW_CODE, code)
            intent.putExtra(DEF_INTENT_DATA_KEY_LANGUAGE_CODE, languageCode)
            intent.putExtra(DEF_INTENT_DATA_KEY_LOCATION_LIVE_NATION_CODE, locationLiveNationCode)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts as BASE_URL, so with no extras the bare base address is loaded and no toolbar
        // title is set.
        var webViewUrl = BASE_URL
        intent?.extras?.let {
            val viewType = it.getString(DEF_INTENT_DATA_KEY_VIEW_TYPE, "")
            val viewCode = it.getString(DEF_INTENT_DATA_KEY_VIEW_CODE, "")
            val languageCode = it.getString(DEF_INTENT_DATA_KEY_LANGUAGE_CODE, "")
            val locationLiveNationCode = it.getString(DEF_INTENT_DATA_KEY_LOCATION_LIVE_NATION_CODE, "")
            // getBoolean returns false when the key is absent.
            val showBottomBtn = it.getBoolean(DEF_INTENT_DATA_KEY_SHOW_BOTTOM_BTN)

            // Because the query starts with ?locationLiveNationCode, each later parameter is
            // joined with &. For example, nation KR, code A1 and language ko give
            // selectInspCertGuide?locationLiveNationCode=KR&inspTypeCode=A1&languageCode=ko.
            val countryCode = "?locationLiveNationCode=${locationLiveNationCode}"

            // Any other view type, including the empty default, falls through to badge mode.
            if("auth" == viewType){
                //인증가이드
                webViewUrl += "$URL_AUTH_GUIDE$countryCode&inspTypeCode=${viewCode}&languageCode=${languageCode}"
                setToolbar(R.string.profile_insp_guide_docu_title)
                // Only auth mode sets this visibility; in badge mode the button keeps its layout
                // default.
                findViewById<TextView>(R.id.btnBottom).visibility = if(showBottomBtn) View.VISIBLE else View.GONE

            } else {
                //배지가이드
                var gender = when(GenderType.getItem(AppPreferences.getGender().value)){
                    // Maps the stored gender to a one-letter query value: NONE becomes a, MAN
                    // becomes m and WOMAN becomes f.
                    GenderType.NONE -> "a"
                    GenderType.MAN -> "m"
                    GenderType.WOMAN -> "f"
                }

                webViewUrl += "$URL_BADGE_GUIDE$countryCode&badgeType=${viewCode}&languageCode=${languageCode}&gender=${gender}"
                setToolbar(R.string.profile_insp_guide_badge_title)
            }

        }

        Dlog.e("ProfileGuideWebViewActivity webViewUrl : $webViewUrl")

        findViewById<WebView>(R.id.webView).loadUrl(webViewUrl)

        // throttleFirst keeps only the first tap in each one-second window, so fast repeated taps
        // launch PhotoActivity once.
        findViewById<TextView>(R.id.btnBottom).clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe{
            //사진등록
            startActivityForResult(PhotoActivity.getIntent(this@ProfileGuideWebViewActivity, PhotoType.CERTIFICATES), PhotoActivity.DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY)
        }
    }

    /**
     * Forwards the returned data with result code -1111 and finishes, whatever the requestCode or
     * resultCode, so even a canceled photo screen closes this one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(-1111, data)
        finish()
    }
}
