/*
 * Parcelable argument bundle for the profile detail feed, with parcel code generated by
 * @Parcelize: only isMyProfile and checkState must be given, the rest have defaults, and
 * subServiceRno is the only nullable field.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.dto

import android.os.Parcelable

import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileDetailFeedDTO(
    val isMyProfile: Boolean,
    val position: Int = -1,
    val isFirst: Boolean = false,
    val otherUserId: String = "",
    val serviceId: String = "",
    val serviceRno: String = "",
    val checkState: ProfileDetailFeedActivity.CheckState,
    val subServiceRno: String? = null
) : Parcelable
