/*
 * Carries one view code string between screens as a Parcelable: writeToParcel stores it, and the
 * CREATOR companion rebuilds the object through the private Parcel constructor.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.after.data

import android.os.Parcel
import android.os.Parcelable

data class AfterUserFragmentBundleData(
    val viewCode: String
) : Parcelable {

    /**
     * Reads back the string written by writeToParcel; a null value fails the non-null assertion.
     */
    private constructor(src: Parcel): this(
        viewCode = src.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(viewCode)
    }

    companion object CREATOR : Parcelable.Creator<AfterUserFragmentBundleData> {
        override fun createFromParcel(parcel: Parcel): AfterUserFragmentBundleData {
            return AfterUserFragmentBundleData(parcel)
        }

        override fun newArray(size: Int): Array<AfterUserFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }
}
