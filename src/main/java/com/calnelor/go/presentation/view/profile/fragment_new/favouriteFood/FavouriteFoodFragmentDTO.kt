/*
 * Holds the edit mode and profile type handed to a screen. It flattens both enums to their name
 * strings in a Parcel and rebuilds them through the nested Creator, so writing and reading must
 * keep the same field order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.favouriteFood

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class FavouriteFoodFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FavouriteFoodFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): FavouriteFoodFragmentDTO {
            return FavouriteFoodFragmentDTO(
                parcel.readString()!!.let { ProfileEditMode.valueOf(it) },
                parcel.readString()!!.let { ProfileType.valueOf(it) },
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires
         * for typed arrays.
         */
        override fun newArray(size: Int): Array<FavouriteFoodFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavouriteFoodFragmentDTO> = Creator()
    }
}
