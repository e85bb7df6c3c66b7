/*
 * Carries one view code string to a fragment as Parcelable data. The Parcelable code is written by
 * hand, so the string is written and read back as the only field, in the same order.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.like.data

import android.os.Parcel
import android.os.Parcelable

data class ReceiveLikeFragmentBundleData(val viewCode: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiveLikeFragmentBundleData> {
            override fun createFromParcel(parcel: Parcel): ReceiveLikeFragmentBundleData {
                return ReceiveLikeFragmentBundleData(parcel)
            }

            override fun newArray(size: Int): Array<ReceiveLikeFragmentBundleData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Throws if the parcel holds a null string, because viewCode cannot be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewCode)
    }

    override fun describeContents(): Int {
        return 0
    }
}
