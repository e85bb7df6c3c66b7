/*
 * One row of the terms list: a row type plus an optional title or terms entry.
 */
package com.calnelor.go.presentation.view.terms

import com.calnelor.go.domain.model.entity.TermsEntity

data class Item(val type: Int, val title: String?, val terms: TermsEntity?)
