/*
 * One removal-reason tag: a code, a display name and a mutable selected flag.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.remove.rv

data class RemoveAccountReasonRvItemDTO(var isSelect: Boolean, val code: String, val name: String)
