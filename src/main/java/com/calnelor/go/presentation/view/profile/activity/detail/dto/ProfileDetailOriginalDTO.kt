package com.calnelor.go.presentation.view.profile.activity.detail.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailOriginalActivity

@Parcelize
data class ProfileDetailOriginalDTO (
    val isMyProfile: Boolean,

    val position: Int = -1,
    val isFirst: Boolean = false,
    val otherUserId: String = "",
    val serviceId: String = "",
    val serviceRno: String = "",
    val checkState: ProfileDetailOriginalActivity.CheckState,

    val subServiceRno: String? = null,
) : Parcelable
