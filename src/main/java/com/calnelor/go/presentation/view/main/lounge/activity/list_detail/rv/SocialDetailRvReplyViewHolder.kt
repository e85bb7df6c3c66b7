/*
 * Holds the child views of one reply row in a RecyclerView list, looked up once by id when the
 * holder is built so an adapter can bind each reply without searching the view tree again.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

import de.hdodenhof.circleimageview.CircleImageView

class SocialDetailRvReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each property is declared non-null, so if the inflated row layout lacks any of these ids,
     * Kotlin's null check makes construction fail with a NullPointerException rather than failing
     * later during binding.
     */
    val civSocialDetailReplyThumbnail: CircleImageView = itemView.findViewById(R.id.civSocialDetailReplyThumbnail)
    val tvSocialDetailReplyTitle: TextView = itemView.findViewById(R.id.tvSocialDetailReplyTitle)
    val tvSocialDetailReplyCreateDate: TextView = itemView.findViewById(R.id.tvSocialDetailReplyCreateDate)
    val tvSocialDetailReplySubInfo: TextView = itemView.findViewById(R.id.tvSocialDetailReplySubInfo)
    val ivSocialDetailReplyHart: ImageView = itemView.findViewById(R.id.ivSocialDetailReplyHart)
    val ivSocialDetailIsNotClickHart: ImageView = itemView.findViewById(R.id.ivSocialDetailIsNotClickHart)

    /**
     * Groups the creator-related views below, so the whole block can be shown or hidden through
     * one view.
     */
    val liSocialDetailReplyCreatorRoot: LinearLayout = itemView.findViewById(R.id.liSocialDetailReplyCreatorRoot)
    val tvSocialDetailReplyMyReply: TextView = itemView.findViewById(R.id.tvSocialDetailReplyMyReply) //작성자 태그
    val tvSocialDetailReplyMyReplyDate: TextView = itemView.findViewById(R.id.tvSocialDetailReplyMyReplyDate)//작성자 시간
    val tvFeedReplyTagMyReply: TextView = itemView.findViewById(R.id.tvFeedReplyTagMyReply)//작성자 태그 tag

    val liFeedDetailBadContentDim: LinearLayout = itemView.findViewById(R.id.liFeedDetailBadContentDim)
}
