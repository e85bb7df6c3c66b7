/*
 * Serializable code-name tree whose list is null or holds child nodes of this type.
 */
package com.calnelor.go.domain.model.vo

import java.io.Serializable

data class ProfileCodeVo(
    val code: String,
    val name: String,
    val list: ArrayList<ProfileCodeVo>?,
):Serializable
