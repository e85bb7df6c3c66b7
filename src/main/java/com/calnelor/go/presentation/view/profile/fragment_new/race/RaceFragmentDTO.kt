/*
 * Passes the race step's edit mode and profile type as a Parcelable, with both enums stored as
 * their names. CREATOR rebuilds the object by reading those names back in write order, so the two
 * methods must change together.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.race

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class RaceFragmentDTO(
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

    class Creator : Parcelable.Creator<RaceFragmentDTO> {
        /**
         * The read order must match the write order at 56–57. Swapping it would feed a profile
         * type name to ProfileEditMode.valueOf, which throws.
         */
        override fun createFromParcel(parcel: Parcel): RaceFragmentDTO {
            return RaceFragmentDTO(
                profileEditMode = ProfileEditMode.valueOf(parcel.readString()!!),
                profileType = ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<RaceFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RaceFragmentDTO> = RaceFragmentDTO.Creator()
    }
}
