/*
 * Carries one viewCode string through a Bundle as a Parcelable: writeToParcel writes it, and
 * CREATOR, which Android finds by that static field name, reads it back.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my.data

import android.os.Parcel
import android.os.Parcelable

class MyFeedSendFragmentBundleData(val viewCode: String) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MyFeedSendFragmentBundleData> = Creator()
    }

    class Creator : Parcelable.Creator<MyFeedSendFragmentBundleData> {
        /**
         * The non-null assertion holds for parcels from writeToParcel, since viewCode is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = MyFeedSendFragmentBundleData(parcel.readString()!!)

        override fun newArray(size: Int): Array<MyFeedSendFragmentBundleData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewCode)
    }
}
