/*
 * Inflates the today-card user-info tag layout into itself and writes tagName into its text view;
 * the text is set only once, at construction.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class TodayCardItemUserInfoTagView(val activity: Activity, val tagName: String) : ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_custom_today_card_user_info_tag, this, true)
        findViewById<TextView>(R.id.tvTodayCardAddUserInfo).text = tagName
    }
}
