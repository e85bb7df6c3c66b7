/*
 * Holds the views of one profile card row, each looked up once when the holder is built. A tap
 * anywhere on the card becomes a listener call carrying the row's adapter position. Binding code
 * fills the public views: profile image, watermark, name and age, job and location, mask, badge
 * area and the extra-info box. The CardView root stays private because it is only used for the
 * click.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.calnelor.go.R

class TodayCardItemViewHolder(itemView: View, todayCardItemClickListener: TodayCardItemClickListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * The whole CardView is the click target, so a tap on any child without its own click handler
     * reaches this listener.
     */
    private val rlTodayCardRoot                 : CardView          = itemView.findViewById<CardView>(R.id.rlTodayCardRoot)

    //프로필 이미지 영역
    val rlTodayCardProfileRoot                  : RelativeLayout        = itemView.findViewById(R.id.rlTodayCardProfileRoot)
    val ivTodayCardProfile                      : ImageView             = itemView.findViewById(R.id.ivTodayCardProfile)
     val ivTodayCardWatermark                   : ImageView             = itemView.findViewById(R.id.ivTodayCardWatermark)

    //닉네임 및 나이
    val tvTodayCardNicAndAge                  : TextView            = itemView.findViewById(R.id.tvTodayCardNicAndAge)

    //직업 및 위치정보
    val tvTodayCardJobAndLocation             : TextView            = itemView.findViewById(R.id.tvTodayCardJobAndLocation)

    //마스크 이미지
    val ivTodayCardMask                       : ImageView             = itemView.findViewById(R.id.ivTodayCardMask)

    //뱃지 표시 화면
    val liTodayCardHasBadgeRoot               : LinearLayout          = itemView.findViewById(R.id.liTodayCardHasBadgeRoot)
    val tvTodayCardHasInsp                    : TextView              = itemView.findViewById(R.id.tvTodayCardHasInsp)

    //사용자 추가 정보
    val fbTodayCardAddUserInfo      : FlexboxLayout         = itemView.findViewById(R.id.fbTodayCardAddUserInfo)

    init {
        // The position is read when the tap happens, not when the holder is bound, so it reflects
        // later moves. During removal it may be NO_POSITION (-1), which the listener has to
        // tolerate.
        rlTodayCardRoot.setOnClickListener { todayCardItemClickListener.onClick(adapterPosition) }
    }
}
