/*
 * Holds direct references to the views of the empty-state row. Each view is looked up once when
 * the holder is built, so binding code can set text and visibility without searching the layout
 * again. The same row layout also contains the notice prompt, the last more-button container and
 * the click guide views.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

//emptyItem : 조회 된 데이터가 없거나, 필터에 의해 데이터가 없을때 보여지는 뷰
class TodayCardEmptyItemViewHolder(itemView: View, todayCardItemClickListener: TodayCardItemClickListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * All lookups run in the constructor, so the layout passed as itemView has to contain every
     * one of these ids.
     */
    val clTodayCardEmptyRoot        : ConstraintLayout  = itemView.findViewById(R.id.clTodayCardEmptyRoot)

    val tvTodayCardMsg              : TextView          = itemView.findViewById(R.id.tvTodayCardMsg)

    /** 카드 필터링 기능, 맨뒤로 보내기 버튼 */
    val tvTodayCardShowAfterCardBtn : TextView          = itemView.findViewById(R.id.tvTodayCardShowAfterCardBtn)

    /** 알림 설정 유도 버튼 */
    val rlTodayCardShowNoticeRoot   : RelativeLayout    = itemView.findViewById(R.id.rlTodayCardShowNoticeRoot)
    val tvTodayCardShowNoticeBtn    : TextView          = itemView.findViewById(R.id.tvTodayCardShowNoticeBtn)

    /**
     * Container for the trailing more button within this same row layout.
     */
    val rlTodayCardLastMoreBtnRoot  : RelativeLayout    = itemView.findViewById(R.id.rlTodayCardLastMoreBtnRoot)

    val tvCardPopupClickGuideShowNotice      : TextView      = itemView.findViewById(R.id.tvCardPopupClickGuideShowNotice)
    val ivCardPopupClickGuideShowNoticeIcon  : ImageView     = itemView.findViewById(R.id.ivCardPopupClickGuideShowNoticeIcon)

    /**
     * Guideline inside the layout that the more-button content is positioned against.
     */
    val glMoreBtnHalfContent        : Guideline         = itemView.findViewById(R.id.glMoreBtnHalfContent)
}
