/*
 * Carries a list of image URLs, a current position and an optional list of tag ids as a
 * Parcelable, so it can be passed in a Bundle or Intent. writeToParcel and createFromParcel must
 * handle the fields in the same order: URL list, position, then tag list.
 */
package com.calnelor.go.presentation.view._custom.photoListView.data

import android.os.Parcel
import android.os.Parcelable

data class ProfilePhotoData (
    /** 이미지 URL 리스트  */
    val photoUrlList: ArrayList<String>,
    /** 현재 포지션 */
    val viewPosition: Int,
    /** 태그 리스트 */
    val imageTagIdList: ArrayList<String>? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(photoUrlList)
        out.writeInt(viewPosition)
        out.writeStringList(imageTagIdList)
    }

    companion object CREATOR : Parcelable.Creator<ProfilePhotoData> {
        override fun createFromParcel(parcel: Parcel): ProfilePhotoData {
            // Reads the fields back in write order. The URL list is asserted non-null, which holds
            // because writeToParcel always writes a non-null list. The tag list can come back null
            // when a null list was written.
            return ProfilePhotoData(
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ProfilePhotoData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
