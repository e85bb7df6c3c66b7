/*
 * Holds one boolean setting as a Parcelable, writing it as a single int and rebuilding it through
 * the CREATOR companion.
 */
package com.calnelor.go.presentation.view._base._data

import android.os.Parcel
import android.os.Parcelable

data class BaseActivitySettingData(val isFinishStartMainActivity: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and the reader treats any nonzero int as true, so both
        // sides must keep this one-field order.
        parcel.writeInt(if (isFinishStartMainActivity) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseActivitySettingData> {
        override fun createFromParcel(parcel: Parcel): BaseActivitySettingData {
            return BaseActivitySettingData(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BaseActivitySettingData?> {
            return arrayOfNulls(size)
        }
    }
}
