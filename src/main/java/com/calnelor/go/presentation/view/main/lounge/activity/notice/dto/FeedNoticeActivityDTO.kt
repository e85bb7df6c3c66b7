/*
 * Carries a single service identifier string between Android components as a Parcelable.
 * writeToParcel writes that string, and CREATOR.createFromParcel reads it back from the same
 * position.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.notice.dto

import android.os.Parcel
import android.os.Parcelable

data class FeedNoticeActivityDTO(
    val serviceRno : String
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeedNoticeActivityDTO> = object: Parcelable.Creator<FeedNoticeActivityDTO> {
            // If the parcel holds a null string here, the !! throws, so the parcel must have been
            // written by writeToParcel.
            override fun createFromParcel(parcel: Parcel): FeedNoticeActivityDTO = parcel.run {
                FeedNoticeActivityDTO(
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<FeedNoticeActivityDTO?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.serviceRno)
    }
}
