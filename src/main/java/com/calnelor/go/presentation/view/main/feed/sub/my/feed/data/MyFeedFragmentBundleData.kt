/*
 * Parcels a MyFragmentType together with a viewCode string. The enum is written by its name and
 * then viewCode, and createFromParcel reads them back in that same order.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my.feed.data

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.presentation.view.main.feed.sub.my.feed.BaseMyFeedFragment

data class MyFeedFragmentBundleData(
    val myFragmentType : BaseMyFeedFragment.MyFragmentType,
    val viewCode: String) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MyFeedFragmentBundleData> = Creator()
    }

    class Creator : Parcelable.Creator<MyFeedFragmentBundleData> {
        override fun createFromParcel(parcel: Parcel) = MyFeedFragmentBundleData(
            BaseMyFeedFragment.MyFragmentType.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<MyFeedFragmentBundleData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(myFragmentType.name)
        parcel.writeString(viewCode)
    }
}
