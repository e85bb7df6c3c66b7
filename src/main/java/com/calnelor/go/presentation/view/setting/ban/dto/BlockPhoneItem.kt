/*
 * A parcelable row describing one blocked phone entry, with a mutable selection flag.
 */
package com.calnelor.go.presentation.view.setting.ban.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BlockPhoneItem(
    var isSelect: Boolean,
    val phonenoNationNo: String,
    val phonenoClient: String,
    val name: String
) : Parcelable
