/*
 * Declares profile code access: a version as a string-number pair, plus lists of all codes or only
 * categories.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.vo.ProfileCodeVo

import io.reactivex.Single

import java.util.ArrayList

import kotlin.Pair

interface ProfileCodeRepository {
    fun getVersion(): Single<Pair<String, Double>>
    fun getAllData(): Single<ArrayList<ProfileCodeVo>>
    fun getCategory(): Single<ArrayList<ProfileCodeVo>>
}
