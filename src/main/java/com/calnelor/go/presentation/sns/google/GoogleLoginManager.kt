/*
 * Wraps Google Sign-In behind SocialLoginBehavior so the login screen can treat it like other
 * social logins. The sign-in client is built lazily to ask for an ID token and the email. onLogin
 * starts Google's sign-in screen with a fixed request code. The host activity must pass its
 * onActivityResult through, where the returned account becomes a SocialLoginCallbackInfo for the
 * callback. isLogin checks only the locally cached last account and makes no network call.
 */
package com.calnelor.go.presentation.sns.google

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.calnelor.go.R
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.sns.SocialLoginBehavior
import com.calnelor.go.presentation.sns.SocialLoginCallback
import com.calnelor.go.presentation.sns.SocialLoginCallbackInfo
import com.calnelor.go.presentation.sns.SocialType

class GoogleLoginManager(
    val activity: Activity,
    val callback: SocialLoginCallback
) : SocialLoginBehavior {

    /**
     * Built on first use by onLogin or onLogout, then reused for later calls.
     */
    val googleSignInClient: GoogleSignInClient by lazy {
        val googleSigninOption = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(activity, googleSigninOption)
    }

    override fun isLogin(): Boolean {
        val lastSignInAccount = GoogleSignIn.getLastSignedInAccount(activity)
        // A missing account, a null token or an empty token all give false.
        return lastSignInAccount?.idToken?.isNotEmpty() ?: false
    }

    override fun onLogin() {
        activity.startActivityForResult(googleSignInClient.signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    override fun onLogout() {
        // The empty listener ignores the sign-out outcome, and the callback is not told about it.
        googleSignInClient.signOut().addOnCompleteListener(activity) {}
    }

    override fun onDestory() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests are not Google's.
        if (requestCode != REQUEST_CODE_GOOGLE_SIGN_IN) return
        val googleSignInAccount = GoogleSignIn.getSignedInAccountFromIntent(data)
        // getResult throws ApiException when sign-in failed or was cancelled; that is reported as
        // a failed login, so onLoginSuccess runs only for a returned account.
        val account = try {
            googleSignInAccount.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            callback.onLoginFailed(SocialType.GOOGLE)
            return
        }

        // A missing id or token is sent as an empty string, while email may stay null.
        val email = account?.email
        val userId = account?.id ?: ""
        val idToken = account?.idToken ?: ""

        val callbackInfo = SocialLoginCallbackInfo(SocialType.GOOGLE, userId, idToken, email)
        callback.onLoginSuccess(callbackInfo)

        Dlog.d("email = ${callbackInfo.email}")
        Dlog.d("userId = ${callbackInfo.userId}")
        Dlog.d("type = ${callbackInfo.type}")
    }

    companion object {
        /**
         * Must differ from other request codes the host activity uses, since onActivityResult
         * filters on it.
         */
        const val REQUEST_CODE_GOOGLE_SIGN_IN = 9009
    }
}
