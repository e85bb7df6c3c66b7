/*
 * Maps one social connection type and a login flag to the visibility of the Google, Apple and
 * Facebook buttons. No state is posted until one of the input methods is called for the first
 * time.
 */
package com.calnelor.go.presentation.view.sign.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.presentation.view._base.BaseViewModel

/**
 * Chooses which social login buttons are shown and whether they read as login or start.
 */
class SocialLoginViewModel : BaseViewModel() {

    /**
     * A missing type offers every provider, like ALL.
     */
    private var socialConnectionType: SocialConnectionType = SocialConnectionType.ALL
    /**
     * False until setLoginMode is called, so the buttons read as start.
     */
    private var isLogin: Boolean = false

    val input: SnsLoginViewModelInput = object : SnsLoginViewModelInput {
        override fun showSocialType(socialConnectionType: SocialConnectionType?) {
            // A null type is stored as ALL, so callers can pass an optional value straight
            // through.
            this@SocialLoginViewModel.socialConnectionType = socialConnectionType ?: SocialConnectionType.ALL
            refreshState()
        }

        override fun setLoginMode(isLogin: Boolean) {
            this@SocialLoginViewModel.isLogin = isLogin
            refreshState()
        }
    }

    private val state = MutableLiveData<SnsLoginViewState>()
    val output: SnsLoginViewModelOutput = object : SnsLoginViewModelOutput {
        override fun state(): MutableLiveData<SnsLoginViewState> = state
    }

    /**
     * ALL turns every button on. GOOGLE, for example, gives isAll false, so only isGoogleLogin is
     * true and Apple and Facebook are hidden.
     */
    private fun refreshState() {
        val isAll = socialConnectionType == SocialConnectionType.ALL
        state.setValue(
            SnsLoginViewState(
                isGoogleLogin = isAll || socialConnectionType == SocialConnectionType.GOOGLE,
                isAppleLogin = isAll || socialConnectionType == SocialConnectionType.APPLE,
                isFacebookLogin = isAll || socialConnectionType == SocialConnectionType.FACEBOOK,
                isLogin = isLogin
            )
        )
    }
}
