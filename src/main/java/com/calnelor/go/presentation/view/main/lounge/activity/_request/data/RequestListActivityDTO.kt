/*
 * Carries two strings between Android components by writing them to a Parcel, which CREATOR reads
 * back in the same order.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._request.data

import android.os.Parcel
import android.os.Parcelable

class RequestListActivityDTO(val serviceRno: String, val serviceId: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(serviceRno)
        out.writeString(serviceId)
    }

    class Creator : Parcelable.Creator<RequestListActivityDTO> {
        override fun createFromParcel(parcel: Parcel): RequestListActivityDTO {
            // Reads the strings in the order writeToParcel wrote them; the non-null assertion
            // throws if a slot holds null.
            return RequestListActivityDTO(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RequestListActivityDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestListActivityDTO> = Creator()
    }
}
