/*
 * Caches a load-more row's button text and its dim overlay once at construction, and throws there
 * if either id is missing from the inflated layout.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

class SocialDetailRvReplyMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvFeedReplyMoreBtn: TextView = itemView.findViewById(R.id.tvFeedReplyMoreBtn)
    // 배드. 모두 동일
    val liFeedDetailBadContentDim: LinearLayout = itemView.findViewById(R.id.liFeedDetailBadContentDim)

}
