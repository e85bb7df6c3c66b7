/*
 * Builds a titled row of three selectable text buttons from an inflated layout and keeps one of
 * them highlighted. The constructor sets the titles, wires each button's click to its 0-based
 * index and highlights the initial position. A click first notifies the listener and then repaints
 * the row. The order of btnList decides which index maps to which button.
 */
package com.calnelor.go.presentation.view.setting.match.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calnelor.go.R

class SelectThreeBtnGroupView(activity: Activity,
                              private val selectPosition: Int,
                              groupTitle: String,
                              btn00Title: String,
                              btn01Title: String,
                              btn02Title: String,
                              private val selectThreeBtnGroupClickListener: SelectThreeBtnGroupClickListener)
    : ConstraintLayout(activity) {

    /**
     * Holds the buttons in index order 0, 1, 2, and setTextBtn matches positions to buttons by
     * this order.
     */
    private val btnList = ArrayList<TextView>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_match_three_btn, this, true)

        findViewById<TextView>(R.id.tvSettingMatchThreeBtnGroupTitle).text = groupTitle

        findViewById<TextView>(R.id.tvSettingMatchThreeBtn00).text = btn00Title
        findViewById<TextView>(R.id.tvSettingMatchThreeBtn00).setOnClickListener { clickBtn(0) }
        findViewById<TextView>(R.id.tvSettingMatchThreeBtn01).text = btn01Title
        findViewById<TextView>(R.id.tvSettingMatchThreeBtn01).setOnClickListener { clickBtn(1) }
        findViewById<TextView>(R.id.tvSettingMatchThreeBtn02).text = btn02Title
        findViewById<TextView>(R.id.tvSettingMatchThreeBtn02).setOnClickListener { clickBtn(2) }

        // This must run after inflation and follow the same order as the click indices, so that
        // clickBtn(1) highlights the second button.
        btnList.add(findViewById(R.id.tvSettingMatchThreeBtn00))
        btnList.add(findViewById(R.id.tvSettingMatchThreeBtn01))
        btnList.add(findViewById(R.id.tvSettingMatchThreeBtn02))

        // The initial position is used as given, 0-based, and a value outside 0..2 leaves all
        // three buttons unselected and grey.
        setTextBtn(selectPosition)
    }

    /**
     * The listener is told before the repaint, so it runs while the old selection is still shown.
     */
    private fun clickBtn(clickPosition: Int) {
        selectThreeBtnGroupClickListener.clickPosition(clickPosition)
        setTextBtn(clickPosition)
    }

    /**
     * Only the button at position becomes selected and blue, and every other button is cleared and
     * grey; for example, position 2 gives grey, grey, blue.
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

    interface SelectThreeBtnGroupClickListener {
        fun clickPosition(position: Int)
    }

}
