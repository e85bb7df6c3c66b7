/*
 * Bundles a ServiceSocialType and a view code for a feed list fragment as a Parcelable. The enum
 * is written by its name and then the code, and both are read back in that order.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.party.data

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ServiceSocialType

data class FeedListFragmentBundleData(
    val socialType: ServiceSocialType,
    val viewCode: String,
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeedListFragmentBundleData> = object: Parcelable.Creator<FeedListFragmentBundleData> {
            override fun createFromParcel(parcel: Parcel): FeedListFragmentBundleData = parcel.run {
                // valueOf rebuilds the enum from its stored name and throws
                // IllegalArgumentException if no constant matches. The two reads must stay in the
                // same order as the writes in writeToParcel.
                FeedListFragmentBundleData(
                    ServiceSocialType.valueOf(readString()!!),
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<FeedListFragmentBundleData?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.socialType.name)
        parcel.writeString(this.viewCode)
    }
}
