package com.calnelor.go.domain.model.vo

// 로그인 key
data class LoginKeyVo(
    val userId: String?,
    val jwtId: String?,
    val privateKey: String?
)
