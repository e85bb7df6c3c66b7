/*
 * Serializes a ProfileEditMode and a ProfileType into a Parcel as name strings, and the nested
 * Creator, exposed through CREATOR, reads both back into an InterestFragmentDTO.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.interest

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class InterestFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    class Creator : Parcelable.Creator<InterestFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): InterestFragmentDTO {
            // The edit mode is read before the type, mirroring writeToParcel; a null string fails
            // at !! and an unknown name makes valueOf throw.
            return InterestFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<InterestFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InterestFragmentDTO> = Creator()
    }
}
