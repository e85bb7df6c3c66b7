/*
 * Callback receiving the adapter position of a tapped FAQ group header.
 */
package com.calnelor.go.presentation.view.board.faq.rv

interface BoardFaQRvClickListener {
    fun onClick(position: Int)
}
