/*
 * Carries a notice number into BoardNoticeActivity as a Parcelable intent extra. writeToParcel
 * stores the single string and the Parcel constructor reads it back in the same order.
 */
package com.calnelor.go.presentation.view.board.notice.data

import android.os.Parcel
import android.os.Parcelable

data class BoardNoticeActivityData(
    val noticeRno: String // 글번호
) : Parcelable {
    /**
     * The !! throws if the parcel holds null at this position, which keeps noticeRno non-null.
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

    companion object CREATOR : Parcelable.Creator<BoardNoticeActivityData> {
        override fun createFromParcel(parcel: Parcel): BoardNoticeActivityData {
            return BoardNoticeActivityData(parcel)
        }

        override fun newArray(size: Int): Array<BoardNoticeActivityData?> {
            return arrayOfNulls(size)
        }
    }
}
