/*
 * Parcelable carrier for a view code and an optional target identifier. writeToParcel and CREATOR
 * must read and write the same fields in the same order, so that a bundle can rebuild the object.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.data

import android.os.Parcel
import android.os.Parcelable

data class TabMessageFragmentBundleData(val viewCode: String, var moveViewCodeRno: String? = null): Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TabMessageFragmentBundleData> {
            override fun createFromParcel(parcel: Parcel): TabMessageFragmentBundleData {
                // Reads fields in the order writeToParcel wrote them; the !! throws if the first
                // string comes back null.
                return TabMessageFragmentBundleData(parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<TabMessageFragmentBundleData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewCode)
        // Written last and may be null, which readString hands back as null.
        parcel.writeString(moveViewCodeRno)
    }
}
