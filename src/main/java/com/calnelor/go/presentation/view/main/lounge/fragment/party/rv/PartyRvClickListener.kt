/*
 * Callback that receives the position of a clicked list row.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.party.rv

interface PartyRvClickListener {
    fun onClick(position: Int)
}
