/*
 * Names the social login providers and maps each one to its Android icon and button label
 * resources, while getItem parses a provider string and defaults to ALL.
 */
package com.calnelor.go.common.enum_

import com.calnelor.go.R

enum class SocialConnectionType(val value: String) {
    ALL("all"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    APPLE("apple")
    ;

    companion object {
        fun getItem(value: String): SocialConnectionType {
            SocialConnectionType.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            // An unknown provider string becomes ALL, and all three resource getters return 0 for
            // ALL.
            return SocialConnectionType.ALL
        }
    }
    
    fun getIcon():Int {
        // ALL falls to the else branch, and 0 is never a valid Android resource id, so ALL has no
        // icon.
        return when(this) {
            FACEBOOK -> { R.drawable.ic_facebook }
            GOOGLE -> { R.drawable.ic_google }
            APPLE -> { R.drawable.ic_apple }
            else -> { 0 }
        }
    }

    /**
     * Picks the sign-up button text; the login getter below handles each case the same way.
     */
    fun getJoinBtnResouece():Int {
        return when(this) {
            FACEBOOK -> { R.string.btn_facebook_start }
            GOOGLE -> { R.string.btn_google_start }
            APPLE -> { R.string.btn_apple_start }
            else -> { 0 }
        }
    }

    fun getLoginBtnResouece():Int {
        return when(this) {
            FACEBOOK -> { R.string.btn_facebook_login }
            GOOGLE -> { R.string.btn_google_login }
            APPLE -> { R.string.btn_apple_login }
            else -> { 0 }
        }
    }
}
