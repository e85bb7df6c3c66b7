/*
 * Parcelable pair of edit mode and profile type. Both enums are written by name and rebuilt with
 * valueOf.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._copy

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class CopyFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CopyFragmentDTO> = object : Parcelable.Creator<CopyFragmentDTO> {

            // Reads in the same order writeToParcel writes. A missing string throws through !!,
            // and an unknown name makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) = CopyFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!), ProfileType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<CopyFragmentDTO>(size)
        }
    }

    /**
     * The contents hold no file descriptors, so this returns 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }
}
