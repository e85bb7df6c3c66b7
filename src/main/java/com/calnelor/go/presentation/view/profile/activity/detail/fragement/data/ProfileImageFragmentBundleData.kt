/*
 * Wraps one image URL as a Parcelable for a fragment's arguments.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.fragement.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileImageFragmentBundleData (
    val imageUrl: String,
) : Parcelable
