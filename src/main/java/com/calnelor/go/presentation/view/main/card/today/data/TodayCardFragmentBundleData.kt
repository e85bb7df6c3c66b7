/*
 * Packs a flag and a view code string into a Parcelable for a Bundle. writeToParcel and CREATOR
 * must keep the same field order: first the int, then the string.
 */
package com.calnelor.go.presentation.view.main.card.today.data

import android.os.Parcel
import android.os.Parcelable

data class TodayCardFragmentBundleData(val isTodayCardFragment: Boolean, val viewCode: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodayCardFragmentBundleData> = object : Parcelable.Creator<TodayCardFragmentBundleData> {
            // Fields are read in the exact order they were written. Swapping them would misread
            // the parcel.
            override fun createFromParcel(input: Parcel) = TodayCardFragmentBundleData(
                input.readInt() != 0,
                input.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<TodayCardFragmentBundleData?>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(output: Parcel, flag: Int) {
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        output.writeInt(if (isTodayCardFragment) 1 else 0)
        output.writeString(viewCode)
    }
}
