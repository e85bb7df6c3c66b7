/*
 * Carries one view code string through a Bundle or Intent as a Parcelable, written and read back
 * as a single string.
 */
package com.calnelor.go.presentation

import android.os.Parcel
import android.os.Parcelable

class BaseCopyFragmentBundleData(
    val viewCode : String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(viewCode)
    }

    class Creator : Parcelable.Creator<BaseCopyFragmentBundleData> {

        /**
         * Fields must be read in the order writeToParcel wrote them; the !! throws if the parcel
         * holds a null string there.
         */
        override fun createFromParcel(parcel: Parcel): BaseCopyFragmentBundleData =
            with(parcel) {
                BaseCopyFragmentBundleData(
                    readString()!!
                )
            }

        override fun newArray(size: Int): Array<BaseCopyFragmentBundleData?> =
            arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseCopyFragmentBundleData> = Creator()
    }
}
