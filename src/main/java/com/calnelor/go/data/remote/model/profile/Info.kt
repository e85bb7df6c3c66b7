/*
 * Gson model of profile info, where only nicChangeableYn has a JSON key differing from its
 * property name.
 */
package com.calnelor.go.data.remote.model.profile

import com.google.gson.annotations.SerializedName

data class Info(
    val nic: String,
    // 닉네임 수정 가능 여부
    @SerializedName("nicChangeableYn") val isNicEditable: String,
    val gradeCode: String,
    val inspStateInfo: String,
    val mainTPhotoUrl: String,
    val profileEditState: String
)
