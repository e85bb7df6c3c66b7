/*
 * Routes social sign-in for one Activity through the Facebook, Google and Apple managers, each
 * built with the shared callback. A click handler stores the chosen provider in type and starts
 * its login, and onActivityResult later sends the result only to that provider, so the click must
 * come first. Successes are posted to the sns LiveData and passed on to the optional extra
 * callback, as failures are.
 */
package com.calnelor.go.presentation.sns

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.sns.apple.AppleLoginManager
import com.calnelor.go.presentation.sns.facebook.FacebookLoginManager
import com.calnelor.go.presentation.sns.google.GoogleLoginManager

class SnsLoginManager(val activity: Activity) {

    private var otherSocialLoginCallback: SocialLoginCallback? = null

    /**
     * Provider last chosen by a click or found by isLogin. onActivityResult routes by it and does
     * nothing while it is null.
     */
    private var type: SocialType? = null
    var snsInfo = MutableLiveData<SocialLoginCallbackInfo>()

    val sns: LiveData<SocialLoginCallbackInfo>
        get() = snsInfo

    fun setOtherSocialLoginCallback(otherSocialLoginCallback: SocialLoginCallback) {
        this.otherSocialLoginCallback = otherSocialLoginCallback
    }

    /**
     * Built lazily, on first use, but isLogin and logout use both the Facebook and the Google
     * manager.
     */
    val googleLoginManager: GoogleLoginManager by lazy {
        GoogleLoginManager(activity, callback)
    }

    val facebookLoginManager: FacebookLoginManager by lazy {
        FacebookLoginManager(activity, callback)
    }

    val appleLoginManager: AppleLoginManager by lazy {
        AppleLoginManager(activity, callback)
    }

    val callback = object : SocialLoginCallback {
        override fun onLoginSuccess(info: SocialLoginCallbackInfo) {
            Dlog.e("SNS = ${info.type.serviceName}")
            Dlog.e("ID = ${info.userId}")
            Dlog.e("E-MAIL = ${info.email ?: ""}")

            // postValue lets success arrive from any thread, and observers of sns receive it on
            // the main thread.
            snsInfo.postValue(info)

            otherSocialLoginCallback?.onLoginSuccess(info)
        }

        override fun onLoginFailed(type: SocialType) {
            Dlog.d("Login Failed ${type.serviceName}")
            otherSocialLoginCallback?.onLoginFailed(type)
        }
    }

    /**
     * Facebook is checked before Google, so if both are signed in, type becomes FACEBOOK. A false
     * result leaves type unchanged.
     */
    fun isLogin(): Boolean {
        return when {
            facebookLoginManager.isLogin() -> {
                type = SocialType.FACEBOOK
                true
            }
            googleLoginManager.isLogin() -> {
                type = SocialType.GOOGLE
                true
            }
           else -> false
       }
    }

    fun logout() {
        if(facebookLoginManager.isLogin()) facebookLoginManager.onLogout()
        if(googleLoginManager.isLogin()) googleLoginManager.onLogout()
    }

    fun onDestory() {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result stops here, so no provider sees it and this method raises no failure
        // callback.
        if (resultCode == Activity.RESULT_CANCELED) return
        when (type) {
            SocialType.FACEBOOK -> facebookLoginManager.onActivityResult(requestCode, resultCode, data)
            SocialType.GOOGLE -> googleLoginManager.onActivityResult(requestCode, resultCode, data)
            SocialType.APPLE -> appleLoginManager.onActivityResult(requestCode, resultCode, data)
            else -> {}
        }
    }

    fun onClickFacebook() {
        type = SocialType.FACEBOOK
        facebookLoginManager.onLogin()
    }

    fun onClickGoogle() {
        type = SocialType.GOOGLE
        googleLoginManager.onLogin()
    }

    fun onClickApple() {
        type = SocialType.APPLE
        appleLoginManager.onLogin()
    }
}
