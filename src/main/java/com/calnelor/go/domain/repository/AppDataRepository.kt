/*
 * Declares app data access: checkVersion returns nothing, while nation codes and group-coded
 * metadata arrive as RxJava Singles of lists.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.MetadataVo

import io.reactivex.Single

import java.util.ArrayList

interface AppDataRepository {
    fun checkVersion()
    fun getNationCode() : Single<ArrayList<NationEntity>>
    fun getMetaData(groupCode: String) : Single<ArrayList<MetadataVo>>
}
