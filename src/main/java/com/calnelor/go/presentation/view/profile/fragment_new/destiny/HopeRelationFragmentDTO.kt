/*
 * Flattens an edit mode and profile type pair into a Parcel. writeToParcel writes each enum's name
 * as a string, and Creator reads them back in the same order through valueOf.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.destiny

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class HopeRelationFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType,
) : Parcelable {

    /**
     * The order matters: mode first, then type. Swapping the order on only one side would pass a
     * mode name to ProfileType.valueOf, which throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are included.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<HopeRelationFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): HopeRelationFragmentDTO {
            return HopeRelationFragmentDTO(
                parcel.readString()!!.let { ProfileEditMode.valueOf(it) },
                parcel.readString()!!.let { ProfileType.valueOf(it) },
            )
        }

        override fun newArray(size: Int): Array<HopeRelationFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HopeRelationFragmentDTO> = Creator()
    }
}
