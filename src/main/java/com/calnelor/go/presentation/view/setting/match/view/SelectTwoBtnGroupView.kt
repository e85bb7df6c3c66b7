/*
 * Builds a titled pair of selectable text buttons from an inflated layout and keeps one of them
 * highlighted. On a click a button reports its 0-based index to the listener and then repaints the
 * pair. The order of btnList decides which index maps to which button.
 */
package com.calnelor.go.presentation.view.setting.match.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calnelor.go.R

class SelectTwoBtnGroupView(activity: Activity,
                            private val selectPosition: Int,
                            groupTitle: String,
                            btn00Title: String,
                            btn01Title: String,
                            private val selectTwoBtnGroupClickListener: SelectTwoBtnGroupClickListener)
    : ConstraintLayout(activity) {

    private val btnList = ArrayList<TextView>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_match_two_btn, this, true)

        findViewById<TextView>(R.id.tvSettingMatchTwoBtnGroupTitle).text = groupTitle

        findViewById<TextView>(R.id.tvSettingMatchTwoBtn00).text = btn00Title
        findViewById<TextView>(R.id.tvSettingMatchTwoBtn00).setOnClickListener { clickBtn(0) }
        findViewById<TextView>(R.id.tvSettingMatchTwoBtn01).text = btn01Title
        findViewById<TextView>(R.id.tvSettingMatchTwoBtn01).setOnClickListener { clickBtn(1) }

        btnList.add(findViewById(R.id.tvSettingMatchTwoBtn00))
        btnList.add(findViewById(R.id.tvSettingMatchTwoBtn01))

        // Unlike the click path, the initial position is read as 1-based: 1 highlights the first
        // button and 2 the second, while 0 gives index -1, so neither button is selected.
        setTextBtn(selectPosition - 1)
    }

    /**
     * Reports 0 or 1 to the listener before repainting, so the listener sees the click before the
     * selection changes on screen.
     */
    private fun clickBtn(clickPosition: Int) {
        selectTwoBtnGroupClickListener.clickPosition(clickPosition)
        setTextBtn(clickPosition)
    }

    /**
     * Walks btnList once: only the matching index turns selected and blue, and every other button
     * is cleared and grey.
     */
    private fun setTextBtn(position: Int) {
        btnList.forEachIndexed { index, textView ->
            if (index == position) {
                textView.isSelected = true
                textView.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
            } else {
                textView.isSelected = false
                textView.setTextColor(ContextCompat.getColor(context, R.color.font_grey_2))
            }
        }
    }

    interface SelectTwoBtnGroupClickListener {
        fun clickPosition(position: Int)
    }

}
