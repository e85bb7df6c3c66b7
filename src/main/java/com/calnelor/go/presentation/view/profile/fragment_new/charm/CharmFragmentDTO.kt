/*
 * Packs a profile edit mode and a profile type into a Parcel as enum constant names and restores
 * them through the nested Creator, so the pair can travel between Android components.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.charm

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class CharmFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CharmFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): CharmFragmentDTO {
            return CharmFragmentDTO(
                parcel.readString()!!.let { ProfileEditMode.valueOf(it) },
                parcel.readString()!!.let { ProfileType.valueOf(it) },
            )
        }

        override fun newArray(size: Int): Array<CharmFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CharmFragmentDTO> = Creator()
    }
}
