/*
 * Parcels a filter result, which is a change flag and a filter type. They are written as an int
 * and then a string, and read back in that order.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.dto

import android.os.Parcel
import android.os.Parcelable

data class FilterResultDTO(
    val isChange: Boolean,
    val filterType: String
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FilterResultDTO> = object: Parcelable.Creator<FilterResultDTO> {
            override fun createFromParcel(parcel: Parcel): FilterResultDTO = parcel.run {
                FilterResultDTO(
                    when(readInt()){
                        0 -> false
                        1 -> true
                        else -> true
                    },
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<FilterResultDTO?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0 through writeInt.
        parcel.writeInt(if(this.isChange) 1 else 0)
        parcel.writeString(this.filterType)
    }
}
