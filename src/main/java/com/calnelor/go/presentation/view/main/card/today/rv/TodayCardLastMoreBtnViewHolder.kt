/*
 * Holds the views of the closing "more" row of the today-card list, found once when the holder is
 * built and kept as public properties so the row can be bound without further lookups. Each lookup
 * is cast to a concrete type, so construction throws if the layout lacks one of the ids or uses a
 * different view type for it.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

/**
 * Takes a click listener, but no click handling is set up in this holder's own code.
 */
class TodayCardLastMoreBtnViewHolder(
    itemView: View,
    todayCardItemClickListener: TodayCardItemClickListener
) : RecyclerView.ViewHolder(itemView) {

    val rlTodayCardLastMoreBtnRoot = itemView.findViewById(R.id.rlTodayCardLastMoreBtnRoot) as RelativeLayout
    val rlTodayCardShowNoticeRoot = itemView.findViewById(R.id.rlTodayCardShowNoticeRoot) as RelativeLayout
    val tvTodayCardShowNoticeBtn = itemView.findViewById(R.id.tvTodayCardShowNoticeBtn) as TextView
    val tvCardPopupClickGuideShowNotice = itemView.findViewById(R.id.tvCardPopupClickGuideShowNotice) as TextView
    val tvTodayCardLastMoreBtn = itemView.findViewById(R.id.tvTodayCardLastMoreBtn) as TextView
    val ivCardPopupClickGuideShowNoticeIcon = itemView.findViewById(R.id.ivCardPopupClickGuideShowNoticeIcon) as ImageView
    val glMoreBtnHalfContent = itemView.findViewById(R.id.glMoreBtnHalfContent) as Guideline
}
