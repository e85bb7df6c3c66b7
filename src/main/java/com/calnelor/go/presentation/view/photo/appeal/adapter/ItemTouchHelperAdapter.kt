/*
 * Callback contract for reporting an item moved between positions and a finished touch.
 */
package com.calnelor.go.presentation.view.photo.appeal.adapter

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onTouchFinish()
}
