/*
 * Parcels the edit mode and profile type as two name strings in a fixed order, and CREATOR turns
 * them back into enum constants.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.tendency

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class TendencyFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The two names are read back in this same order, so swapping these lines would make
        // createFromParcel get the wrong value for each field.
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TendencyFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): TendencyFragmentDTO {
            // Enum lookup by name means renaming a constant makes older parcels fail in valueOf,
            // and a missing string throws at !!.
            return TendencyFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TendencyFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
