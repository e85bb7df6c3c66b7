/*
 * Holds identity-verification fields read by Gson under their serialized names;
 * ExistsUserResponseModel maps them into a JoinCiInfoVo.
 */
package com.calnelor.go.data.remote.model.userjoin

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.appdata.NationResponseModel

/**
 * The JSON key phonenoNationNo fills nationNo, and identityTxSeqNo is never passed to the mapped
 * value object.
 */
data class CiInfo(
    @SerializedName("identityTxSeqNo") val identityTxSeqNo: String = "",
    @SerializedName("gender") val gender: String = "",
    @SerializedName("name") val name: String ="",
    @SerializedName("phonenoNationNo") val nationNo: Int = 0,
    @SerializedName("phoneno") val phoneno: String = "",
    @SerializedName("birthYear") val birthYear: String = "",
    @SerializedName("birthDate") val birthDate: String = "",

    @SerializedName("nationInfo") val nationInfo: NationResponseModel
)
