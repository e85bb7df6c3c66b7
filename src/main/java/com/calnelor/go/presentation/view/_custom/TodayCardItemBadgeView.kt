/*
 * Inflates the today-card badge layout into itself and sets nothing else, so that layout alone
 * decides what appears.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class TodayCardItemBadgeView(
    val activity: Activity
) : ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_custom_today_card_item_badge, this, true)

    }
}
