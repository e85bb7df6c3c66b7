/*
 * Builds a profile row from an inflated layout: the constructor inflates it into this view and
 * fills it once, marking the required indicator, setting the title and showing the subtitle block
 * only when there is text. Callers can then append their own views to the row's button container.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

class ProfileButton(private val activity: Activity, private val isNeed: Boolean, private val title: String, private val subTitle: String? = null) : ConstraintLayout(activity){

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_profile_fragment_button, this, true)
        makeView()
    }

    private fun makeView() {
        findViewById<ImageView>(R.id.ivProfileFragmentButtonNeed).isSelected = isNeed

        findViewById<TextView>(R.id.tvProfileFragmentButtonTitle).text = title

        // Null and empty subtitles are handled alike, with both the wrapper and the text hidden so
        // no blank gap remains.
        if (subTitle.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.liProfileFragmentButtonSubRoot).visibility = View.GONE
            findViewById<TextView>(R.id.tvProfileFragmentButtonSubTitle).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.liProfileFragmentButtonSubRoot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProfileFragmentButtonSubTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProfileFragmentButtonSubTitle).text = subTitle
        }
    }

    /**
     * Each call appends after earlier ones, so added views keep call order.
     */
    fun addBtnLayout(btnLayoutView : View) {
        findViewById<LinearLayout>(R.id.liProfileFragmentButtonBtnRoot).addView(btnLayoutView)
    }

    interface ClickListener{
        fun onClickDialog(isLock : Boolean)
    }
}
