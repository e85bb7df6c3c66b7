/*
 * Phone number value that Android can carry in a Parcel; writeToParcel writes the three fields and
 * Creator.createFromParcel reads them back, so both must keep the same field order.
 */
package com.calnelor.go.domain.model.vo

import android.os.Parcel
import android.os.Parcelable

data class PhoneNumberVo(
    val nationNo: Int,
    val phoneNo: String,
    val countryCode: String,
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumberVo> = Creator()
    }

    class Creator :  Parcelable.Creator<PhoneNumberVo> {
        override fun createFromParcel(parcel: Parcel): PhoneNumberVo {

            with(parcel) {
                // readString()!! throws on a null entry, so the parcel must come from
                // writeToParcel with both strings set.
                return PhoneNumberVo(
                    readInt(),
                    readString()!!,
                    readString()!!,
                )
            }
        }

        override fun newArray(size: Int): Array<out PhoneNumberVo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        with(parcel) {
            writeInt(nationNo)
            writeString(phoneNo)
            writeString(countryCode)
        }
    }
}
