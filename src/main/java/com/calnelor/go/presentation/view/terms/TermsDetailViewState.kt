/*
 * Holds the index of the shown terms entry and its detail URL, which is empty when none.
 */
package com.calnelor.go.presentation.view.terms

data class TermsDetailViewState(
        val selectedIndex: Int,
        val detailUrl: String
)
