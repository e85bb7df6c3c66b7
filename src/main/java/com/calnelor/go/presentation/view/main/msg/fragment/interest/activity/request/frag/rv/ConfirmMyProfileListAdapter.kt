/*
 * Shows a RecyclerView list of SelectOpenProfileListItem rows, each with a photo, an expiry label,
 * a grade icon, badge icons, counts and an accept label. Items arrive through ListAdapter's
 * submitList into currentList, and the DiffUtil callback decides which rows are rebound.
 * onCreateViewHolder inflates a row and builds a holder that looks up its views once.
 * onBindViewHolder writes one item's fields into those views. A tap on a row's root layout reports
 * the holder's position to the RequestItemClickListener passed in.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag.rv

import android.app.Activity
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

class ConfirmMyProfileListAdapter(
    private val activity: Activity,
    private val requestItemClickListener: RequestItemClickListener
) : ListAdapter<SelectOpenProfileListItem, RecyclerView.ViewHolder>(REPO_COMPARATOR) {
    companion object {
        /**
         * Rows count as the same item when their photoItemKey values match; areContentsTheSame
         * then decides whether a matched row must be rebound.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<SelectOpenProfileListItem>() {
            override fun areItemsTheSame(
                oldItem: SelectOpenProfileListItem,
                newItem: SelectOpenProfileListItem
            ): Boolean {
                return oldItem.photoItemKey == newItem.photoItemKey
            }

            override fun areContentsTheSame(
                oldItem: SelectOpenProfileListItem,
                newItem: SelectOpenProfileListItem
            ): Boolean {
                // Photo URLs are compared by path only, ignoring host and query
                val old = if (!oldItem.sPhotoUrl.isNullOrEmpty()) URL(oldItem.sPhotoUrl).path else ""
                // A non-empty value that java.net.URL cannot parse throws MalformedURLException
                // from this constructor.
                val new = if (!newItem.sPhotoUrl.isNullOrEmpty()) URL(newItem.sPhotoUrl).path else ""
                // Every listed field must be equal for the row to be skipped; a change in any one
                // of them, such as badgeCount going from "2" to "3", rebinds the row.
                return old == new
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With a null parent, the root's layout attributes from XML are not applied, so the next
        // statement gives the row full width and content height.
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_confirm_profile_list, null, false)
        layout.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT

        )
        return RvRequestListItemViewHolder(layout, requestItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only this holder type for every view
        // type.
        val rv = holder as RvRequestListItemViewHolder

        val li = currentList[position]

        // The blur flag is parsed once and used only for the network photo; the placeholder
        // drawable is loaded without it.
        val blurYn = li.photoBlurYn.isBoolean()
        if (li.sPhotoUrl.isNullOrEmpty()) {
            Glide.with(rv.ivConfirmMyProfileCircleProfile.context)
                .load(R.drawable.ic_empty_profile_photo)
                .into(rv.ivConfirmMyProfileCircleProfile)
        } else {
            // The rounding radius is read from a dimension resource, so it is in pixels for the
            // current screen density.
            val cornerRadius = rv.ivConfirmMyProfileCircleProfile.context.resources.getDimensionPixelSize(
                R.dimen.social_date_round)
            rv.ivConfirmMyProfileCircleProfile.loadCache(
                li.sPhotoUrl,
                blurYn,
                cornerRoundPx = cornerRadius,
                sampling = 1,
                drawableIdPlaceholder = R.drawable.ic_empty_profile_photo
            )
        }
        rv.tvConfirmMyProfileExpire.run {
            if (li.expireDay.isNullOrEmpty()) {
                // INVISIBLE keeps the label's space in the layout, so neighbouring views don't
                // shift between rows with and without an expiry; for expireDay "3" the label reads
                // "D-3".
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
            text = "D-${li.expireDay}"
        }
        rv.tvConfirmMyProfileItemUserInfo01.text = li.userInfo1
        rv.ivConfirmMyProfileCharm.apply {
            if (li.gradeCode.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                val div = CharmGrade.getItem(li.gradeCode)
                visibility = View.VISIBLE
                setBackgroundResource(div.icon)
            }
        }
        // A missing or non-numeric count becomes 0; for example "3" gives 3 badge icons and "abc"
        // gives none.
        val badgePutLength = li.badgeCount?.toIntOrNull() ?: 0
        // Holders are recycled, so old icons are removed before new ones are added; without
        // removeAllViews a row would keep the icons of the item it showed before.
        rv.liConfirmMyProfileHasBadgeRoot.run {
            if (li.badgeYn.isBoolean()) {
                visibility = View.VISIBLE
                if (badgePutLength == 0) {
                    visibility = View.GONE
                    removeAllViews()
                } else {
                    visibility = View.VISIBLE
                    removeAllViews()
                    (0 until badgePutLength).forEach { _ ->
                        ImageView(context).apply {
                            setImageDrawable(context.getDrawable(R.drawable.ic_badge_card_16))
                            // Each icon gets a 2 dp right margin, converted to pixels, to space
                            // the icons in the row.
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                setMargins(0, 0, DeviceUtil.dpToPx(context, 2), 0)
                            }
                        }.run {
                            addView(this)
                        }
                    }
                }
            } else {
                // When badgeYn is false the row is only hidden and its children stay; the next
                // bind that shows badges clears them first.
                visibility = View.GONE
            }
        }
        // This label depends only on the parsed count, not on badgeYn, so it can show while the
        // badge icons are hidden; a count of 2 gives the string resource followed by " 2".
        badgePutLength.run {
            if (this == 0) {
                rv.tvConfirmMyProfileHasInsp.visibility = View.GONE
            } else {
                rv.tvConfirmMyProfileHasInsp.visibility = View.VISIBLE
                rv.tvConfirmMyProfileHasInsp.text = "${rv.tvConfirmMyProfileHasInsp.context.getString(R.string.profile_insp_state_22)} $this"
            }
        }
        rv.tvConfirmMyProfileItemUserInfo02.text = li.userInfo2

        li.openUserProfileViewCountText.run {
            // Only null hides the count; an empty string keeps the view visible with no text.
            if (this == null) {
                rv.tvConfirmMyProfileOpenCount.visibility = View.GONE
            } else {
                rv.tvConfirmMyProfileOpenCount.visibility = View.VISIBLE
                rv.tvConfirmMyProfileOpenCount.text = this
            }
        }
        rv.tvConfirmMyProfileIsAccept.run {
            if (li.profileViewYn.isBoolean()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Holds the row's views found once at creation, so each bind avoids repeated findViewById
     * lookups.
     */
    class RvRequestListItemViewHolder(itemView: View, requestItemClickListener: RequestItemClickListener) : RecyclerView.ViewHolder(itemView) {
        var clConfirmMyProfileRoot: ConstraintLayout
        var ivConfirmMyProfileCircleProfile: ImageView
        var tvConfirmMyProfileExpire: TextView
        var tvConfirmMyProfileItemUserInfo01: TextView
        var ivConfirmMyProfileCharm: ImageView
        var liConfirmMyProfileHasBadgeRoot: LinearLayout
        var tvConfirmMyProfileItemUserInfo02: TextView
        var tvConfirmMyProfileOpenCount: TextView
        var tvConfirmMyProfileIsAccept: TextView
        var tvConfirmMyProfileHasInsp: TextView

        init {
            clConfirmMyProfileRoot = itemView.findViewById(R.id.clConfirmMyProfileRoot)
            ivConfirmMyProfileCircleProfile = itemView.findViewById(R.id.ivConfirmMyProfileCircleProfile)
            tvConfirmMyProfileExpire = itemView.findViewById(R.id.tvConfirmMyProfileExpire)
            tvConfirmMyProfileItemUserInfo01 = itemView.findViewById(R.id.tvConfirmMyProfileItemUserInfo01)
            ivConfirmMyProfileCharm = itemView.findViewById(R.id.ivConfirmMyProfileCharm)
            liConfirmMyProfileHasBadgeRoot = itemView.findViewById(R.id.liConfirmMyProfileHasBadgeRoot)
            tvConfirmMyProfileItemUserInfo02 = itemView.findViewById(R.id.tvConfirmMyProfileItemUserInfo02)
            tvConfirmMyProfileOpenCount = itemView.findViewById(R.id.tvConfirmMyProfileOpenCount)
            tvConfirmMyProfileIsAccept = itemView.findViewById(R.id.tvConfirmMyProfileIsAccept)
            tvConfirmMyProfileHasInsp = itemView.findViewById(R.id.tvConfirmMyProfileHasInsp)

            clConfirmMyProfileRoot.setOnClickListener {
                // adapterPosition is read when the tap happens, so it matches the row's place
                // after list updates; it is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound to an item.
                requestItemClickListener.clickedPosition(adapterPosition)
            }
        }
    }

    /**
     * The activity or fragment that owns the list implements this to receive row taps;
     * clickedPosition gets the adapter position of the tapped row.
     */
    interface RequestItemClickListener {
        fun clickedPosition(position: Int)
        fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String)
    }
}
