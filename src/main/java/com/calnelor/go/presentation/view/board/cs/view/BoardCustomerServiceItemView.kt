/*
 * A single tappable row for the customer-service menu: it inflates item_board_customer_service
 * into itself, shows the given title, and runs callFunc when the row's root layout is tapped.
 */
package com.calnelor.go.presentation.view.board.cs.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.CustomerServiceItemType

class BoardCustomerServiceItemView(val activity: Activity, private val itemTitle: String, private val callFunc: () -> Unit) : ConstraintLayout(activity) {

    interface BoardCustomerServiceItemClickListener {
        // item 클릭 이벤트 객체
        fun onClick(customerServiceItemType: CustomerServiceItemType)
    }

    init {
        // Passing this as parent with attachToRoot true makes the inflated views children of this
        // layout, so the findViewById calls in setView only work after this line runs.
        LayoutInflater.from(activity).inflate(R.layout.item_board_customer_service, this, true)
        setView()
    }

    private fun setView() {
        findViewById<TextView>(R.id.tvCustomerServiceItemTitle).text = itemTitle

        findViewById<LinearLayout>(R.id.liCustomerServiceItemRoot).setOnClickListener {
            callFunc()
        }
    }
}
