/*
 * Callback that receives the adapter position of a tapped list row.
 */
package com.calnelor.go.presentation.view.store.activity.history.frag.rv

interface ClickListener {
    fun onClick(position: Int)
}
