/*
 * Inflates a tag button layout into itself and shows an AppealTagInfoItem as a hashtag title with
 * a count. A nonzero count is displayed and marks the view selected. A zero count hides the number
 * but keeps its space, and clears the selection.
 */
package com.calnelor.go.presentation.view.photo.appeal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import kotlinx.android.synthetic.main.layout_vh_tag_btn_item.view.*

class AppealTagButtonItemView : ConstraintLayout {

    @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0): super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_vh_tag_btn_item, this, true)
    }

    fun setItem(item: AppealTagInfoItem) {
        tvTagTitle.text = "#${item.title}"

        if(item.count == 0) {
            tvTagCount.visibility = View.INVISIBLE
            tvTagCount.text = ""
            isSelected = false
        } else {
            tvTagCount.visibility = View.VISIBLE
            tvTagCount.text = "${item.count}"
            isSelected = true
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        // Clicks are attached to the inner tagParent view, not to this container.
        tagParent.setOnClickListener(listener)
    }
}
