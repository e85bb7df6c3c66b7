/*
 * Passes a profile edit mode and profile type through a Parcel by writing each enum's name and
 * restoring it with valueOf in write order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.identity

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class IdentityFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Storing names instead of ordinals means reordering enum constants leaves parceling
        // intact, while renaming one makes valueOf throw IllegalArgumentException.
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdentityFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): IdentityFragmentDTO {
            return IdentityFragmentDTO(
                ProfileEditMode.valueOf(parcel.readString()!!),
                ProfileType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<IdentityFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
