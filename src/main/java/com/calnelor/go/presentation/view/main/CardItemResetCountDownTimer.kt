/*
 * Counts the reset time down on the main toolbar, redrawing the heart event label every second.
 * When it finishes, it hides the label and asks the lounge feed to reload its reward info.
 */
package com.calnelor.go.presentation.view.main

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.utils.DateUtil

class CardItemResetCountDownTimer(
    private val time: Long,
    private val activity: MainActivity
): CountDownTimer(
    time,
    1000
) {

    override fun onTick(millisUntilFinished: Long) {
        // Below 3,600,000 ms (one hour) the pattern drops hours; at one hour or more HH is
        // included.
        val resultTime = if (millisUntilFinished < 1000 * 60 * 60) {
            "mm:ss"
        } else {
            "HH:mm:ss"
        }

        activity.findViewById<TextView>(R.id.tvMainToolbarHeartEventTime).text = "🕑 " + DateUtil.getTimeToCustomPattern(millisUntilFinished, resultTime)
    }

    override fun onFinish() {
        activity.findViewById<TextView>(R.id.tvMainToolbarHeartEventTime).visibility = View.GONE
        // Skipped quietly when the lounge fragment or its feed list is null.
        activity.loungeFragment?.feedListFragment?.selectLoungeRewardRegistInfo()
    }

}
