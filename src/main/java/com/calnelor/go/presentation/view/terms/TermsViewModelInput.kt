/*
 * User actions that the agreement screen forwards to its view model.
 */
package com.calnelor.go.presentation.view.terms

import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.Input

interface TermsViewModelInput : Input {
    fun clickTermsItem(terms: TermsEntity)
    fun clickDetail(terms: TermsEntity)
    fun clickAllAgree()
    fun clickNext()
}
