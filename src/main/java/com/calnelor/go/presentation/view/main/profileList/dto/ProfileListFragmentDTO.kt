/*
 * Parcelable holder for one showPageMenuId string, with parcel code generated by @Parcelize.
 */
package com.calnelor.go.presentation.view.main.profileList.dto

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileListFragmentDTO(val showPageMenuId: String) : Parcelable
