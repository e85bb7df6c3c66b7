/*
 * Builds a single interview tag chip. The layout is inflated and its text is set once at
 * construction, so showing a different tag needs a new instance.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class EvalGradeInterViewTagView(activity: Activity, interviewValue: String) : ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.item_eval_grade_interview_tag, this, true)
        findViewById<TextView>(R.id.tvEvalGradeTag).text = interviewValue
    }


}
