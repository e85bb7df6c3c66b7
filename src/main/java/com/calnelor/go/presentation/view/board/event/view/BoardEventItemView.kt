/*
 * Builds one event row from plain strings. The constructor inflates the row layout into itself and
 * then fills it: it loads the banner image, hides the title when it is empty and writes a
 * start-to-end date line. Taps on the row root report only eventRno to the listener.
 */
package com.calnelor.go.presentation.view.board.event.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.utils.DateUtil

class BoardEventItemView(
    val activity: Activity,
    private val eventRno: String,
    private val eventBannerImageUrl: String,
    private val eventTitle: String,
    private val startDate: String,
    private val startDateMs: String,
    private val endDate: String,
    private val endDateMs: String,
    private val boardEventItemClickListener: BoardEventItemClickListener
) : ConstraintLayout(activity) {

    init {
        val inflater = LayoutInflater.from(activity)
        // Inflation has to come before setView, because every findViewById there searches the
        // inflated layout.
        inflater.inflate(R.layout.item_board_event_list, this, true)
        setView()
    }

    private fun setView() {
        findViewById<ImageView>(R.id.ivBoardEventItemImageBanner).load(eventBannerImageUrl)

        // An empty title sets the TextView to GONE so it takes no space. Otherwise its visibility
        // stays as the layout defines it.
        if (eventTitle.isEmpty()) {
            findViewById<TextView>(R.id.tvBoardEventItemTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvBoardEventItemTitle).text = eventTitle
        }

        // Millisecond values are formatted; otherwise the raw date strings are shown
        val startDateString =
            (if (startDateMs.toLongOrNull() != null) DateUtil.getTimeToCustomPattern(
                startDateMs.toLong(),
                "yyyy-MM-dd"
            ) else startDate)
        // The end date follows the same rule: a value such as "abc" fails toLongOrNull, so the raw
        // endDate is shown.
        val endDateString = (if (endDateMs.toLongOrNull() != null) DateUtil.getTimeToCustomPattern(
            endDateMs.toLong(),
            "yyyy-MM-dd"
        ) else endDate)
        // If the end string is empty, only the start is shown, so an open-ended event gets no
        // trailing "~".
        findViewById<TextView>(R.id.tvBoardEventItemDate).text =
            if (endDateString.isNotEmpty()) "$startDateString ~ $endDateString" else startDateString

        findViewById<LinearLayout>(R.id.liBoardEventItemRoot).setOnClickListener {
            boardEventItemClickListener.onClick(eventRno)
        }
    }

    interface BoardEventItemClickListener {
        fun onClick(eventRno: String)
    }
}
