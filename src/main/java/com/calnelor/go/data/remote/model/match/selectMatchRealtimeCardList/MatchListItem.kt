package com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 매치 인원 리스트
 *
 * @property badgeList 뱃지 리스트 | 없을 수 있음
 * @property expireDay 만료일
 * @property matchUserId 상대방 유저아이디
 * @property nic 닉네임
 * @property pageList 컨텐츠 리스트
 * @property serviceId 서비스 아이디
 * @property serviceRno 서비스 아이템 인덱스
 */
data class MatchListItem(

    // 뱃지 리스트
    @SerializedName("badgeList")
    val badgeList: List<BadgeListItem>? = null,

    // 만료일
    @SerializedName("expireDay")
    val expireDay: Int = -1,

    // 상대방 유저아이디
    @SerializedName("matchUserId")
    val matchUserId: String = "",

    // 닉네임
    @SerializedName("nic")
    val nic: String = "",

    // 컨텐츠 리스트
    @SerializedName("pageList")
    val pageList: List<PageListItem>,

    // 서비스 아이디
    @SerializedName("serviceId")
    val serviceId: String = "",

    // 서비스 아이템 인덱스
    @SerializedName("serviceRno")
    val serviceRno: String = "",

): Parcelable {
    /**
     * Reads mirror writeToParcel. badgeList has a 0/1 flag, then a count and that many badges.
     * pageList has only a count, with no flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else arrayListOf<BadgeListItem>().apply { for (i in 0 until parcel.readInt()) add(BadgeListItem.CREATOR.createFromParcel(parcel)) },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<PageListItem>().apply { for (i in 0 until parcel.readInt()) add(PageListItem.CREATOR.createFromParcel(parcel)) },
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag keeps null apart from an empty list. Null writes just 0; two badges write 1, 2,
        // then eight strings.
        if (badgeList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(badgeList.size)
            for (badgeListItem in badgeList) { badgeListItem.writeToParcel(parcel, flags) }
        }
        // The order from here on must match the parcel constructor field for field.
        parcel.writeInt(expireDay)
        parcel.writeString(matchUserId)
        parcel.writeString(nic)
        // pageList cannot be null, so only its size goes first. An empty list writes 0 and reads
        // back empty.
        parcel.writeInt(pageList.size)
        for (pageListItem in pageList) { pageListItem.writeToParcel(parcel, flags) }
        parcel.writeString(serviceId)
        parcel.writeString(serviceRno)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<MatchListItem> {
            override fun createFromParcel(parcel: Parcel) = MatchListItem(parcel)
            override fun newArray(size: Int): Array<MatchListItem?> = arrayOfNulls(size)
        }
    }

}
