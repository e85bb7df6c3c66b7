package com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 유저 프로필 리스트
 *
 * @property profileCategory 프로필 카테고리
 * @property inspState 검수상태
 * @property profileValue 프로필 값
 * @property subProfileValue 서브 프로필 값
 */
data class ProfileListItem(

    // 프로필 카테고리
    @SerializedName("profileCategory")
    val profileCategory: String = "",

    // 검수상태
    @SerializedName("inspState")
    val inspState: String = "",

    // 프로필 값
    @SerializedName("profileValue")
    val profileValue: String = "",

    // 서브 프로필 값
    @SerializedName("subProfileValue")
    val subProfileValue: String = "",

): Parcelable {

    /**
     * Strings are read in write order. A null read fails the non-null assertion instead of falling
     * back to the empty default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    /**
     * PageListItem writes profiles inline with no per-item length, so a field added or reordered
     * here shifts everything after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileCategory)
        parcel.writeString(inspState)
        parcel.writeString(profileValue)
        parcel.writeString(subProfileValue)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<ProfileListItem>{
            override fun createFromParcel(parcel: Parcel) = ProfileListItem(parcel)
            override fun newArray(size: Int): Array<ProfileListItem?> = arrayOfNulls(size)
        }
    }

}
