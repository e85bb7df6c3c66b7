/*
 * Builds a clickable placeholder row for an event board with no entries. The constructor inflates
 * the empty-list layout into itself and shows the given title. Taps anywhere on the root layout go
 * to the listener, which receives no arguments.
 */
package com.calnelor.go.presentation.view.board.event.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class BoardEventEmptyItemView(val activity: Activity, private val emptyTitle: String, private val boardEventEmptyItemClickListener: BoardEventEmptyItemClickListener) : ConstraintLayout(activity) {
  init {
    val inflater = LayoutInflater.from(activity)
    // Passing true attaches the inflated layout as this view's child, so the lookups in setView
    // find the title and root views.
    inflater.inflate(R.layout.item_board_event_empty_list, this, true)

    setView()
  }

  private fun setView() {
    findViewById<TextView>(R.id.tvBoardEventEmptyItemTitle).text = emptyTitle

    findViewById<LinearLayout>(R.id.liBoardEventEmptyItemRoot).setOnClickListener { boardEventEmptyItemClickListener.onClick() }
  }

  interface BoardEventEmptyItemClickListener {
    fun onClick()
  }
}
