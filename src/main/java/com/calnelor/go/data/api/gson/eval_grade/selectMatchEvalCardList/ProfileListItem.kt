/*
 * Holds one profile card entry as four optional strings: a category code, an inspection state, and
 * two levels of value. It is parceled flat, in declaration order, so that PageListItem can embed
 * it inline.
 */
package com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProfileListItem(
	/**
	 프로필 카드 카테고리 코드
	 */
	@SerializedName("profileCategory")
	val profileCategory: String? = null,

	/**
	 프로필 카드 인스펙션 상태
	 */
	@SerializedName("inspState")
	val inspState: String? = null,

	/**
	 프로필 카드 '항목' 의 1단계 Value
	 */
	@SerializedName("profileValue")
	val profileValue: String? = null,

	/**
	 프로필 카드 '항목' 의 2단계 Value
	 */
	@SerializedName("subProfileValue")
	val subProfileValue: String? = null
) : Parcelable {
	/**
	 * Reads profileCategory, inspState, profileValue and subProfileValue in the same order
	 * writeToParcel writes them. A change to one side without the other corrupts every later field
	 * in the enclosing PageListItem stream.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	/**
	 * Each string is written with its null marker, so null values round-trip as null.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(profileCategory)
		parcel.writeString(inspState)
		parcel.writeString(profileValue)
		parcel.writeString(subProfileValue)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		/**
		 * Exposes CREATOR as a static field, which Android requires. PageListItem also calls it
		 * directly for each entry.
		 */
		@JvmField
		val CREATOR = object : Parcelable.Creator<ProfileListItem> {
			override fun createFromParcel(parcel: Parcel): ProfileListItem {
				return ProfileListItem(parcel)
			}

			// Slots start as null and are filled in by the caller.
			override fun newArray(size: Int): Array<ProfileListItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
