/*
 * Declares profile photo operations: reading images by category, uploading and deleting within a
 * category and optional tag, and setting the main image, appeal order and appeal tag.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.model.vo.ProfilePhotoInfoVo

import io.reactivex.Single

import java.io.File
import java.util.ArrayList

interface ProfilePhotoRepository {
    fun getUserProfileImage(categorys: String): Single<ProfilePhotoInfoVo>
    fun updateMainProfileImage(): Single<Boolean>
    fun uploadProfileImage(category: String, tagId: String?, file: File): Single<ArrayList<ProfileImageVo>>
    fun deleteProfileImage(category: String, tagId: String?, key: String): Single<Boolean>
    fun updateAppealIndex(keys: String): Single<Boolean>
    fun updateAppealTag(tagId: String, key: String): Single<Boolean>
}
