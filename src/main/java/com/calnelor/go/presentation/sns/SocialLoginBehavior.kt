/*
 * Actions every provider login manager offers: a status check, login, logout, result forwarding
 * and teardown.
 */
package com.calnelor.go.presentation.sns

import android.content.Intent

interface SocialLoginBehavior {
    fun isLogin(): Boolean

    fun onLogin()
    fun onLogout()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onDestory()
}
