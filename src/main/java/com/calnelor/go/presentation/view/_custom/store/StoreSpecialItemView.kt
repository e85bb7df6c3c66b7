/*
 * A ConstraintLayout that inflates the special-item layout into itself and shows the given heart
 * quantity string as button subtitle text.
 */
package com.calnelor.go.presentation.view._custom.store

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

/**
 * 스페셜 아이템 View
 */
class StoreSpecialItemView (
    /** Activity  */
    private val activity: Activity,
    /** 하트 수량  */
    private val enableHartQty: String) : ConstraintLayout(activity) {


    init {
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById below can find them.
        LayoutInflater.from(activity).inflate(R.layout.layout_store_special_item, this, true)

        // 하트 수량 표시
        findViewById<TextView>(R.id.tvStoreListSpecialItemSubBtnTitle).text = enableHartQty
    }
}
