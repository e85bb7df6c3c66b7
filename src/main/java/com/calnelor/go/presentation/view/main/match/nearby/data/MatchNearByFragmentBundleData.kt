/*
 * Packs one mutable view code string into a Parcel for the nearby match screen; writeToParcel
 * writes that one field and Creator restores it in the same order.
 */
package com.calnelor.go.presentation.view.main.match.nearby.data

import android.os.Parcel
import android.os.Parcelable

data class MatchNearByFragmentBundleData constructor (var viewCode : String) : Parcelable {

    class Creator : Parcelable.Creator<MatchNearByFragmentBundleData> {
        override fun createFromParcel(source: Parcel): MatchNearByFragmentBundleData {
            // Reading a null string throws here, so the writer must always write a non-null value.
            return MatchNearByFragmentBundleData(source.readString()!!)
        }

        override fun newArray(size: Int): Array<MatchNearByFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchNearByFragmentBundleData> = Creator()
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(viewCode)
    }
}
