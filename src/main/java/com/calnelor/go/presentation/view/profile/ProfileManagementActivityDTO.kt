/*
 * Carries one start position as a Parcelable so it can travel in an Intent or Bundle; the creator
 * rebuilds it from the single int that writeToParcel writes, so read and write must stay in the
 * same order.
 */
package com.calnelor.go.presentation.view.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileManagementActivityDTO(val startPosition: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(startPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileManagementActivityDTO> {
        override fun createFromParcel(parcel: Parcel): ProfileManagementActivityDTO {
            return ProfileManagementActivityDTO(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ProfileManagementActivityDTO?> {
            return arrayOfNulls(size)
        }
    }

}
