/*
 * Carries one menu id string through a Parcel; writeToParcel writes only that string and Creator
 * reads it back, so both sides must keep the same single-field order.
 */
package com.calnelor.go.presentation.view.main.match.data

import android.os.Parcel
import android.os.Parcelable

data class MatchFragmentBundleData constructor (val showPageMenuId : String) : Parcelable {

    class Creator : Parcelable.Creator<MatchFragmentBundleData> {
        override fun createFromParcel(source: Parcel): MatchFragmentBundleData {
            // A null string in the parcel makes this throw instead of building an instance.
            return MatchFragmentBundleData(source.readString()!!)
        }

        override fun newArray(size: Int): Array<MatchFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchFragmentBundleData> = Creator()
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(showPageMenuId)
    }
}
