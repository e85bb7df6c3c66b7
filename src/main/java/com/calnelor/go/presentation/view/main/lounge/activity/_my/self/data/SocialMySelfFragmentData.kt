/*
 * Carries a fragment type and a view code as a Parcelable for passing through a Bundle.
 * writeToParcel writes the enum's name, then the view code, and CREATOR must read the two strings
 * back in that same order.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.self.data

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.presentation.view.main.lounge.activity._my.BaseSocialMyFragment

data class SocialMySelfFragmentData(
    val myFragmentType: BaseSocialMyFragment.MyFragmentType,
    val viewCode: String) : Parcelable
{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialMySelfFragmentData> {
            override fun createFromParcel(parcel: Parcel): SocialMySelfFragmentData {
                return SocialMySelfFragmentData(
                    myFragmentType = BaseSocialMyFragment.MyFragmentType.valueOf(parcel.readString()!!),
                    viewCode = parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SocialMySelfFragmentData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(myFragmentType.name)
        dest.writeString(viewCode)
    }
}
