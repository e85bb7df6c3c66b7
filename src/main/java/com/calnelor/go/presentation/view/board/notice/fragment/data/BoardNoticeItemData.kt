/*
 * Holds the notice number passed as a navigation argument to the notice graph. It is a plain
 * class, so it has no generated equals or copy.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.data

import android.os.Parcel
import android.os.Parcelable

class BoardNoticeItemData(
    val noticeRno: String // 글번호
) : Parcelable {
    /**
     * The !! makes unparcelling fail on a null string, which matches the non-null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noticeRno)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BoardNoticeItemData> {
        override fun createFromParcel(parcel: Parcel): BoardNoticeItemData {
            return BoardNoticeItemData(parcel)
        }

        override fun newArray(size: Int): Array<BoardNoticeItemData?> {
            return arrayOfNulls(size)
        }
    }
}
