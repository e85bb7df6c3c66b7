/*
 * Wraps a single viewCode string as a Parcelable: writeToParcel writes it and CREATOR reads it
 * back in the same order, so both sides must change together.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.data

import android.os.Parcel
import android.os.Parcelable

data class InterestUserFragmentBundleData(
    val viewCode: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<InterestUserFragmentBundleData> {
        override fun createFromParcel(parcel: Parcel): InterestUserFragmentBundleData {
            // The !! throws if the parcel holds no string at this position; viewCode is non-null,
            // so a parcel written by writeToParcel always has one.
            return InterestUserFragmentBundleData(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<InterestUserFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewCode)
    }

    override fun describeContents(): Int {
        return 0
    }
}
