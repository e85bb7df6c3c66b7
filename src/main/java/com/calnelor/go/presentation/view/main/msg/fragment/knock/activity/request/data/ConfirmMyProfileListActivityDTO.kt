/*
 * A Parcelable holder that lets serviceRno and serviceId travel as a single Intent extra.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.data

import android.os.Parcel
import android.os.Parcelable

class ConfirmMyProfileListActivityDTO(val serviceRno: String, val serviceId: String): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The two strings are written in this order, and createFromParcel reads them back in the
        // same order, so both places must change together.
        dest.writeString(serviceRno)
        dest.writeString(serviceId)
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmMyProfileListActivityDTO> {
            override fun createFromParcel(parcel: Parcel): ConfirmMyProfileListActivityDTO {
                // The !! throws if either string comes back null.
                return ConfirmMyProfileListActivityDTO(parcel.readString()!!, parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<ConfirmMyProfileListActivityDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
