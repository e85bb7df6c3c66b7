/*
 * Callback for a tapped message-list row, given its adapter position.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.rv

interface MsgListItemClickListener {
    fun onClick(position: Int)
}
