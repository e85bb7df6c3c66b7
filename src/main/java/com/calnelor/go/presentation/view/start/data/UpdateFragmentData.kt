/*
 * Parcelable holder for an app version string plus a title and body text.
 */
package com.calnelor.go.presentation.view.start.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateFragmentData(
    val appVersion: String,
    val title: String,
    val content: String
) : Parcelable
