/*
 * Packs a fragment type and a view code into a Parcel for passing between Android components; the
 * CREATOR companion rebuilds instances through the Parcel constructor, which must read fields in
 * write order.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.party.data

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.presentation.view.main.lounge.activity._my.BaseSocialMyFragment

data class SocialMyPartyFragmentBundleData (
    val myFragmentType: BaseSocialMyFragment.MyFragmentType,
    val viewCode: String
    ) : Parcelable {

    /**
     * The enum travels by name, so valueOf throws if the stored name matches no constant, and a
     * null string fails the !! check.
     */
    constructor (parcel: Parcel) : this(
        BaseSocialMyFragment.MyFragmentType.valueOf(parcel.readString()!!) ,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(myFragmentType.name)
        parcel.writeString(viewCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialMyPartyFragmentBundleData> {
        override fun createFromParcel(parcel: Parcel): SocialMyPartyFragmentBundleData {
            return SocialMyPartyFragmentBundleData(parcel)
        }

        override fun newArray(size: Int): Array<SocialMyPartyFragmentBundleData?> {
            return arrayOfNulls(size)
        }
    }
}
