/*
 * Moves a ProfileEditMode and a ProfileType through a Parcel as two enum name strings, which the
 * nested Creator, published as CREATOR, turns back into a MarriageFragmentDTO.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class MarriageFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    class Creator : Parcelable.Creator<MarriageFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): MarriageFragmentDTO {
            // The first string read is the edit mode and the second the type, matching
            // writeToParcel, so swapping either side breaks decoding.
            return MarriageFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<MarriageFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarriageFragmentDTO> = Creator()
    }
}
