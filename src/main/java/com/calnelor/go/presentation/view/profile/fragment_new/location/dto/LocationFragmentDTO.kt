/*
 * Carries the location screen's edit mode, profile type and initial-add flag as a Parcelable,
 * writing the two enums by name and the flag as 1 or 0.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.location.dto

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class LocationFragmentDTO(
        val profileEditMode: ProfileEditMode,
        val profileType: ProfileType,
        val initAdd: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here is edit mode, profile type, flag, and createFromParcel must read in
        // that same order.
        dest.writeString(profileEditMode.name)
        dest.writeString(profileType.name)
        dest.writeInt(if (initAdd) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LocationFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): LocationFragmentDTO {
            // valueOf throws if a name matches no constant, and a null string fails the non-null
            // assertion.
            return LocationFragmentDTO(ProfileEditMode.valueOf(parcel.readString()!!),
                    ProfileType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LocationFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
