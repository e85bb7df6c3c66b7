/*
 * Reports the list position of a tapped inquiry row.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.rv

interface CustomInquireItemClickListener {
    fun onClick(position: Int)
}
