/*
 * Carries the reported user's thumbnail URL, nickname, user and service ids, the report source and
 * an optional chat id between Android components as a Parcelable. writeToParcel writes six strings
 * in a fixed order and CREATOR reads them back in that same order, so adding, removing or
 * reordering a field means changing both together.
 */
package com.calnelor.go.presentation.view.profile.activity.complain.dto

import android.os.Parcel
import android.os.Parcelable

data class ProfileComplainActivityDTO(
    val reportUserThumbnailUrl: String,
    val nic: String,
    val reportUserId: String,
    val reportServiceId: String,
    val complainMetaCode: ComplainMetaCode,
    val chatId: String? = null
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reportUserThumbnailUrl)
        parcel.writeString(nic)
        parcel.writeString(reportUserId)
        parcel.writeString(reportServiceId)
        parcel.writeString(complainMetaCode.name)
        parcel.writeString(chatId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileComplainActivityDTO> {
        /**
         * The first four reads use !!, so a null in those slots throws; chatId alone may come back
         * null, and valueOf throws if the stored name matches no enum constant.
         */
        override fun createFromParcel(parcel: Parcel): ProfileComplainActivityDTO {
            return ProfileComplainActivityDTO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ComplainMetaCode.valueOf( parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProfileComplainActivityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
