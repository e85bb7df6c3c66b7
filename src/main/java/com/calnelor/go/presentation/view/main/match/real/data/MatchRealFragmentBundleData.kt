/*
 * Moves one mutable view code string across a Parcel for the real-time match screen; the written
 * and read field order must match.
 */
package com.calnelor.go.presentation.view.main.match.real.data

import android.os.Parcel
import android.os.Parcelable

data class MatchRealFragmentBundleData constructor (var viewCode : String) : Parcelable {

    class Creator : Parcelable.Creator<MatchRealFragmentBundleData> {
        override fun createFromParcel(source: Parcel): MatchRealFragmentBundleData {
            // A null string read from the parcel throws here rather than giving an instance.
            return MatchRealFragmentBundleData(source.readString()!!)
        }

        override fun newArray(size: Int): Array<MatchRealFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchRealFragmentBundleData> = Creator()
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(viewCode)
    }
}
