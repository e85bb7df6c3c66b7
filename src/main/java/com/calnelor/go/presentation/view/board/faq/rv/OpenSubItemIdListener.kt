/*
 * Receives question ids to remember as expanded or to forget again.
 */
package com.calnelor.go.presentation.view.board.faq.rv

interface OpenSubItemIdListener {
    fun openSubItem(qnaId: String)
    fun closeSubItem(qnaId: String)
}
