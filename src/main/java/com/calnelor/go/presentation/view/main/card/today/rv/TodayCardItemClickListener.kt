/*
 * Callback through which list rows report a tap by their adapter position.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

interface TodayCardItemClickListener {
    fun onClick(position : Int)
}
