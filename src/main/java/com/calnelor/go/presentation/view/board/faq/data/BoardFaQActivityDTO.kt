/*
 * Parcelable holder for one viewCode string, writable into a Bundle or Intent.
 */
package com.calnelor.go.presentation.view.board.faq.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BoardFaQActivityDTO(val viewCode: String): Parcelable
