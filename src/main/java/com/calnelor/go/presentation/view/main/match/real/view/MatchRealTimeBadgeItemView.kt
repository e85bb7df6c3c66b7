/*
 * Builds one badge row from a badge item that may be null. The row layout is inflated into this
 * view at construction, and makeView then fills the icon and title from the item and attaches a
 * click that opens a badge dialog showing the badge name and description. Callers must check
 * makeView's result before adding the view.
 */
package com.calnelor.go.presentation.view.main.match.real.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.BadgeType
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.BadgeListItem
import com.calnelor.go.presentation.widget.WaltzBadgeDialog

class MatchRealTimeBadgeItemView(
    val activity: Activity,
    private val badgeListItem: BadgeListItem?
) : ConstraintLayout(activity){
    private val itemRootView: View =
        LayoutInflater.from(activity).inflate(R.layout.item_match_real_time_badge_list, this, true)

    private val liMatchRealtimeBadgeRoot : LinearLayout = itemRootView.findViewById(R.id.liMatchRealtimeBadgeRoot)
    private val ivMatchRealtimeBadge : ImageView = itemRootView.findViewById(R.id.ivMatchRealtimeBadge)
    private val tvMatchRealtimeBadgeTitle : TextView = itemRootView.findViewById(R.id.tvMatchRealtimeBadgeTitle)

    /**
     * Returns this with the row hidden when the item is null, but returns null when the item has
     * an empty badge type, so the caller can leave that badge out.
     */
    fun makeView() : MatchRealTimeBadgeItemView? {
        badgeListItem?.run {
            itemRootView.visibility = View.VISIBLE

            // The row has already been made visible before this check, so a null return leaves a
            // visible but unfilled view behind.
            if(badgeListItem.badgeType.isEmpty()) {
                return null
            }
            ivMatchRealtimeBadge.setImageResource(BadgeType.getItem(badgeListItem.badgeType).getIconResource())
            tvMatchRealtimeBadgeTitle.text = badgeListItem.badgeName
            liMatchRealtimeBadgeRoot.setOnClickListener {
                WaltzBadgeDialog.Builder(activity)
                    .setTitle(badgeListItem.badgeName)
                    .setMessage(badgeListItem.badgeDesc)
                    .show()
            }
        } ?: kotlin.run {
            // INVISIBLE rather than GONE keeps the row's space in the parent layout.
            itemRootView.visibility = View.INVISIBLE
        }

        return this
    }
}
