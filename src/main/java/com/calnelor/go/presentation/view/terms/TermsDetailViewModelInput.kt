/*
 * Receives the index of the terms entry the user chose to view.
 */
package com.calnelor.go.presentation.view.terms

import com.calnelor.go.presentation.view._base.Input

interface TermsDetailViewModelInput : Input {
    fun changeTerms(index: Int)
}
