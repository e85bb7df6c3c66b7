/*
 * Reports a row's new text together with its row index.
 */
package com.calnelor.go.presentation.view.profile.viewholder

interface ProfileInputEventListener: ProfileEvent{
    fun inputTextChanged(index: Int, message: String)
}
