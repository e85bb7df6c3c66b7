/*
 * Parcelable holder for a fragment type and a view code. writeToParcel writes the enum's name and
 * then the view code, and CREATOR reads them back in that order, so any new field must be added at
 * the same position in both.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.story.data

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.presentation.view.main.lounge.activity._my.BaseSocialMyFragment

data class SocialMyStoryFragmentData(
    val myFragmentType: BaseSocialMyFragment.MyFragmentType,
    val viewCode: String) : Parcelable
{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialMyStoryFragmentData> {
            override fun createFromParcel(parcel: Parcel): SocialMyStoryFragmentData {
                return SocialMyStoryFragmentData(
                    myFragmentType = BaseSocialMyFragment.MyFragmentType.valueOf(parcel.readString()!!),
                    viewCode = parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SocialMyStoryFragmentData?> {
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
