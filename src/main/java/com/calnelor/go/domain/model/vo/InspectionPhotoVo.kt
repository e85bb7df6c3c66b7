/*
 * Photo reference whose URL getters fall back to fileName, and then to an empty string, when their
 * URL is null.
 */
package com.calnelor.go.domain.model.vo

class InspectionPhotoVo {
    var photoKey: String? = null
    var fileName: String? = null
    var thumbnailUrl: String? = null
    var detailUrl: String? = null

    fun getThumbUrl() =
        thumbnailUrl ?: fileName ?: ""

    fun getViewUrl() =
        detailUrl ?: fileName ?: ""
}
