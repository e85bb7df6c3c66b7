/*
 * Models one matched user: nullable badges, an expiry day count, ids and nickname, and a required
 * page list of photos and profile data. Parceling writes the scalar fields and the nested lists
 * inline, and the nested lists are rebuilt by calling BadgeListItem.CREATOR and
 * PageListItem.CREATOR directly. Because of this, the byte layout in writeToParcel and the Parcel
 * constructor must stay in step field by field.
 */
package com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * pageList has no default, so every construction must supply it, unlike the other fields.
 */
data class MatchListItem(
	/**
	 매칭상태의 뱃지 정보(BadgeList객체 배열) 없는 경우도 있음.
	 */
	@SerializedName("badgeList")
	val badgeList: List<BadgeListItem>? = null,

	/**
	 매칭상태의 만료날자
	 */
	@SerializedName("expireDay")
	val expireDay: Int = -1,

	/**
	 상대방 매칭ID
	 */
	@SerializedName("matchUserId")
	val matchUserId: String? = null,

	/**
	 상대방 닉네임
	 */
	@SerializedName("nic")
	val nic: String? = null,

	/**
	 사진에 대한 정보(PageList객체)
	 */
	@SerializedName("pageList")
	val pageList: List<PageListItem>,

	/**
	 매칭변경 서비스ID
	 */
	@SerializedName("serviceId")
	val serviceId: String? = null,

	/**
	 매칭변경 서비스 Request No.
	 */
	@SerializedName("serviceRno")
	val serviceRno: String? = null
) : Parcelable {
	// badgeList: presence flag, then size and items; pageList: size and items
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() == 0) null else List(parcel.readInt()) { BadgeListItem.CREATOR.createFromParcel(parcel) },
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		List(parcel.readInt()) { PageListItem.CREATOR.createFromParcel(parcel) },
		parcel.readString(),
		parcel.readString()
	)

	/**
	 * Field order here must match the Parcel constructor exactly; any mismatch shifts every later
	 * read.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A 0 or 1 presence flag keeps null distinct from an empty list. For example, two badges
		// write 1, then 2, then four strings per badge; null writes only 0.
		if (badgeList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(badgeList.size)
			// Items are written without a class name, so the reader must know each item is a
			// BadgeListItem.
			badgeList.forEach { it.writeToParcel(parcel, flags) }
		}
		// Written as a plain int, so the default of -1 survives the round trip.
		parcel.writeInt(expireDay)
		parcel.writeString(matchUserId)
		parcel.writeString(nic)
		// No presence flag is written here because pageList is non-null; only the size is written,
		// and the items follow.
		parcel.writeInt(pageList.size)
		pageList.forEach { it.writeToParcel(parcel, flags) }
		parcel.writeString(serviceId)
		parcel.writeString(serviceRno)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		/**
		 * Makes CREATOR a static field so Android can find it.
		 */
		@JvmField
		val CREATOR = object : Parcelable.Creator<MatchListItem> {
			override fun createFromParcel(parcel: Parcel): MatchListItem {
				return MatchListItem(parcel)
			}

			override fun newArray(size: Int): Array<MatchListItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
