/*
 * Carries four string flags between Android components as a Parcelable, with its parceling code
 * generated by the Parcelize plugin.
 */
package com.calnelor.go.presentation.view.main.match.real.fragment.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubMatchRealTimeFragmentDTO(
    val profileCompleteYn : String,
    val selfPhotoInspState : String,
    val mainPhotoInspState : String,
    val sampleMatchYn: String
) : Parcelable
