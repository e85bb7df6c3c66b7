package com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 뱃지 리스트
 *
 * @param badgeType 뱃지 종류
 * @param badgeID 뱃지 아이디
 * @param badgeName 뱃지 이름
 * @param badgeDesc 뱃지 설명
 */
data class BadgeListItem(

    // 뱃지 종류
    @SerializedName("badgeType")
    val badgeType: String = "",

    // 뱃지 아이디
    @SerializedName("badgeID")
    val badgeID: String = "",

    // 뱃지 이름
    @SerializedName("badgeName")
    val badgeName: String = "",

    // 뱃지 설명
    @SerializedName("badgeDesc")
    val badgeDesc: String = "",
): Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them, and reordering either side shifts
     * every later field. A null string fails the non-null assertion instead of falling back to the
     * empty default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    /**
     * MatchListItem writes badges inline, so a field added here shifts everything after it in that
     * parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(badgeType)
        parcel.writeString(badgeID)
        parcel.writeString(badgeName)
        parcel.writeString(badgeDesc)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Android looks up a static field named CREATOR, so it must stay a JvmField.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<BadgeListItem>{
            override fun createFromParcel(parcel: Parcel) = BadgeListItem(parcel)
            override fun newArray(size: Int): Array<BadgeListItem?> = arrayOfNulls(size)
        }
    }

}
