/*
 * Writes its two enum fields into a Parcel as name strings, edit mode first, and the CREATOR
 * companion reads them back in that same order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.well

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class WellFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable lookup finds the creator for
     * this class.
     */
    companion object CREATOR : Parcelable.Creator<WellFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): WellFragmentDTO {
            // A null string throws at !!, and a name with no matching enum constant throws in
            // valueOf.
            return WellFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<WellFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
