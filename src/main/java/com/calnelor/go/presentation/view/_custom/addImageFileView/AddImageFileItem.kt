/*
 * A single image slot that inflates its own layout and switches between two states: setImage shows
 * a rounded image with a visible close button, and setCloseImage hides that button again.
 * isShowImage records the current state so the owner can decide what a click does, and the close
 * button reports the slot's fixed construction position to the listener.
 */
package com.calnelor.go.presentation.view._custom.addImageFileView

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.extension.localLoadRadius

class AddImageFileItem(
    private val activity: Activity,
    private val position: Int,
    private val addImageFileItemClickListener: AddImageFileItemClickListener
): ConstraintLayout(activity)  {

    init {

        LayoutInflater.from(activity).inflate(R.layout.layout_add_image_file_item, this, true)

        // Gives each slot its own id so the owner's ConstraintSet can chain slots by id.
        id = generateViewId()
    }

    var isShowImage = false

    fun setImage(loadImageUrl: String) {
        isShowImage = true
        findViewById<ImageView>(R.id.ivAddImageFile).localLoadRadius(loadImageUrl)
        findViewById<ImageView>(R.id.ivAddImageFileClose).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivAddImageFileClose).setOnClickListener {
            addImageFileItemClickListener.onclickClose(position)
        }
    }

    fun setCloseImage() {
        isShowImage = false
        findViewById<ImageView>(R.id.ivAddImageFile).load("")
        findViewById<ImageView>(R.id.ivAddImageFileClose).visibility = View.INVISIBLE
    }

    interface AddImageFileItemClickListener {
        fun onclickClose(position: Int)
    }
}
