/*
 * Parcels one menu identifier string, showPageMenuId, for a social fragment. writeToParcel and
 * createFromParcel handle this single field at the same position.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.dto

import android.os.Parcel
import android.os.Parcelable

data class SocialFragmentDTO(
        val showPageMenuId : String
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SocialFragmentDTO> = object: Parcelable.Creator<SocialFragmentDTO> {
            // The !! throws if the parcel holds a null string at this position.
            override fun createFromParcel(parcel: Parcel): SocialFragmentDTO = parcel.run {
                SocialFragmentDTO(
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<SocialFragmentDTO?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.showPageMenuId)
    }
}
