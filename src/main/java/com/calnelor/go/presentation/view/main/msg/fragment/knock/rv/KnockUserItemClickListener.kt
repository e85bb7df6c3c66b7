/*
 * Callbacks report a clicked item's position, with a separate callback for receive-service clicks.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.rv

interface KnockUserItemClickListener {
    fun onClick(position: Int)
    fun onClickReceiveService(position: Int)
}
