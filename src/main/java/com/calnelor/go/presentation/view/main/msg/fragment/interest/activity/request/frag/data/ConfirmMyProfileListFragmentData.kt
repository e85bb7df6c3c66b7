/*
 * Parcelable data class holding serviceRno and serviceId, so it has generated equality and copy in
 * addition to parceling.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag.data

import android.os.Parcel
import android.os.Parcelable

data class ConfirmMyProfileListFragmentData(
    val serviceRno: String,
    val serviceId: String
) : Parcelable {
    /**
     * The fields are read back in writeToParcel's order, serviceRno then serviceId. Reordering
     * either side swaps the values, and a null read throws at the !! assertion instead of
     * producing a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceRno)
        parcel.writeString(serviceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmMyProfileListFragmentData> {
        override fun createFromParcel(parcel: Parcel): ConfirmMyProfileListFragmentData {
            return ConfirmMyProfileListFragmentData(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmMyProfileListFragmentData?> {
            return arrayOfNulls(size)
        }
    }
}
