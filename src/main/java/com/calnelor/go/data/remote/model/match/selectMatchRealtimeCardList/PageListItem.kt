/*
 * Carries one content page (a photo URL, optional profile entries and optional interview lines)
 * mapped by Gson from JSON and passable through an Android Parcel. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 컨텐츠 리스트
 *
 * @property photoUrl 사진주소
 * @property profileList 유저 프로필 리스트 | 없을 수 있음
 * @property interviewList 인터뷰 문장 리스트 | 없을 수 있음
 */
data class PageListItem(

    // 사진주소
    @SerializedName("photoUrl")
    val photoUrl: String = "",

    // 유저 프로필 리스트
    @SerializedName("profileList")
    val profileList: List<ProfileListItem>? = null,

    // 인터뷰 문장 리스트
    @SerializedName("interviewList")
    val interviewList: List<String>? = null,

): Parcelable {
    /**
     * A leading 0 means profileList was null; otherwise a count and that many ProfileListItems
     * follow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else arrayListOf<ProfileListItem>().apply { for (i in 0 until parcel.readInt()) add(ProfileListItem.CREATOR.createFromParcel(parcel)) },
        parcel.createStringArrayList(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoUrl)
        // For example, a null list writes just 0, while a two-item list writes 1, 2, then both
        // items.
        if (profileList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(profileList.size)
            for (profileListItem in profileList) { profileListItem.writeToParcel(parcel, flags) }
        }
        // A null list is written as -1, which createStringArrayList reads back as null.
        parcel.writeStringList(interviewList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<PageListItem> {
            override fun createFromParcel(parcel: Parcel) = PageListItem(parcel)
            override fun newArray(size: Int): Array<PageListItem?> = arrayOfNulls(size)
        }
    }

}
