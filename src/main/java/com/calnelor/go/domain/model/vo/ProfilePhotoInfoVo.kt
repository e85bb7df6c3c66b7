/*
 * Holds three mutable photo lists that start empty, plus an edit flag that defaults to true.
 */
package com.calnelor.go.domain.model.vo

class ProfilePhotoInfoVo {
    var mainPhotoList = arrayListOf<ProfileImageVo>()
    var selfiePhotoList = arrayListOf<ProfileImageVo>()
    var appealPhotoList = arrayListOf<ProfileImageVo>()

    var isEditPhoto = true
}
