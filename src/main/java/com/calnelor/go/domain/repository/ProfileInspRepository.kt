/*
 * Declares profile inspection operations keyed by inspection code: reading a value and its
 * history, deleting, setting the public flag, and submitting updates, each through an RxJava
 * Single.
 */
package com.calnelor.go.domain.repository

import com.google.gson.JsonObject
import com.calnelor.go.domain.model.vo.InspectionStateVo
import com.calnelor.go.domain.model.vo.ProfileItem

import io.reactivex.Single

import java.util.ArrayList

interface ProfileInspRepository {
    fun getValue(inspCode: String): Single<ProfileItem.InspResponseItemVo>
    /**
     * Only inspTypeCode, authMethod and profileValues are required; every other argument defaults
     * to null.
     */
    fun updateData(inspTypeCode: String, authMethod: String, profileValues: JsonObject, message: String? = null, identityTxSeqNo: String? = null, delPhotoItemKeys: String? = null, files: ArrayList<String>? = null): Single<Boolean>
    fun getHistory(code: String): Single<ArrayList<InspectionStateVo>>
    fun deleteInspection(code: String): Single<Boolean>
    fun updatePublicYn(code: String, value: String): Single<Boolean>
}
