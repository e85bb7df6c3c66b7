/*
 * Builds a row of up to four badge slots from a list of badge items. The constructor stores the
 * activity and the list, inflates the layout into this view, and fills the slots in list order.
 * Each filled slot shows the badge's icon and name. Tapping either the icon or the name opens a
 * dialog with the badge name and description. An empty list hides the whole root container
 * instead.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.BadgeType
import com.calnelor.go.presentation.widget.WaltzBadgeDialog

/**
 * The activity is used both for inflating and as the owner of each badge dialog. The list is read
 * only once, during construction, so changing it later does not redraw the slots.
 */
class BadgeView(activity: Activity, badgeList: ArrayList<BadgeListItem>) : ConstraintLayout(activity) {
    val activity: Activity
    val badgeList: ArrayList<BadgeListItem>

    /**
     * Every field defaults to an empty string. badgeType is the key passed to BadgeType.getItem to
     * choose the icon, and badgeId is not read anywhere in this class.
     */
    data class BadgeListItem(
        val badgeDesc: String = "",
        val badgeType: String = "",
        val badgeId: String = "",
        val badgeName: String = ""
    )

    /**
     * Both fields are assigned before inflating and calling makeView, because makeView reads
     * badgeList and the click handlers capture activity.
     */
    init {
        this.activity = activity
        this.badgeList = badgeList
        // Passing true attaches the inflated children to this view, so this view's findViewById
        // calls can reach them.
        LayoutInflater.from(activity).inflate(R.layout.layout_custom_badge_view, this, true)
        makeView()
    }

    private fun makeView() {
        // With no badges, the root container is hidden and no slot is touched.
        if (badgeList.size == 0) {
            findViewById<ConstraintLayout>(R.id.liCustomBadgeViewRoot).visibility = View.GONE
            return
        }

        // The position in the list picks the slot: index 0 fills slot 01 and index 3 fills slot
        // 04. With six items, the items at indices 4 and 5 match no branch and are never shown.
        for ((i, badge) in badgeList.withIndex()) {
            when(i) {
                0 -> {
                    // This code only ever sets slot views to VISIBLE and never hides them, so
                    // unused slots keep whatever visibility the layout gives them.
                    findViewById<LinearLayout>(R.id.vCustomBadgeBox01).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge01).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCustomBadge01).visibility = View.VISIBLE
                    // The icon comes from the badge's type string mapped through BadgeType, and
                    // the name goes into the label.
                    findViewById<ImageView>(R.id.ivCustomBadge01).setImageResource(BadgeType.getItem(badge.badgeType).getIconResource())
                    findViewById<TextView>(R.id.tvCustomBadge01).text = badge.badgeName
                    // Each listener captures its own badge, so a tap shows that badge's name as
                    // the title and its description as the message. The icon listener below builds
                    // the same dialog, so either part of the slot responds.
                    findViewById<TextView>(R.id.tvCustomBadge01).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                    findViewById<ImageView>(R.id.ivCustomBadge01).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                }
                // Slot 02 repeats the slot 01 steps with its own view ids.
                1 -> {
                    findViewById<LinearLayout>(R.id.vCustomBadgeBox02).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge02).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCustomBadge02).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge02).setImageResource(BadgeType.getItem(badge.badgeType).getIconResource())
                    findViewById<TextView>(R.id.tvCustomBadge02).text = badge.badgeName
                    findViewById<TextView>(R.id.tvCustomBadge02).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                    findViewById<ImageView>(R.id.ivCustomBadge02).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                }
                // Slot 03 repeats the same steps for the third badge.
                2 -> {
                    findViewById<LinearLayout>(R.id.vCustomBadgeBox03).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge03).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCustomBadge03).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge03).setImageResource(BadgeType.getItem(badge.badgeType).getIconResource())
                    findViewById<TextView>(R.id.tvCustomBadge03).text = badge.badgeName
                    findViewById<TextView>(R.id.tvCustomBadge03).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                    findViewById<ImageView>(R.id.ivCustomBadge03).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                }
                // Slot 04 is the last slot, so it fills with the fourth badge and nothing further.
                3 -> {
                    findViewById<LinearLayout>(R.id.vCustomBadgeBox04).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge04).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCustomBadge04).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivCustomBadge04).setImageResource(BadgeType.getItem(badge.badgeType).getIconResource())
                    findViewById<TextView>(R.id.tvCustomBadge04).text = badge.badgeName
                    findViewById<TextView>(R.id.tvCustomBadge04).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                    findViewById<ImageView>(R.id.ivCustomBadge04).setOnClickListener {
                        WaltzBadgeDialog.Builder(activity)
                            .setTitle(badge.badgeName)
                            .setMessage(badge.badgeDesc)
                            .show()
                    }
                }
            }
        }
    }
}
