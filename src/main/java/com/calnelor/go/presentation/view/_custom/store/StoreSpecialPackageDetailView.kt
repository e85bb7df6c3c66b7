/*
 * Inflates the special-package detail layout into this ConstraintLayout and fills its title and
 * description TextViews from the constructor arguments. The arguments are used only during init
 * and are not kept as fields. Each TextView is shown only when its argument is non-null and set to
 * GONE otherwise, so a missing value takes no space.
 */
package com.calnelor.go.presentation.view._custom.store

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

/**
 * 스페셜 패키지 상세 정보 View
 */
class StoreSpecialPackageDetailView (
    /** Activity  */
    activity: Activity,
    /** 텍스트 제목  */
    title: String?,
    /** 텍스트 설명  */
    desc: String?) : ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.item_store_special_item_detail, this, true)

        // 상품 이름
        if (title != null) {
            // Any non-null title makes the view visible, so an empty string shows a visible but
            // blank line.
            findViewById<TextView>(R.id.tvStoreListSpacialProductDetailTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStoreListSpacialProductDetailTitle).text = title
        } else {
            findViewById<TextView>(R.id.tvStoreListSpacialProductDetailTitle).visibility = View.GONE
        }

        // 상품 설명
        if (desc != null) {
            // Follows the same rule as the title: null hides the description with GONE, and any
            // other string, even an empty one, is shown.
            findViewById<TextView>(R.id.tvStoreListSpacialProductDetailDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStoreListSpacialProductDetailDesc).text = desc
        } else {
            findViewById<TextView>(R.id.tvStoreListSpacialProductDetailDesc).visibility = View.GONE
        }
    }
}
