package com.calnelor.go.presentation.view.store.frag.rv

/**
 * Callback that receives the adapter position of a clicked store list item.
 */
interface ClickListener {
    fun onClick(position: Int)
}
