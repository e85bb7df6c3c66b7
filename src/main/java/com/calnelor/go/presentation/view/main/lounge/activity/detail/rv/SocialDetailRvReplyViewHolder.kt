/*
 * Caches the views of one reply row in the social detail list, finding each by id once when the
 * holder is created, so the binding code can set the reply's thumbnail, title, date, extra info,
 * heart icon and own-reply text without searching the view tree again.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.detail.rv

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

import de.hdodenhof.circleimageview.CircleImageView

class SocialDetailRvReplyViewHolder(itemView: View, feedDetailRvItemClickListener: FeedDetailRvItemClickListener) : RecyclerView.ViewHolder(itemView) {
    val civSocialDetailReplyThumbnail: CircleImageView = itemView.findViewById(R.id.civSocialDetailReplyThumbnail)
    val tvSocialDetailReplyTitle:TextView  = itemView.findViewById(R.id.tvSocialDetailReplyTitle)
    val tvSocialDetailReplyCreateDate:TextView = itemView.findViewById(R.id.tvSocialDetailReplyCreateDate)
    val tvSocialDetailReplySubInfo: TextView = itemView.findViewById(R.id.tvSocialDetailReplySubInfo)
    val ivSocialDetailReplyHart: ImageView = itemView.findViewById(R.id.ivSocialDetailReplyHart)

    val tvSocialDetailReplyMyReply: TextView = itemView.findViewById(R.id.tvSocialDetailReplyMyReply)
}
