/*
 * Callback receiving the adapter position of a tapped notification row.
 */
package com.calnelor.go.presentation.view.board.alram.rv

interface BoardAlarmNewItemClickListener {
    fun onClick(position: Int)
}
