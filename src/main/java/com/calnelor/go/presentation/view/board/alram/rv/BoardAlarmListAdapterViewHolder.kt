/*
 * Holds references to one notification row's views so the adapter can fill them without repeated
 * lookups, and reports taps on the row root to the listener given at construction.
 */
package com.calnelor.go.presentation.view.board.alram.rv

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R

class BoardAlarmListAdapterViewHolder(
    itemView: View,
    boardAlarmItemClickListener: BoardAlarmNewItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val liBoardAlarmItemRoot: LinearLayout = itemView.findViewById(R.id.liBoardAlarmItemRoot)
    val tvBoardAlarmItemMsgTitle: TextView = itemView.findViewById(R.id.tvBoardAlarmItemMsgTitle)
    val tvBoardAlarmItemMsgContent: TextView = itemView.findViewById(R.id.tvBoardAlarmItemMsgContent)
    val ivBoardAlarmItemNew: ImageView = itemView.findViewById(R.id.ivBoardAlarmItemNew)
    val tvBoardAlarmItemDate: TextView = itemView.findViewById(R.id.tvBoardAlarmItemDate)
    val ivBoardAlarmItemHasViewCode: ImageView = itemView.findViewById(R.id.ivBoardAlarmItemHasViewCode)

    init {
        liBoardAlarmItemRoot.setOnClickListener {
            // adapterPosition is read at click time, so it follows moves, and it is
            // RecyclerView.NO_POSITION when the holder is no longer bound to an item.
            boardAlarmItemClickListener.onClick(adapterPosition)
        }
    }
}
