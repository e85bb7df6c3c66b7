/*
 * Parcelable wrapper around a single viewCode string, generated by @Parcelize.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.dto

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileDetailFragmentDTO(
    val viewCode: String
) : Parcelable
