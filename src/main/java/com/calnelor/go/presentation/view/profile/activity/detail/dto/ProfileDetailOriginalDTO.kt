/*
 * Holds the arguments for a profile detail screen as a Parcelable for an Intent or Bundle; only
 * isMyProfile and checkState must be given.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity

@Parcelize
data class ProfileDetailOriginalDTO (
    val isMyProfile: Boolean,

    val position: Int = -1,
    val isFirst: Boolean = false,
    val otherUserId: String = "",
    val serviceId: String = "",
    val serviceRno: String = "",
    val checkState: ProfileDetailFeedActivity.CheckState,

    val subServiceRno: String? = null,
) : Parcelable
