/*
 * Holds one nation record, with empty or zero defaults for missing fields, and converts it into
 * the domain NationEntity.
 */
package com.calnelor.go.data.remote.model.appdata

import com.calnelor.go.domain.model.entity.NationEntity

data class NationResponseModel(
    val nationCode: String = "",
    val nationNameEn: String = "",
    val nativeNationName: String = "",
    val nationNo: Int = 0,
) {
    /**
     * Arguments are passed by position, so their order must match NationEntity's constructor.
     */
    fun mapperNationEntity(): NationEntity {
        return NationEntity(nationCode, nationNameEn, nativeNationName, nationNo)
    }
}
