/*
 * Bundles a profile edit mode and profile type as a Parcelable, storing each enum as its name
 * string so the pair can be restored on the receiving side.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.car

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class CarFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): CarFragmentDTO {
            return CarFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<CarFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
