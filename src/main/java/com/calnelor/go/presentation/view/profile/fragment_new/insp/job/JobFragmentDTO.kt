/*
 * Packs a ProfileEditMode and a ProfileType into an Android Parcel by writing each enum's name,
 * then rebuilds them through the nested Creator, which the CREATOR field exposes to the framework.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.job

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class JobFragmentDTO(val profileEditMode: ProfileEditMode, val profileType: ProfileType) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    class Creator : Parcelable.Creator<JobFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): JobFragmentDTO {
            // Reads must follow the write order, edit mode then type; a null string fails at !!
            // and a name no longer declared makes valueOf throw IllegalArgumentException.
            return JobFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<JobFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JobFragmentDTO> = Creator()
    }
}
