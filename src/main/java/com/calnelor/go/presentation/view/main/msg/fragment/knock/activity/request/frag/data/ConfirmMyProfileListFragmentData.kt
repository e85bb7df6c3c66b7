/*
 * Carries a service row number and a service id between Android components as a Parcelable.
 * writeToParcel writes the two strings in the order that the private Parcel constructor reads them
 * back, and Android uses CREATOR to rebuild instances.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.frag.data

import android.os.Parcel
import android.os.Parcelable

data class ConfirmMyProfileListFragmentData(
    val serviceRno: String,
    val serviceId: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(serviceRno)
        writeString(serviceId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmMyProfileListFragmentData> {
            override fun createFromParcel(parcel: Parcel) = ConfirmMyProfileListFragmentData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ConfirmMyProfileListFragmentData?>(size)
        }
    }

    /**
     * Reads must follow the write order: serviceRno first, then serviceId. A null string read from
     * the parcel throws through !!.
     */
    private constructor(parcel: Parcel) : this(
        serviceRno = parcel.readString()!!,
        serviceId = parcel.readString()!!,
    )
}
