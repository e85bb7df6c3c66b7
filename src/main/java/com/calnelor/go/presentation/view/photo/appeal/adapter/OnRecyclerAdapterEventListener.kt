/*
 * Callback contract for reporting a drag start on a holder or a long click at a position.
 */
package com.calnelor.go.presentation.view.photo.appeal.adapter

import androidx.recyclerview.widget.RecyclerView

interface OnRecyclerAdapterEventListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
    fun onItemLongClicked(position: Int)
}
