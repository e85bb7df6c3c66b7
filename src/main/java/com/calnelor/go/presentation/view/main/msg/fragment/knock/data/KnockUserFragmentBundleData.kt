/*
 * Wraps one viewCode string as a Parcelable. writeToParcel stores it and CREATOR rebuilds an equal
 * instance from a Parcel.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.data

import android.os.Parcel
import android.os.Parcelable

data class KnockUserFragmentBundleData(
    val viewCode: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<KnockUserFragmentBundleData> {
        /**
         * This reads the single string that writeToParcel wrote. The `!!` throws if that read
         * returns null.
         */
        override fun createFromParcel(parcel: Parcel) =
            KnockUserFragmentBundleData(parcel.readString()!!)

        override fun newArray(size: Int): Array<KnockUserFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(viewCode)
    }
}
