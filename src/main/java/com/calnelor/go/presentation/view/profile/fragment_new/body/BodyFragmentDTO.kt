/*
 * Carries a profile edit mode and profile type as a Parcelable. Both enums are written by name and
 * rebuilt with valueOf, so an unknown name throws IllegalArgumentException and a missing string
 * throws NullPointerException.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.body

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class BodyFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BodyFragmentDTO> = object : Parcelable.Creator<BodyFragmentDTO> {
            // Reads must follow the write order in writeToParcel: edit mode first, then profile
            // type.
            override fun createFromParcel(parcel: Parcel) = BodyFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<BodyFragmentDTO>(size)
        }

    }

}
