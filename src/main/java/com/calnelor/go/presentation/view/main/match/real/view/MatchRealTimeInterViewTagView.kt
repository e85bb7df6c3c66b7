/*
 * Shows one interview tag: the constructor inflates the tag layout into this view and writes the
 * given text into its label, so the view is ready as soon as it is built.
 */
package com.calnelor.go.presentation.view.main.match.real.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class MatchRealTimeInterViewTagView(activity: Activity, interviewValue : String ) : ConstraintLayout(activity){
    init {
        LayoutInflater.from(activity).inflate(R.layout.item_match_real_time_interview_tag, this, true)

        val tvMatchRealtimeTag = findViewById<TextView>(R.id.tvMatchRealtimeTag)

        tvMatchRealtimeTag.text = interviewValue
    }
}
