/*
 * Lists the supported social providers, each with the lowercase name used in log messages.
 */
package com.calnelor.go.presentation.sns

enum class SocialType(val serviceName: String) {
    FACEBOOK("facebook"),
    KAKAO("kakao"),
    APPLE("apple"),
    GOOGLE("google")
}
