/*
 * Carries the arguments for the profile detail feed screen as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and createFromParcel reads them back in that same order. Booleans
 * travel as ints, and checkState is parcelled in the middle by its own CREATOR.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.dto

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity

data class ProfileDetailFeedDTO (val isMyProfile: Boolean = false
                                 , val position: Int = -1
                                 , val isFirst: Boolean = false
                                 , val otherUserId: String = ""
                                 , val serviceId: String = ""
                                 , val serviceRno: String = ""
                                 , val checkState: ProfileDetailFeedActivity.CheckState
                                 , val subServiceRno: String? = null
): Parcelable {

    companion object CREATOR: Parcelable.Creator<ProfileDetailFeedDTO> {
        /**
         * Reads must mirror writeToParcel field for field, because reordering either side shifts
         * every later value. The three id strings are forced non-null, while subServiceRno may
         * come back null.
         */
        override fun createFromParcel(parcel: Parcel) = ProfileDetailFeedDTO(
            isMyProfile = parcel.readInt() != 0
            , position = parcel.readInt()
            , isFirst = parcel.readInt() != 0
            , otherUserId = parcel.readString()!!
            , serviceId = parcel.readString()!!
            , serviceRno = parcel.readString()!!
            , checkState = ProfileDetailFeedActivity.CheckState.CREATOR.createFromParcel(parcel)
            , subServiceRno = parcel.readString()
        )

        override fun newArray(size: Int): Array<ProfileDetailFeedDTO?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if(isMyProfile) 1 else 0)
        parcel.writeInt(position)
        parcel.writeInt(if(isFirst) 1 else 0)
        parcel.writeString(otherUserId)
        parcel.writeString(serviceId)
        parcel.writeString(serviceRno)
        // checkState writes into the same parcel, so its bytes sit between serviceRno and
        // subServiceRno.
        checkState.writeToParcel(parcel, flags)
        parcel.writeString(subServiceRno)
    }
}
