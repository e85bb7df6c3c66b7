/*
 * Carries a single withdrawal-wait flag across a Parcel; writeToParcel stores it as one int that
 * createFromParcel reads back into the same field.
 */
package com.calnelor.go.presentation.view.setting.setting.dto

import android.os.Parcel
import android.os.Parcelable

data class SettingActivityDTO(
    val isWaitWithdraw: Boolean
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isWaitWithdraw) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingActivityDTO> {
        override fun createFromParcel(parcel: Parcel): SettingActivityDTO {
            // Any nonzero int reads as true, so the 1 written for true round-trips.
            return SettingActivityDTO(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SettingActivityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
