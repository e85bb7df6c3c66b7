/*
 * Builds one complaint-reason tag by inflating its item layout into itself and showing the title;
 * the code is only stored for callers to read.
 */
package com.calnelor.go.presentation.view.profile.activity.complain.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

@SuppressLint("ViewConstructor")
class ProfileComplainReasonTagView (activity: Activity
                                    , val tagCode: String
                                    , val tagTitle: String
): ConstraintLayout(activity) {

    init {
        // Attaching with true makes this ConstraintLayout the layout's parent, so the findViewById
        // below can find the title.
        LayoutInflater.from(context).inflate(R.layout.item_profile_complain_tag, this, true)

        findViewById<TextView>(R.id.tvProfileComplainTagTitle).text = tagTitle
    }

}
