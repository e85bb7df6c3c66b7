/*
 * Wraps the Facebook SDK login flow behind SocialLoginBehavior and reports results through
 * SocialLoginCallback. onLogin registers a callback on the shared LoginManager, tied to this
 * instance's CallbackManager, and then starts a login that asks only for public_profile. The SDK
 * result reaches that callback only if the host activity passes its onActivityResult into this
 * manager. On success it reports the access token's user id and token with an empty email.
 */
package com.calnelor.go.presentation.sns.facebook

import android.app.Activity
import android.content.Intent

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.calnelor.go.presentation.sns.SocialLoginBehavior
import com.calnelor.go.presentation.sns.SocialLoginCallback
import com.calnelor.go.presentation.sns.SocialLoginCallbackInfo
import com.calnelor.go.presentation.sns.SocialType

class FacebookLoginManager (
    val activity: Activity,
    val callback: SocialLoginCallback
) : SocialLoginBehavior {

    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Logged in only while the SDK holds a current access token that has not expired; with no
     * token this returns false.
     */
    override fun isLogin(): Boolean =
        AccessToken.getCurrentAccessToken()?.run {
            !isExpired
        } ?: false

    override fun onLogin() {
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult?) {
                    getProfile(result)
                }

                override fun onCancel() {
                    callback.onLoginFailed(type = SocialType.FACEBOOK)
                }

                override fun onError(error: FacebookException?) {
                    callback.onLoginFailed(type = SocialType.FACEBOOK)
                }
            }
        )
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    /**
     * A null login result or token falls back to empty strings for the id and token instead of
     * failing.
     */
    fun getProfile(loginResult: LoginResult?) {
        callback.onLoginSuccess(
            SocialLoginCallbackInfo(
                type = SocialType.FACEBOOK,
                userId = loginResult?.accessToken?.userId ?: "",
                token = loginResult?.accessToken?.token ?: "",
                email = "",
            )
        )
    }

    override fun onLogout() {
        LoginManager.getInstance().logOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestory() {
    }
}
