/*
 * Row holder for the timer item of the today-card list that reports taps on the get-more-card area
 * to the shared click listener, keyed by position.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

class TodayCardTimerViewHolder(
    itemView: View,
    todayCardItemClickListener: TodayCardItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    val tvTodayCardTimerTime = itemView.findViewById(R.id.tvTodayCardTimerTime) as TextView
    private val liTodayCardGetMoreCard = itemView.findViewById(R.id.liTodayCardGetMoreCard) as LinearLayout

    init{
        liTodayCardGetMoreCard.setOnClickListener{
            // adapterPosition is read when the tap happens, not when the holder is bound, so it
            // follows later inserts and removals. It is RecyclerView.NO_POSITION (-1) if the item
            // has already been removed.
            todayCardItemClickListener.onClick(adapterPosition)
        }
    }
}
