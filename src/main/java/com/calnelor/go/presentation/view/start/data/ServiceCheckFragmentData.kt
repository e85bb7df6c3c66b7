/*
 * Parcelable service-check notice: title, body text and a mutable countdown time in milliseconds.
 */
package com.calnelor.go.presentation.view.start.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ServiceCheckFragmentData(
    val title: String,
    val content: String,
    var timeRemaining: Long
) : Parcelable
