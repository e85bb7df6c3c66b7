/*
 * Holds terms screen state: an all-agree flag, a next-button flag, and the target and service term
 * lists.
 */
package com.calnelor.go.presentation.view.terms

import com.calnelor.go.domain.model.entity.TermsEntity

data class TermsViewState(
    val isAllAgree: Boolean,
    val isClickNextBtn: Boolean,
    val targetList: ArrayList<TermsEntity>,
    val serviceList: ArrayList<TermsEntity>
)
