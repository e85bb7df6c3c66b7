/*
 * Renders one badge row from a BadgeListItem. The layout is inflated when the view is built, and
 * then makeView fills in the icon and title and sets a tap handler that opens a dialog showing the
 * badge name and description. Callers must call makeView and use what it returns, because a null
 * result means the badge should be left out.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.BadgeType
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.BadgeListItem
import com.calnelor.go.presentation.widget.WaltzBadgeDialog

class EvalGradeBadgeItemView(
    val activity: Activity,
    private val badgeListItem: BadgeListItem?
) : ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.item_eval_grade_badge_list, this, true)
    }

    fun makeView(): EvalGradeBadgeItemView? {

        badgeListItem?.apply {
            findViewById<LinearLayout>(R.id.liEvalGradeBadgeRoot).visibility = View.VISIBLE

            // A badge with no type returns null even though the root was already made visible, so
            // the caller must drop this view.
            if (badgeType.isNullOrEmpty()) {
                return null
            }

            findViewById<ImageView>(R.id.ivEvalGradeBadge).setImageResource(
                BadgeType.getItem(badgeType).getIconResource()
            )
            findViewById<TextView>(R.id.tvEvalGradeBadgeTitle).text = badgeName
            findViewById<LinearLayout>(R.id.liEvalGradeBadgeRoot).setOnClickListener {
                WaltzBadgeDialog.Builder(activity)
                    .setTitle(this@EvalGradeBadgeItemView.badgeListItem!!.badgeName ?: "")
                    .setMessage(this@EvalGradeBadgeItemView.badgeListItem!!.badgeDesc ?: "")
                    .show()

            }
        } ?: kotlin.run {
            // A null item still returns the view but hides its root with INVISIBLE, so the row
            // stays as a blank slot that still takes up layout space.
            findViewById<LinearLayout>(R.id.liEvalGradeBadgeRoot).visibility = View.INVISIBLE
        }

        return this
    }

}
