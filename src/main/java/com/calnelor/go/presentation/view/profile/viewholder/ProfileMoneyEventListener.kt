/*
 * Callback carrying the index and money input item of a clicked row.
 */
package com.calnelor.go.presentation.view.profile.viewholder

interface ProfileMoneyEventListener {

    fun clickCurrenecyDialog(index: Int, item: ProfileItemViewData.MoneyInput)
}
