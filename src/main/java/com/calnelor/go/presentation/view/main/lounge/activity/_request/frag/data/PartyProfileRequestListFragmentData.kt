/*
 * Carries the two service identifiers a party request list fragment needs, as a Parcelable written
 * and read by hand. writeToParcel writes serviceRno and then serviceId, and Creator reads them
 * back in that same order.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._request.frag.data

import android.os.Parcel
import android.os.Parcelable

data class PartyProfileRequestListFragmentData(val serviceRno: String, val serviceId: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartyProfileRequestListFragmentData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serviceRno)
        dest.writeString(serviceId)
    }

    class Creator : Parcelable.Creator<PartyProfileRequestListFragmentData> {
        override fun createFromParcel(parcel: Parcel): PartyProfileRequestListFragmentData {
            // Reads must follow the write order, or the two values swap; a null read fails at the
            // !! assertion.
            return PartyProfileRequestListFragmentData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PartyProfileRequestListFragmentData?> {
            return arrayOfNulls(size)
        }
    }
}
