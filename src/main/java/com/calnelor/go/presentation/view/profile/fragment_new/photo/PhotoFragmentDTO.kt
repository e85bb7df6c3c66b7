/*
 * Carries the edit mode and profile type for the photo step through a Parcel. Each enum is written
 * as its constant name and read back in the same order through the static CREATOR field that
 * Parcelable requires. A missing or renamed name makes reading throw.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.photo

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class PhotoFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(profileEditMode.name)
            writeString(profileType.name)
        }
    }

    class Creator : Parcelable.Creator<PhotoFragmentDTO> {
        /**
         * Reads the two names in the order writeToParcel wrote them. A null string fails at !!,
         * and an unknown name makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): PhotoFragmentDTO {
            return PhotoFragmentDTO(
                profileEditMode = ProfileEditMode.valueOf(parcel.readString()!!),
                profileType = ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PhotoFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoFragmentDTO> = PhotoFragmentDTO.Creator()
    }
}
