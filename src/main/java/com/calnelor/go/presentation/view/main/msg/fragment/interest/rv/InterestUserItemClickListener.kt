/*
 * Callback that reports a clicked list item by its position.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.rv

interface InterestUserItemClickListener {
    fun onClick(position: Int)
}
