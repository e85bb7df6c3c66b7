/*
 * Maps profile code and version JSON through Gson, where code entries nest recursively into
 * ProfileCodeVo trees.
 */
package com.calnelor.go.data.remote.model.profile

import com.google.gson.annotations.SerializedName
import com.calnelor.go.domain.model.vo.ProfileCodeVo

sealed class ProfileMetaDataModel {
    data class CodeResponseModel(@SerializedName("codeId") val id: String, @SerializedName("codeName") val name: String, @SerializedName("codeList") val list: ArrayList<CodeResponseModel>?) {
        /**
         * Converts children depth-first, so every nested level also becomes ProfileCodeVo, and a
         * null list stays null.
         */
        fun mapperProfileCodeVo(): ProfileCodeVo = ProfileCodeVo(id, name, list?.map { it.mapperProfileCodeVo() } as? ArrayList<ProfileCodeVo>)
    }

    data class VersionResponseModel(val languageCode: String, val version: Double)
}
