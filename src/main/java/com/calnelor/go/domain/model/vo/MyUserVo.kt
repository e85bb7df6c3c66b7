/*
 * Immutable grouping of a nation code, GenderType, LoginKeyVo and UserStateVo.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.GenderType

data class MyUserVo(
    val nationCode: String,
    val gender: GenderType,
    val loginKey: LoginKeyVo,
    val userState: UserStateVo,
)
