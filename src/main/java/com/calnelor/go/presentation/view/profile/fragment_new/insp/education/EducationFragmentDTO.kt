/*
 * Packs a profile edit mode and profile type into a Parcel as two name strings, mode then type,
 * and rebuilds the pair from them through the companion creator.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.education

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class EducationFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        // Zero: only two strings are written, no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EducationFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): EducationFragmentDTO {
            return EducationFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<EducationFragmentDTO?> {
            // Gives the framework a sized array of null slots to fill when unparceling several
            // instances.
            return arrayOfNulls(size)
        }
    }
}
