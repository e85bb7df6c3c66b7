/*
 * Custom ConstraintLayout that inflates layout_card_item into itself and holds a CardItemView
 * reference supplied through setCardItem.
 */
package com.calnelor.go.presentation.view.main.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class CardItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Corner size in whole pixels from R.dimen.photo_item_round, read once at construction.
     */
    private val cornerRound =
        context.resources.getDimensionPixelSize(R.dimen.photo_item_round)

    /**
     * Reading this before setCardItem throws UninitializedPropertyAccessException.
     */
    lateinit var stateItem: CardItemView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_card_item, this, true)

        initEvent()
    }

    fun setCardItem(item: CardItemView) {
        stateItem = item
    }

    private fun initEvent() {
    }
}
