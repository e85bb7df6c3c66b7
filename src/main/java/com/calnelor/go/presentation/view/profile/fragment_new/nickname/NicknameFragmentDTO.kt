/*
 * Carries the edit mode and profile type into NicknameFragment's arguments. Both enums are written
 * as their names and restored with valueOf, so the read order must match the write order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.nickname

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class NicknameFragmentDTO(val profileEditMode: ProfileEditMode, val profileType: ProfileType) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NicknameFragmentDTO> = object : Parcelable.Creator<NicknameFragmentDTO> {
            override fun createFromParcel(parcel: Parcel): NicknameFragmentDTO {
                // valueOf throws if a written name no longer exists in the enum, and !! fails if a
                // string is null.
                return NicknameFragmentDTO(ProfileEditMode.valueOf(parcel.readString()!!), ProfileType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<NicknameFragmentDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
