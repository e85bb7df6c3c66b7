/*
 * Declares terms access: fetching terms for a TermVo as a pair of two lists, and agreeing to a
 * given list.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.TermVo

import io.reactivex.Single

import java.util.ArrayList

interface TermsRepository {
    fun getTermsFullList(termVo: TermVo): Single<kotlin.Pair<ArrayList<TermsEntity>, ArrayList<TermsEntity>>>
    fun agreeTerms(termsList: ArrayList<TermsEntity>): Single<Boolean>
}
