/*
 * Wraps a single question id so it can travel between screens as a Parcelable. The id is written
 * as a single string and read back in the same position, so both directions must keep that
 * one-field order.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.dto

import android.os.Parcel
import android.os.Parcelable

data class CustomerInquireDetailActivityDTO(
        val questionId: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomerInquireDetailActivityDTO> {
            override fun createFromParcel(parcel: Parcel): CustomerInquireDetailActivityDTO {
                // This reads back the one string that writeToParcel wrote, so adding a field means
                // writing and reading it in matching order.
                return CustomerInquireDetailActivityDTO(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CustomerInquireDetailActivityDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
