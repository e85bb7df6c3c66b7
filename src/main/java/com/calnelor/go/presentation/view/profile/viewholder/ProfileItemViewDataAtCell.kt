/*
 * One button cell with its code, title and mutable selection flag.
 */
package com.calnelor.go.presentation.view.profile.viewholder

data class ProfileItemViewDataAtCell(val code: String,
                                     val title: String,
                                     var isSelected: Boolean = false)
