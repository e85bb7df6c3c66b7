/*
 * Holds the child views of one content row in a RecyclerView. Each view is looked up once through
 * findViewById when the holder is built, so the adapter reuses the references on every rebind
 * instead of searching the tree again. Each property is a non-null val whose declared type sets
 * findViewById's generic type, so a missing id fails at construction and a view of another class
 * fails with a cast error. The holder has no behavior of its own.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R

import de.hdodenhof.circleimageview.CircleImageView

class SocialDetailRvContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Lookups run in declaration order inside the constructor, so the first missing id stops
     * construction before later fields are assigned.
     */
    val clSocialDetailSnackBarRoot: ConstraintLayout = itemView.findViewById(R.id.clSocialDetailSnackBarRoot)
    val ivSocialDetailIcon: ImageView = itemView.findViewById(R.id.ivSocialDetailIcon)
    val tvSocialDetailMessage: TextView = itemView.findViewById(R.id.tvSocialDetailMessage)
    val tvSocialDetailRejectComment: TextView = itemView.findViewById(R.id.tvSocialDetailRejectComment)

    /**
     * Names here mix snake case and camel case, but each one matches its layout id, which helps
     * when searching the layout for a view.
     */
    val civ_social_detail_profile_photo: CircleImageView = itemView.findViewById(R.id.civ_social_detail_profile_photo)
    val iv_social_detail_profile_grade: ImageView = itemView.findViewById(R.id.iv_social_detail_profile_grade)
    val tv_social_detail_profile_name: TextView = itemView.findViewById(R.id.tv_social_detail_profile_name)
    val tvSocialDetailCreateTime: TextView = itemView.findViewById(R.id.tvSocialDetailCreateTime)
    val ivSocialDetailMoreBtn: ImageView = itemView.findViewById(R.id.ivSocialDetailMoreBtn)
    val liSocialDetailBadgeRoot: LinearLayout = itemView.findViewById(R.id.liSocialDetailBadgeRoot)
    val tv_social_detail_job: TextView = itemView.findViewById(R.id.tv_social_detail_job)
    val tvSocialDetailInspMark: TextView = itemView.findViewById(R.id.tvSocialDetailInspMark)

    val ivSocialDetailCharmBtn: ImageView = itemView.findViewById(R.id.ivSocialDetailCharmBtn)
    val ivSocialDetailStory: ImageView = itemView.findViewById(R.id.ivSocialDetailStory)
    val tvSocialDetailDistance: TextView = itemView.findViewById(R.id.tvSocialDetailDistance)

    val tv_social_detail_req_open_profile: TextView = itemView.findViewById(R.id.tv_social_detail_req_open_profile)

    /**
     * The photo pager and the tab indicator are fetched as separate views, and nothing in this
     * holder attaches one to the other.
     */
    val vpSocialDetailPhoto: ViewPager = itemView.findViewById(R.id.vpSocialDetailPhoto)
    val tabSocialDetailIndicatorLayout: TabLayout = itemView.findViewById(R.id.tabSocialDetailIndicatorLayout)

    val fblSocialDetailTagSelect: FlexboxLayout = itemView.findViewById(R.id.fblSocialDetailTagSelect)
    // 컨텐츠
    val tv_social_detail_content_title: TextView = itemView.findViewById(R.id.tv_social_detail_content_title)
    val tv_social_detail_party_content: TextView = itemView.findViewById(R.id.tv_social_detail_party_content)
    val liSocialDetailEmojiRoot: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmojiRoot)
    /**
     * The seven emoji slots are kept as separate fields rather than a list, so code that loops
     * over them must name each one.
     */
    val liSocialDetailEmoji01: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji01)
    val liSocialDetailEmoji02: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji02)
    val liSocialDetailEmoji03: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji03)
    val liSocialDetailEmoji04: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji04)
    val liSocialDetailEmoji05: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji05)
    val liSocialDetailEmoji06: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji06)
    val liSocialDetailEmoji07: LinearLayout = itemView.findViewById(R.id.liSocialDetailEmoji07)
    /**
     * Unlike its neighbors, this field's name differs from its snake-case id, so the layout must
     * be searched by the id form.
     */
    val rlSocialDetailAdviceReqSecretProfileRoot: RelativeLayout = itemView.findViewById(R.id.rl_social_detail_advice_req_secret_profile_root)
    val tvFeedDetailMyFeedTag: TextView = itemView.findViewById(R.id.tvFeedDetailMyFeedTag)
    val feedBookMark: ImageView = itemView.findViewById(R.id.feedBookMark)
    /**
     * The reply holders expose a field with this same name and id, but they share no common type
     * here, so code that dims rows handles each holder class separately.
     */
    val liFeedDetailBadContentDim: LinearLayout = itemView.findViewById(R.id.liFeedDetailBadContentDim)

}
