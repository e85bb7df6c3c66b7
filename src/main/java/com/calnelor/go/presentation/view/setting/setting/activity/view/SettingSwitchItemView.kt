/*
 * Builds one settings row by inflating a layout into itself, filling in the title and text, and
 * drawing a switch image for an on/off state it holds. A tap on the row flips the state, redraws
 * the switch, then reports the new state to the listener. Calling setSwitchOnOff directly changes
 * the state without notifying the listener.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class SettingSwitchItemView(
    val activity: Activity,
    val title: String,
    val text: String,
    private var isCheck: Boolean = false,
    private val settingSwitchClickListener: SettingSwitchClickListener
): ConstraintLayout(activity) {

    init {
        // With attachToRoot true, the views become children of this layout, so the findViewById
        // lookups below depend on this running first.
        LayoutInflater.from(activity).inflate(R.layout.item_setting_alarm, this, true)
        findViewById<TextView>(R.id.tvSettingAlarmItemTitle).text = title
        findViewById<TextView>(R.id.tvSettingAlarmItemText).text = text

        setSwitchOnOff(isCheck)

        findViewById<LinearLayout>(R.id.liSettingAlarmItemClickRoot).setOnClickListener {
            setSwitchOnOff(!this.isCheck)
            // The state is flipped before the callback, so the listener receives the new value.
            settingSwitchClickListener.onItemClick(this.isCheck)
        }
    }

    fun setSwitchOnOff(isCheck: Boolean) {
        this.isCheck = isCheck

        if (isCheck) {
            findViewById<ImageView>(R.id.ivSettingAlarmItemSwitch).setImageResource(R.drawable.switch_on)
        } else {
            findViewById<ImageView>(R.id.ivSettingAlarmItemSwitch).setImageResource(R.drawable.switch_off)
        }
    }

    fun isLastItem(isLastItem: Boolean) {
        findViewById<ImageView>(R.id.ivSettingAlarmItemDivider).visibility =
            if (isLastItem) View.GONE else View.VISIBLE
    }


    interface SettingSwitchClickListener {
        fun onItemClick(isClick: Boolean)
    }
}
