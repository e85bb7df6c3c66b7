/*
 * A header view that shows a fixed title and, only when subMessage is non-empty, a secondary
 * message row; both are set once at construction from constructor arguments.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class ProfileTitle(private val activity: Activity, private val title: String, private val subMessage: String? = null) :
    ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_profile_fragment_title, this, true)

        makeView()
    }

    private fun makeView(){
        findViewById<TextView>(R.id.tvLayoutProfileTitle).text = title

        // Both null and "" hide the whole sub layout rather than showing an empty line.
        if(subMessage.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.liLayoutProfileSubLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.liLayoutProfileSubLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLayoutProfileSubMessage).text = subMessage
        }
    }


}
