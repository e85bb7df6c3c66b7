/*
 * Callbacks to add an inspection photo or delete a given one.
 */
package com.calnelor.go.presentation.view.profile.viewholder

import com.calnelor.go.domain.model.vo.InspectionPhotoVo

interface ProfileInspDocuEventListener {
    fun deleteInspPhotoItem(item: InspectionPhotoVo)
    fun addInspPhotoItem()
}
