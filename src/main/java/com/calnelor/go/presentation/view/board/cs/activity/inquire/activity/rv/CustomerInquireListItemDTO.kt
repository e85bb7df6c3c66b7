/*
 * One inquiry row's data. writeDateMs is a string that the adapter parses to a Long.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.rv

data class CustomerInquireListItemDTO(
        val totalCount: Int?,
        val questionId: String,
        val title: String,
        val writeDateMs: String,
        val isAnswer: Boolean
)
