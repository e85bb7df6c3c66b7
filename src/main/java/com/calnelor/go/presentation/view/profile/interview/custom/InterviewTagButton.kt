/*
 * Inflates the tag item layout into itself, shows a tag title, and keeps the tag's code for
 * callers to read.
 */
package com.calnelor.go.presentation.view.profile.interview.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

class InterviewTagButton(context: Context) : ConstraintLayout(context) {

    lateinit var code: String

    init {
        LayoutInflater.from(context).inflate(R.layout.item_interview_add_tag, this, true)
    }

    /**
     * Must run before code is read, because the lateinit field throws until it is set.
     */
    fun setTagInfo(tag: String, code: String) {
        this.code = code
        findViewById<TextView>(R.id.tv_tag_title).text = tag
    }

}
