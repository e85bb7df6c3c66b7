/*
 * A read-only tag chip that inflates a tag layout into itself and shows the given tag name, with
 * no click handling or selection state.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

class SocialDetailTagButton(context: Context, val tagName: String) : ConstraintLayout(context) {
    init {
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.item_feed_detail_tag, this, true)
        findViewById<TextView>(R.id.tv_social_detail_tag_title).text = tagName
    }
}
