/*
 * Holds one badge as four optional strings and makes it Parcelable so it can travel inside a
 * MatchListItem through a Parcel. The Parcel constructor and writeToParcel must use the same field
 * order, and the CREATOR builds instances from that stream.
 */
package com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
매칭 뱃지 모델
 */
data class BadgeListItem(
	/**
	 뱃지타입
	 */
	@SerializedName("badgeType")
	val badgeType: String? = null,

	/**
	 뱃지ID
	 */
	@SerializedName("badgeID")
	val badgeID: String? = null,

	/**
	 뱃지명
	 */
	@SerializedName("badgeName")
	val badgeName: String? = null,

	/**
	 뱃지설명
	 */
	@SerializedName("badgeDesc")
	val badgeDesc: String? = null
) : Parcelable {
	/**
	 * Reads the four strings in the exact order writeToParcel writes them, so adding or moving a
	 * field means changing both places together.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	/**
	 * Order is badgeType, badgeID, badgeName, badgeDesc; a null field is written as a null string
	 * and comes back as null.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(badgeType)
		parcel.writeString(badgeID)
		parcel.writeString(badgeName)
		parcel.writeString(badgeDesc)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		/**
		 * Exposes CREATOR as a static Java field, which Android's Parcelable lookup needs.
		 */
		@JvmField
		val CREATOR = object : Parcelable.Creator<BadgeListItem> {
			override fun createFromParcel(parcel: Parcel): BadgeListItem {
				return BadgeListItem(parcel)
			}

			// Returns an array of the given size with every slot null.
			override fun newArray(size: Int): Array<BadgeListItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
