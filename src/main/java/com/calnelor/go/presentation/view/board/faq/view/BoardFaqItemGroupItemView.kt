/*
 * Renders one FAQ question and answer row as a ConstraintLayout that inflates its own layout and
 * expands or collapses the answer on tap. The QnaListItem's isOpen flag sets the starting arrow
 * icon and answer visibility in setView. openAnswer inverts that same flag after each tap, so the
 * item object keeps the expanded state. Each toggle also reports the item's qnaId to the
 * OpenSubItemIdListener as opened or closed.
 */
package com.calnelor.go.presentation.view.board.faq.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.data.remote.model.board.faq.QnaListItem
import com.calnelor.go.presentation.view.board.faq.rv.OpenSubItemIdListener

class BoardFaqItemGroupItemView(
    val activity: Activity, private val qNaListItem: QnaListItem,
    private val openSubItemIdListener: OpenSubItemIdListener
) : ConstraintLayout(activity) {
    init {
        LayoutInflater.from(activity).apply {
            // Attaches the inflated layout to this view, so the findViewById calls below search
            // this view's own children.
            inflate(R.layout.item_board_faq_group_item, this@BoardFaqItemGroupItemView, true)
        }

        setView()
    }

    private fun setView() {
        findViewById<LinearLayout>(R.id.liBoardFaqGroupItemRoot).apply {
            setOnClickListener { openAnswer() }
        }

        findViewById<ImageView>(R.id.ivBoardFaqGroupItemArrow).apply {
            setImageResource(R.drawable.arrow_dropdown)
        }

        findViewById<TextView>(R.id.tvBoardFaqGroupItemQuestion).apply {
            text = qNaListItem.question
        }

        findViewById<TextView>(R.id.tvBoardFaqGroupItemAnswer).apply {
            visibility = View.GONE
            text = qNaListItem.answer
        }

        // The flag sets the final state over the defaults above; an item built with isOpen true
        // starts expanded with the up arrow.
        if (qNaListItem.isOpen) {
            findViewById<ImageView>(R.id.ivBoardFaqGroupItemArrow).apply {
                setImageResource(R.drawable.arrow_up)
            }

            findViewById<TextView>(R.id.tvBoardFaqGroupItemAnswer).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.ivBoardFaqGroupItemArrow).apply {
                setImageResource(R.drawable.arrow_dropdown)
            }

            findViewById<TextView>(R.id.tvBoardFaqGroupItemAnswer).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Shows the opposite of the current state and calls the listener before isOpen is inverted, so
     * during the callback the item still reports its previous state. Example: a closed item shows
     * the answer, calls openSubItem, then isOpen becomes true.
     */
    private fun openAnswer() {
        if (qNaListItem.isOpen) {
            findViewById<ImageView>(R.id.ivBoardFaqGroupItemArrow).apply {
                setImageResource(R.drawable.arrow_dropdown)
            }

            findViewById<TextView>(R.id.tvBoardFaqGroupItemAnswer).apply {
                visibility = View.GONE
            }

            openSubItemIdListener.closeSubItem(qNaListItem.qnaId)
        } else {
            findViewById<ImageView>(R.id.ivBoardFaqGroupItemArrow).apply {
                setImageResource(R.drawable.arrow_up)
            }

            findViewById<TextView>(R.id.tvBoardFaqGroupItemAnswer).apply {
                visibility = View.VISIBLE
            }

            openSubItemIdListener.openSubItem(qNaListItem.qnaId)
        }

        qNaListItem.isOpen = !qNaListItem.isOpen
    }
}
