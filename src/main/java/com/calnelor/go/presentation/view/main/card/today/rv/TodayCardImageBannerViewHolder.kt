/*
 * Binds a tappable banner row. The root layout forwards clicks to the shared listener, and the
 * image view stays public for the binder to fill.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

class TodayCardImageBannerViewHolder(itemView: View, todayCardItemClickListener: TodayCardItemClickListener) : RecyclerView.ViewHolder(itemView) {

    private val rlTodayCardImageBannerRoot : RelativeLayout = itemView.findViewById(R.id.rlTodayCardImageBannerRoot)
    val ivTodayCardImageBanner             : ImageView      = itemView.findViewById(R.id.ivTodayCardImageBanner)

    init {
        // adapterPosition is read at tap time, so the index follows later moves. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        rlTodayCardImageBannerRoot.setOnClickListener { todayCardItemClickListener.onClick(adapterPosition) }
    }


}
