/*
 * Bundles the arguments for FeedListDetailActivity into one Parcelable value. writeToParcel and
 * the Parcel constructor have to process the fields in the same order. Booleans are stored as
 * ints, the enum by its name, CheckStatus through its own parcel methods, and the rest as strings.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.dto

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity

data class FeedListDetailActivityDTO(
        val isSingleContent: Boolean
        , val itemPosition: Int
        , val socialType: ServiceSocialType
        , val fistSelectServiceRno: String
        , val checkStatus: FeedListDetailActivity.CheckStatus
        , val isStartProfileDetailStory: Boolean = false
        , val isMyContent: Boolean = false
        , val otherUserId: String = "") : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any mismatch shifts
     * every later read. ServiceSocialType.valueOf throws if the stored name is not a constant, and
     * the !! reads throw on null strings.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt(),
            ServiceSocialType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            FeedListDetailActivity.CheckStatus.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the constructor turns any nonzero value back into
        // true.
        parcel.writeInt(if (isSingleContent) 1 else 0)
        parcel.writeInt(itemPosition)
        parcel.writeString(socialType.name)
        parcel.writeString(fistSelectServiceRno)
        // CheckStatus writes itself so that CheckStatus.CREATOR in the constructor can read the
        // same bytes back.
        checkStatus.writeToParcel(parcel, flags)
        parcel.writeInt(if (isStartProfileDetailStory) 1 else 0)
        parcel.writeInt(if (isMyContent) 1 else 0)
        // otherUserId defaults to an empty string, so the !! read in the constructor gets a value
        // when the default is used.
        parcel.writeString(otherUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedListDetailActivityDTO> {
            override fun createFromParcel(parcel: Parcel): FeedListDetailActivityDTO {
                return FeedListDetailActivityDTO(parcel)
            }

            override fun newArray(size: Int): Array<FeedListDetailActivityDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
