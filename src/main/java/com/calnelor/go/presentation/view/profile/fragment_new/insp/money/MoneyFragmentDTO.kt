/*
 * Lets a ProfileEditMode and a ProfileType travel in a Parcel as their enum names, with the nested
 * Creator, reachable as CREATOR, reading them back in the same order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.money

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class MoneyFragmentDTO(val profileEditMode: ProfileEditMode, val profileType: ProfileType) :
    Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing names rather than ordinals keeps old parcels readable when constants are
        // reordered, while renaming a constant makes valueOf throw on read.
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    class Creator : Parcelable.Creator<MoneyFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): MoneyFragmentDTO {
            return MoneyFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<MoneyFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoneyFragmentDTO> = Creator()
    }
}
