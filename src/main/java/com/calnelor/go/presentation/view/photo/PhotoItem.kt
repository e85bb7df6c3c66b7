/*
 * Mutable model of one profile photo slot. It is built either empty for a photo type or from a
 * ProfileImageVo, edited in place, and converted back to a new ProfileImageVo through
 * profileImageVo.
 */
package com.calnelor.go.presentation.view.photo

import com.calnelor.go.common.enum_.PhotoInspState
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.PhotoUploadState
import com.calnelor.go.domain.model.vo.MessageInfoVo
import com.calnelor.go.domain.model.vo.ProfileImageVo

class PhotoItem {
    /**
     * This value is not carried by ProfileImageVo, so it starts true in both constructors and is
     * dropped when converting back.
     */
    var isEdit = true
    val photoType: PhotoType
    /**
     * The upload state is neither read from nor written to ProfileImageVo, and both constructors
     * start it at NONE.
     */
    var imgState = PhotoUploadState.NONE
    var inspState = PhotoInspState.NOT_REGISTERED

    var photoKey: String? = null
    var imgPath: String? = null

    var imgUrlBase: String? = null
    var imgUrlThumbnail: String? = null
    var imgUrlSymbol: String? = null

    var isBackup = false

    var tagCode: String? = null
    var tagName: String? = null

    var messageInfo: MessageInfoVo? = null

    constructor(photoType: PhotoType) {
        this.photoType = photoType
    }

    constructor(item: ProfileImageVo) {
        photoType = item.photoCategory
        inspState = item.inspState
        photoKey = item.photoKey
        imgPath = item.filePath

        imgUrlBase = item.imgUrlForBase
        imgUrlThumbnail = item.imgUrlForThumbnail
        imgUrlSymbol = item.imgUrlForSymbol

        isBackup = item.mainPhotoBackup

        tagCode = item.appealTagCode
        tagName = item.appealTagName

        messageInfo = item.messageInfo
    }

    /**
     * Each read builds a fresh object from the current fields, so a value taken earlier does not
     * see later edits to this item.
     */
    val profileImageVo: ProfileImageVo
        get() = ProfileImageVo(
            photoCategory = photoType,
            inspState = inspState,
            filePath = imgPath,
            photoKey = photoKey,
            imgUrlForBase = imgUrlBase,
            imgUrlForThumbnail = imgUrlThumbnail,
            imgUrlForSymbol = imgUrlSymbol,
            mainPhotoBackup = isBackup,
            appealTagCode = tagCode,
            appealTagName = tagName,
            messageInfo = messageInfo
        )
}
