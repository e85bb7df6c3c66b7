/*
 * Plain data holders for party listing and social filter settings, grouped under one sealed
 * parent. None of the nested classes extends SocialVo, so the parent only groups them by name.
 * Paging and filter-update holders use mutable fields, while select results are read-only and
 * carry lists of party items or grade entries.
 */
package com.calnelor.go.domain.model.vo

import java.util.ArrayList

sealed class SocialVo {
    /**
     * Both fields are var Strings, so a count and an index are passed as text and can be
     * reassigned on one instance.
     */
    data class PartyListPageVo(
        var listCnt: String,
        var lastIndexId: String
    )

    /**
     * partyList demands the concrete java.util.ArrayList, so a plain List must be copied into one
     * first.
     */
    data class PartyListSelectVo(
        val readCnt: Int,
        val readMoreYn: String,
        val partyList: ArrayList<PartyListItem>
    )

    data class PartyListItem(
        val indexId: String,
        val serviceRno: String,
        val tagId: String,
        val tagName: String,
        val title: String,
        val gradeCode: String,
        val secretProfileYn: String
    )

    data class SocialFilterUpdateVo(
        var filterType: String,
        var age1: String,
        var age2: String,
        var distance1: String,
        var distance2: String
    )

    data class SocialFilterSelectVo(
        val filterType: String
    )

    data class SocialFilterSelectDataVo(
        val age1: String,
        val age2: String,
        val distance1: String,
        val distance2: String,
        val gradeList: List<FilterGradeListItemVo>
    )

    data class FilterGradeListItemVo(
        val gradeCode: String,
        val gradeName: String,
        val checkYn: String
    )
}
