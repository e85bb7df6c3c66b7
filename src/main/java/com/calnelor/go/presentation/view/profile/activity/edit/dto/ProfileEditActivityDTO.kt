/*
 * Wraps a ProfileType in a Parcelable so it can be passed between Android components.
 */
package com.calnelor.go.presentation.view.profile.activity.edit.dto

import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileEditActivityDTO(val profileType: ProfileType) : Parcelable
