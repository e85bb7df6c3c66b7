/*
 * Holds one alert row, Parcelable so lists of it can travel in fragment arguments; rejectComment
 * may be null.
 */
package com.calnelor.go.presentation.view.profile.alert

import android.os.Parcelable

import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.MessageType

import kotlinx.parcelize.Parcelize

@Parcelize
data class AlertItem(
    val messageType: MessageType,
    val inspState: InspState,
    val message: String,
    val rejectComment: String?,
) : Parcelable
