/*
 * Parcelable holder for one viewCode string, passable through a Bundle.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EvalGradeFragmentDTO(
    val viewCode: String
) : Parcelable
