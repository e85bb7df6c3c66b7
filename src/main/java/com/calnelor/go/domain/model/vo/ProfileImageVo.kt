/*
 * Carries one profile photo: its type, its inspection state, a nullable path and key, three image
 * URLs and a backup flag. Only the appeal tag code and name can be reassigned after construction.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.PhotoInspState
import com.calnelor.go.common.enum_.PhotoType

data class ProfileImageVo(
    val photoCategory: PhotoType,
    val inspState: PhotoInspState,
    val filePath: String?,
    val photoKey: String?,
    val imgUrlForBase: String?,
    val imgUrlForThumbnail: String?,
    val imgUrlForSymbol: String?,
    val mainPhotoBackup: Boolean,
    var appealTagCode: String?,
    var appealTagName: String?,
    val messageInfo: MessageInfoVo?,
)
