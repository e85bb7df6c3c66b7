/*
 * Carries a single integer position through an Android Parcel so it can travel in a Bundle or
 * Intent, with the CREATOR companion rebuilding instances through the Parcel constructor.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.dto

import android.os.Parcel
import android.os.Parcelable

data class SocialMyActivityDTO(
    val showPosition: Int
    ) : Parcelable {

    /**
     * Reads fields in the same order that writeToParcel writes them, which here is just the one
     * Int.
     */
    constructor (parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(showPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialMyActivityDTO> {
        override fun createFromParcel(parcel: Parcel): SocialMyActivityDTO {
            return SocialMyActivityDTO(parcel)
        }

        override fun newArray(size: Int): Array<SocialMyActivityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
