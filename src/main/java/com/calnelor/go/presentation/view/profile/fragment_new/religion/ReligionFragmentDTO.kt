/*
 * Moves an edit mode and a profile type through a Parcel by writing each enum as its name string
 * and rebuilding it from that name.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.religion

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class ReligionFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel, with edit mode first and
        // profile type second.
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReligionFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): ReligionFragmentDTO {
            // A null string fails at the !! check, and a name that is not a constant of the enum
            // makes valueOf throw IllegalArgumentException.
            return ReligionFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ReligionFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
