/*
 * Describes one photo page: a photo URL, optional profile entries and optional interview names,
 * all parceled in a fixed order. Profile entries are written inline behind a presence flag and
 * rebuilt through ProfileListItem.CREATOR. The interview names use Parcel's string-list helpers.
 */
package com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PageListItem(
	/**
	 프로필 사진URL
	 */
	@SerializedName("photoUrl")
	val photoUrl: String? = null,

	/**
	 프로필카드 정보
	 */
	@SerializedName("profileList")
	val profileList: List<ProfileListItem>? = null,

	/**
	 질문 이름 리스트
	 */
	@SerializedName("interviewList")
	val interviewList: List<String>? = null
) : Parcelable {
	// profileList: presence flag, then size and items
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() == 0) null else List(parcel.readInt()) { ProfileListItem.CREATOR.createFromParcel(parcel) },
		parcel.createStringArrayList()
	)

	/**
	 * Writes photoUrl, then the profileList block, then interviewList; the Parcel constructor
	 * reads them in that same order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(photoUrl)
		// Flag 0 means null; flag 1 is followed by the size and then each entry's four strings.
		if (profileList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(profileList.size)
			profileList.forEach { it.writeToParcel(parcel, flags) }
		}
		// A null list is written as length -1, and createStringArrayList turns it back into null.
		parcel.writeStringList(interviewList)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		/**
		 * Static field required by Android's Parcelable lookup.
		 */
		@JvmField
		val CREATOR = object : Parcelable.Creator<PageListItem> {
			override fun createFromParcel(parcel: Parcel): PageListItem {
				return PageListItem(parcel)
			}

			override fun newArray(size: Int): Array<PageListItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
