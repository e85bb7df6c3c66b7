/*
 * Carries one inspection history entry, with every field a non-null string, and converts it into
 * an InspectionStateVo.
 */
package com.calnelor.go.data.remote.model.profile

import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.domain.model.vo.InspectionStateVo

data class HistoryItem(
    val inspTypeCode: String,
    val inspValue: String,
    val inspState: String,
    val inspDateMs: String,
    val inspStateName: String,
    val subInspValue: String,
) {

    /**
     * Copies each field by name into InspectionStateVo, and inspDateMs stays a String, so any time
     * parsing is left to users of the vo.
     */
    fun mapperToInspectionStateVo(): InspectionStateVo {
        // Only inspState is converted, through
        // InspState.getItem, while inspStateName passes through unchanged.
        return InspectionStateVo(
            inspTypeCode = inspTypeCode,
            inspValue = inspValue,
            subInspValue = subInspValue,
            inspDateMs = inspDateMs,
            inspState = InspState.getItem(inspState),
            inspStateName = inspStateName
        )
    }

}
