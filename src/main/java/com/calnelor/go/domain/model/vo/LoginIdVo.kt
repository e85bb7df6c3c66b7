/*
 * Holds credentials for one login: an email with password, or a social service with its ID and
 * access token.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.SocialConnectionType

// 로그인 ID
sealed class LoginIdVo {
    data class Email(
        val email: String,
        val password: String
    ) : LoginIdVo()

    data class Social(
        val serviceName: SocialConnectionType,
        val socialId: String,
        val accessToken: String
    ) : LoginIdVo()
}
