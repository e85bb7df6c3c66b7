/*
 * Parcelable carrier for one showPageMenuId string, passable through a Bundle.
 */
package com.calnelor.go.presentation.view.main.eval.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EvalFragmentDTO(
    val showPageMenuId: String
) : Parcelable
