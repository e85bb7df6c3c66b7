/*
 * Builds one row of a terms-agreement list by inflating a layout into this ConstraintLayout,
 * filling its texts and required label from a ReTermItemDTO, and wiring its two click targets.
 * Tapping the row layout flips the checked state through isCheck and then reports the row position
 * to the ClickListener. Tapping the detail text only reports the position. The checked state lives
 * in isTermCheck, and the check image changes only inside isCheck, so state changes should go
 * through it to keep the icon in step.
 */
package com.calnelor.go.presentation.view.terms.re.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.presentation.view.terms.re.data.ReTermItemDTO

class ReTermItemView(
    position: Int,
    val activity: Activity,
    clickListener: ClickListener,
    val reTermItemDTO: ReTermItemDTO) : ConstraintLayout(activity) {

    private lateinit var reTermView: View
    private lateinit var ivReTermCheck: ImageView
    private lateinit var tvReTermRequired: TextView
    private lateinit var btnReTermLayout: View
    private lateinit var tvReTermTitle: TextView
    private lateinit var tvReTermPoint: TextView
    private lateinit var tvReTermDetail: TextView

    /**
     * Current checked state, read by the row click to decide which way to toggle.
     */
    var isTermCheck = false

    init {
        // With attachToRoot true, inflate returns the root, so reTermView is this view itself and
        // the MATCH_PARENT params below size the row, not a child.
        reTermView = LayoutInflater.from(activity).inflate(R.layout.item_re_terms, this, true)
        reTermView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        ivReTermCheck = reTermView.findViewById(R.id.ivReTermCheck)

        tvReTermRequired = reTermView.findViewById(R.id.tvReTermRequired)
        // The label is chosen once at construction from requiredFlag.isBoolean(), so later changes
        // to the DTO do not update it.
        if(reTermItemDTO.requiredFlag.isBoolean()) {
            tvReTermRequired.text = resources.getString(R.string.terms_required_true)
        } else {
            tvReTermRequired.text = resources.getString(R.string.terms_required_false)
        }

        btnReTermLayout = reTermView.findViewById(R.id.btnReTermLayout)
        // State and icon change before the listener runs, so onClickCheck already sees the new
        // isTermCheck value.
        btnReTermLayout.setOnClickListener {
            isCheck(!isTermCheck)

            clickListener.onClickCheck(position)
        }

        tvReTermTitle = reTermView.findViewById(R.id.tvReTermTitle)
        tvReTermTitle.text = reTermItemDTO.agreeContentPoint

        tvReTermPoint = reTermView.findViewById(R.id.tvReTermPoint)
        tvReTermPoint.text = reTermItemDTO.agreeContentSimple

        tvReTermDetail = reTermView.findViewById(R.id.tvReTermDetail)
        tvReTermDetail.setOnClickListener {
            clickListener.onClickDetail(position)
        }
    }

    /**
     * Stores the state and swaps the check image's background, for example isCheck(true) shows
     * ic_check_on_2 and isCheck(false) shows ic_check_off_2.
     */
    fun isCheck(isTermCheck: Boolean) {
        this.isTermCheck = isTermCheck

        if(isTermCheck) {
            ivReTermCheck.setBackgroundResource(R.drawable.ic_check_on_2)
        } else {
            ivReTermCheck.setBackgroundResource(R.drawable.ic_check_off_2)
        }
    }

    /**
     * Overwrites the text that init took from agreeContentPoint.
     */
    fun setReTermTitle(reTermTitle: String){
        tvReTermTitle.text = reTermTitle
    }

    fun setReTermDetail(reTermDetail: String){
        tvReTermDetail.text = reTermDetail
    }

    interface ClickListener {
        fun onClickCheck(position: Int)
        fun onClickDetail(position: Int)
    }

}
