package com.calnelor.go.presentation.view.setting.ban.phone.rv

/**
 * Receives the adapter position of a tapped block-list row.
 */
interface BlockPhoneListClickListener {
    fun clickedPosition(position: Int)
}
