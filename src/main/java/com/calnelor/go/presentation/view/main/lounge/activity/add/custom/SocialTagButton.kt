/*
 * A selectable chip for one ProfileCodeVo whose only selection state is the isSelected flag of the
 * inner LinearLayout, which changeSetSelect, clickLogic and checkIsSelect all read or write. By
 * default a click flips that flag, recolours the text and reports the new value, the profile and
 * the chip to the optional listener. In select-only mode the chip starts selected and a click only
 * calls clickFun. setMargin converts dp offsets to pixels for the inner LinearLayout.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add.custom

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.calnelor.go.R
import com.calnelor.go.domain.model.vo.ProfileCodeVo

class SocialTagButton(
    context: Context,
    val profileVo: ProfileCodeVo,
    val socialTagButtonClickListener: SocialTagButtonClickListener? = null,
    isOnlySelect: Boolean = false,
    val clickFun: (() -> Unit)? = null
) : ConstraintLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_feed_add_tag, this, true)
        findViewById<TextView>(R.id.tv_tag_title).text = profileVo.name
        // In select-only mode, clicks never toggle the flag, so the chip stays selected unless
        // changeSetSelect is called from outside.
        if (isOnlySelect) changeSetSelect(true)
        findViewById<LinearLayout>(R.id.li_btn_social_tag)
            .setOnClickListener {
            if (isOnlySelect) {
                clickFun?.invoke()
            } else {
                clickLogic()
            }
        }
    }

    lateinit var code: String

    interface SocialTagButtonClickListener {
        fun onClick(isSelect: Boolean, profileVo: ProfileCodeVo, socialTagButton: SocialTagButton)
    }

    /**
     * Keeps the text colour in step with the flag: white when selected, grey otherwise.
     */
    fun changeSetSelect(isSelect: Boolean) {
        findViewById<LinearLayout>(R.id.li_btn_social_tag).isSelected = isSelect
        if (isSelect) {
            findViewById<TextView>(R.id.tv_tag_title).setTextColor(ContextCompat.getColor(context, R.color.font_white))
        } else {
            findViewById<TextView>(R.id.tv_tag_title).setTextColor(ContextCompat.getColor(context, R.color.font_grey_2))
        }
    }

    fun clickLogic() {
        // The flag is set before the listener runs, so a checkIsSelect call inside onClick already
        // sees the new value.
        val isSelect = !findViewById<LinearLayout>(R.id.li_btn_social_tag).isSelected
        changeSetSelect(isSelect)
        socialTagButtonClickListener?.onClick(isSelect, profileVo, this)
    }

    fun checkIsSelect(): Boolean = findViewById<LinearLayout>(R.id.li_btn_social_tag).isSelected

    fun setMargin(left: Float = 0F, top: Float = 0F, right: Float = 0F) {
        (findViewById<LinearLayout>(R.id.li_btn_social_tag).layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                dpToPx(left),
                dpToPx(top),
                dpToPx(right),
                0
            )
        }
    }

    /**
     * The result is cut toward zero: 1.5 dp at a density of 1.5 gives 2.25 px, returned as 2.
     */
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
