/*
 * Carries a profile edit mode and a profile type between Android components. It writes both enums
 * into a Parcel as their constant names and rebuilds them through the nested Creator, so reads
 * must follow the exact order of the writes.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.character

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class CharacterFragmentDTO(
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

    class Creator : Parcelable.Creator<CharacterFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): CharacterFragmentDTO {
            // Reads the mode name first, then the type. A null string throws from !!, and a name
            // with no matching constant, such as one renamed after the state was saved, makes
            // valueOf throw.
            return CharacterFragmentDTO(
                parcel.readString()!!.let { ProfileEditMode.valueOf(it) },
                parcel.readString()!!.let { ProfileType.valueOf(it) },
            )
        }

        override fun newArray(size: Int): Array<CharacterFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CharacterFragmentDTO> = Creator()
    }
}
