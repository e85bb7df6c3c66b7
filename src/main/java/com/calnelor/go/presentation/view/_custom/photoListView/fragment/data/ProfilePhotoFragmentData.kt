/*
 * Holds one photo's URL and optional tag name as a Parcelable. It carries them from
 * ProfilePhotoFragment.newInstance to that fragment's onCreate through the arguments Bundle. Both
 * strings are written and read in the same order.
 */
package com.calnelor.go.presentation.view._custom.photoListView.fragment.data

import android.os.Parcel
import android.os.Parcelable

data class ProfilePhotoFragmentData (
    val imageUrl: String,
    val photoTagName: String?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageUrl)
        out.writeString(photoTagName)
    }

    companion object CREATOR : Parcelable.Creator<ProfilePhotoFragmentData> {
        override fun createFromParcel(parcel: Parcel): ProfilePhotoFragmentData {
            // The URL is asserted non-null, which holds for parcels made by writeToParcel because
            // imageUrl is non-null. The tag name may read back as null.
            return ProfilePhotoFragmentData(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProfilePhotoFragmentData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
