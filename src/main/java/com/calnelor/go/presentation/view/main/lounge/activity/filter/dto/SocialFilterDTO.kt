/*
 * Carries a single filter type string between Android components by writing it into a Parcel and
 * rebuilding it through CREATOR.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.filter.dto

import android.os.Parcel
import android.os.Parcelable

data class SocialFilterDTO(val filterType: String) : Parcelable {

    /**
     * Reads back the one string that writeToParcel wrote. A null read throws at the !!, so
     * filterType has to be non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialFilterDTO> {
            override fun createFromParcel(parcel: Parcel): SocialFilterDTO {
                return SocialFilterDTO(parcel)
            }

            override fun newArray(size: Int): Array<SocialFilterDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
