/*
 * Callback for a click on a dialog-type profile row at an index.
 */
package com.calnelor.go.presentation.view.profile.viewholder

interface ProfileDialogEventListener: ProfileEvent{
    fun clickDialog(index: Int, item: ProfileItemViewData.Dialog)
}
