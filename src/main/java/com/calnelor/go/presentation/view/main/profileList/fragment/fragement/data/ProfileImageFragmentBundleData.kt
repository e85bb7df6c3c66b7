/*
 * Wraps one image URL string as a Parcelize-generated Parcelable for passing in a Bundle.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.fragement.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileImageFragmentBundleData (
    val imageUrl: String
) : Parcelable
