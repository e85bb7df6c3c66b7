/*
 * Runs Apple sign-in through a web view screen started for a result, then turns the returned
 * parcel into a success or failure on SocialLoginCallback. onLogin launches
 * AppleLoginWebViewActivity with request code 4400. The host activity must forward its
 * onActivityResult here so the AppleLoginResultDTO stored under
 * DEF_INTENT_DATA_KEY_APPLE_LOGIN_RESULT can be unpacked. Login state is read from the stored
 * Apple refresh token, not from a session object.
 */
package com.calnelor.go.presentation.sns.apple

import com.calnelor.go.common.ServerAddress
import android.app.Activity
import android.content.Intent

import com.facebook.login.LoginManager
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.presentation.sns.SocialLoginBehavior
import com.calnelor.go.presentation.sns.SocialLoginCallback
import com.calnelor.go.presentation.sns.SocialLoginCallbackInfo
import com.calnelor.go.presentation.sns.SocialType
import com.calnelor.go.presentation.sns.apple.data.AppleLoginResultDTO
import com.calnelor.go.presentation.view.webview.activity.applelogin.AppleLoginWebViewActivity

/**
 * Apple 로그인
 *
 * - 웹뷰 화면에서 로그인을 진행하고, 그 결과를 onActivityResult 로 전달받습니다.
 */
class AppleLoginManager(
    val activity: Activity,
    val callback: SocialLoginCallback
) : SocialLoginBehavior {

    companion object {
        const val DEF_ACTIVITY_REQUEST_CODE = 4400
        const val DEF_INTENT_DATA_KEY_APPLE_LOGIN_RESULT = "apple_login_result"
    }

    /**
     * Counts as logged in whenever a non-empty Apple refresh token is saved in preferences, so an
     * empty string means not logged in.
     */
    override fun isLogin(): Boolean =
        AppPreferences.getAppleRefreshToken().isNotEmpty()

    override fun onLogin() {
        activity.startActivityForResult(
            Intent(
                activity,
                AppleLoginWebViewActivity::class.java
            ).apply {
                // The web view screen reads its title and page address from this extra. The title
                // comes from the Apple login button's string resource.
                this.putExtra(
                    "waltz_web_view", AppleLoginWebViewActivity.IntentData(
                        title = activity.getString(R.string.btn_apple_login),
                        url = ServerAddress.url("https://api.datingapp.example/app/user/publicApi/v1/selectAppleLogin")
                    )
                )
            },
            DEF_ACTIVITY_REQUEST_CODE
        )
    }

    override fun onLogout() {
        LoginManager.getInstance().logOut()
    }

    /**
     * Results with other request codes are ignored, so several managers can share one host
     * activity. The result code is not checked. A missing intent, a missing DTO or a DTO whose
     * isLoginSuccess is false all report failure. Only a successful result forwards the id, email,
     * client secret and refresh token.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DEF_ACTIVITY_REQUEST_CODE) {
            data?.getParcelableExtra<AppleLoginResultDTO>(DEF_INTENT_DATA_KEY_APPLE_LOGIN_RESULT)
                ?.let { loginResultDTO ->
                    if (loginResultDTO.isLoginSuccess) {
                        callback.onLoginSuccess(
                            SocialLoginCallbackInfo(
                                type = SocialType.APPLE,
                                userId = loginResultDTO.loginSnsId,
                                email = loginResultDTO.loginEmail,
                                loginAppleClientSecret = loginResultDTO.loginAppleClientSecret,
                                loginSnsRefreshToken = loginResultDTO.loginSnsRefreshToken
                            )
                        )
                    } else {
                        callback.onLoginFailed(SocialType.APPLE)
                    }
                } ?: callback.onLoginFailed(SocialType.APPLE)
        }
    }

    override fun onDestory() {
    }
}
