/*
 * Carries a profile edit mode and profile type between Android components by flattening both enums
 * into a Parcel as their constant names and rebuilding them in the same order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.hobby

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class HobbyFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes mode before type; createFromParcel reads in this exact order, so swapping either
        // side would feed a mode name to ProfileType.valueOf.
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HobbyFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): HobbyFragmentDTO {
            return HobbyFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<HobbyFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
