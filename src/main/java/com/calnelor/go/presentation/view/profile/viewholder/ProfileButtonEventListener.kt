/*
 * Callbacks for adding or removing a button cell at a row index.
 */
package com.calnelor.go.presentation.view.profile.viewholder

interface ProfileButtonEventListener: ProfileEvent {
    fun addButtonItem(index: Int, item: ProfileItemViewDataAtCell)
    fun removeButtonItem(index: Int, item: ProfileItemViewDataAtCell)
}
