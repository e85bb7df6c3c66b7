/*
 * Shows profile items in a RecyclerView and uses DiffUtil, so only rows whose key or displayed
 * fields change are moved or rebound when a new list arrives through ListAdapter's submitList.
 * onCreateViewHolder inflates a single row layout and wraps it in RvRequestListItemViewHolder.
 * That holder looks up its views once and forwards row taps to the RequestItemClickListener given
 * to the adapter. onBindViewHolder maps each field of the item at the bound position onto those
 * views, showing or hiding each part depending on whether its value is present.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.frag.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CharmGrade
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.remote.model.msg.SelectOpenProfileListItem
import java.net.URL

class ConfirmMyProfileListAdapter(private val requestItemClickListener: RequestItemClickListener) :
    ListAdapter<SelectOpenProfileListItem, RecyclerView.ViewHolder>(
        REPO_COMPARATOR
    ) {
    companion object {
        /**
         * photoItemKey decides identity: two items with equal keys count as the same row, which is
         * kept and possibly rebound rather than removed and inserted. areContentsTheSame then
         * decides whether that row is rebound.
         */
        private val REPO_COMPARATOR =
            object : DiffUtil.ItemCallback<SelectOpenProfileListItem>() {
                override fun areItemsTheSame(
                    oldItem: SelectOpenProfileListItem,
                    newItem: SelectOpenProfileListItem
                ): Boolean = oldItem.photoItemKey == newItem.photoItemKey

                // Only the fields listed here count as a content change.
                override fun areContentsTheSame(
                    oldItem: SelectOpenProfileListItem,
                    newItem: SelectOpenProfileListItem
                ): Boolean {
                    // Photo URLs are compared by path only, ignoring query strings
                    val oldSPhotoUrl: String =
                        if (oldItem.sPhotoUrl.isNullOrEmpty()) "" else URL(oldItem.sPhotoUrl).path
                    val newSPhotoUrl: String =
                        if (newItem.sPhotoUrl.isNullOrEmpty()) "" else URL(newItem.sPhotoUrl).path
                    return oldSPhotoUrl == newSPhotoUrl
                            && oldItem.expireDay == newItem.expireDay
                            && oldItem.gradeCode == newItem.gradeCode
                            && oldItem.nic == newItem.nic
                            && oldItem.age == newItem.age
                            && oldItem.addr == newItem.addr
                            && oldItem.badgeYn == newItem.badgeYn
                            && oldItem.openUserProfileViewCountText == newItem.openUserProfileViewCountText
                            && oldItem.profileViewYn == newItem.profileViewYn
                            && oldItem.userInfo1 == newItem.userInfo1
                            && oldItem.userInfo2 == newItem.userInfo2
                            && oldItem.photoBlurYn == newItem.photoBlurYn
                            && oldItem.badgeCount == newItem.badgeCount
                }
            }
    }

    /**
     * The row is inflated without a parent, so the root's XML layout params are not applied. The
     * explicit MATCH_PARENT by WRAP_CONTENT params make the row span the list width.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = RvRequestListItemViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_confirm_profile_list, null, false).apply {
            layoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
        }, requestItemClickListener
    )

    /**
     * onCreateViewHolder creates only RvRequestListItemViewHolder, so this cast always matches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RvRequestListItemViewHolder).apply {
            val item = getItem(position)
            // An empty or null URL loads the placeholder drawable straight through Glide.
            // Otherwise loadCache receives the blur flag, the corner radius from the
            // social_date_round dimension and the same placeholder.
            if (item.sPhotoUrl.isNullOrEmpty()) Glide.with(this.ivConfirmMyProfileCircleProfile.context)
                .load(R.drawable.ic_empty_profile_photo)
                .into(this.ivConfirmMyProfileCircleProfile)
            else this.ivConfirmMyProfileCircleProfile.loadCache(
                url = item.sPhotoUrl,
                isBlur = item.photoBlurYn.isBoolean(),
                cornerRoundPx = this.ivConfirmMyProfileCircleProfile.context.resources.getDimensionPixelSize(
                    R.dimen.social_date_round
                ),
                sampling = 1,
                drawableIdPlaceholder = R.drawable.ic_empty_profile_photo
            )
            this.tvConfirmMyProfileExpire.apply {
                // INVISIBLE keeps the badge's space in the layout, so the row does not shift. An
                // expireDay of "3" shows "D-3".
                if (item.expireDay.isNullOrEmpty()) visibility = View.INVISIBLE
                else visibility = View.VISIBLE
                text = "D-${item.expireDay}"
            }
            this.tvConfirmMyProfileItemUserInfo01.text = item.userInfo1
            this.ivConfirmMyProfileCharm.apply {
                // GONE, unlike INVISIBLE, frees the icon's space. A non-empty code is looked up in
                // CharmGrade, and its icon becomes the background.
                if (item.gradeCode.isNullOrEmpty()) visibility = View.GONE
                else {
                    val gradeItem = CharmGrade.getItem(item.gradeCode)
                    visibility = View.VISIBLE
                    setBackgroundResource(gradeItem.icon)
                }
            }
            this.liConfirmMyProfileHasBadgeRoot.apply {
                if (item.badgeYn.isBoolean()) {
                    visibility = View.VISIBLE
                    // A null or non-numeric count such as "abc" parses to 0, which hides the
                    // container.
                    var badges = item.badgeCount?.toIntOrNull() ?: 0
                    if (badges == 0) {
                        visibility = View.GONE
                        removeAllViews()
                    } else {
                        visibility = View.VISIBLE
                        // Holders are recycled, so without this clear the icons from an earlier
                        // item would stay and new ones would be added after them.
                        removeAllViews()
                        // The post-decrement loop runs once per badge: for "3" it checks 3, 2 and
                        // 1 and adds three icons, each with a 2dp right margin.
                        while (badges-- > 0) addView(ImageView(this.context).apply {
                            setImageDrawable(context.getDrawable(R.drawable.ic_badge_card_16))
                            layoutParams =
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    setMargins(0, 0, DeviceUtil.dpToPx(liConfirmMyProfileHasBadgeRoot.context, 2), 0)
                                }
                        })
                    }
                } else visibility = View.GONE
            }
            // This count is parsed with the same fallback as above, so an unparsable value hides
            // the label. A count of 2 shows the profile_insp_state_22 string followed by " 2".
            val inspectionCount: Int = item.badgeCount?.toIntOrNull() ?: 0
            this.tvConfirmMyProfileHasInsp.apply {
                if (inspectionCount == 0) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.profile_insp_state_22) + " $inspectionCount"
                }
            }
            this.tvConfirmMyProfileItemUserInfo02.text = item.userInfo2
            this.tvConfirmMyProfileOpenCount.apply {
                // Only null hides the label. An empty string still makes it visible with empty
                // text.
                item.openUserProfileViewCountText?.let {
                    visibility = View.VISIBLE
                    text = it
                } ?: run { visibility = View.GONE }
            }
            this.tvConfirmMyProfileIsAccept.apply {
                // The label is visible only when isBoolean() returns true for profileViewYn.
                if (item.profileViewYn.isBoolean()) visibility = View.VISIBLE
                else visibility = View.GONE
            }
        }
    }

    /**
     * Every view reference is resolved once, when the holder is created, so binding does no
     * lookups.
     */
    class RvRequestListItemViewHolder(itemView: View, requestItemClickListener: RequestItemClickListener) :
        RecyclerView.ViewHolder(itemView) {
        var clConfirmMyProfileRoot: ConstraintLayout = itemView.findViewById(R.id.clConfirmMyProfileRoot)
        var ivConfirmMyProfileCircleProfile: ImageView = itemView.findViewById(R.id.ivConfirmMyProfileCircleProfile)
        var tvConfirmMyProfileExpire: TextView = itemView.findViewById(R.id.tvConfirmMyProfileExpire)
        var tvConfirmMyProfileItemUserInfo01: TextView = itemView.findViewById(R.id.tvConfirmMyProfileItemUserInfo01)
        var ivConfirmMyProfileCharm: ImageView = itemView.findViewById(R.id.ivConfirmMyProfileCharm)
        var liConfirmMyProfileHasBadgeRoot: LinearLayout = itemView.findViewById(R.id.liConfirmMyProfileHasBadgeRoot)
        var tvConfirmMyProfileItemUserInfo02: TextView = itemView.findViewById(R.id.tvConfirmMyProfileItemUserInfo02)
        var tvConfirmMyProfileOpenCount: TextView = itemView.findViewById(R.id.tvConfirmMyProfileOpenCount)
        var tvConfirmMyProfileIsAccept: TextView = itemView.findViewById(R.id.tvConfirmMyProfileIsAccept)
        var tvConfirmMyProfileHasInsp: TextView = itemView.findViewById(R.id.tvConfirmMyProfileHasInsp)

        init {
            // adapterPosition is read when the tap happens, not when the holder is built. The
            // listener therefore gets the row's current position even after the list has changed.
            clConfirmMyProfileRoot.setOnClickListener { requestItemClickListener.clickedPosition(adapterPosition) }
        }
    }

    /**
     * Row taps reach implementers through clickedPosition. clickListItemGroup additionally passes
     * a ServiceSocialType and a referenced service row number.
     */
    interface RequestItemClickListener {
        fun clickedPosition(position: Int)
        fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String)
    }
}
