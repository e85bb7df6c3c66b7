/*
 * Passes one start option flag, false by default, as a Parcelable that holds a single int.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto

import android.os.Parcel
import android.os.Parcelable

data class SettingAlarmActivityStartDTO(
    val showStartSystemAlarmSetting: Boolean = false
) :Parcelable {
    class Creator : Parcelable.Creator<SettingAlarmActivityStartDTO> {
        override fun createFromParcel(parcel: Parcel) = SettingAlarmActivityStartDTO(
            parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<SettingAlarmActivityStartDTO?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingAlarmActivityStartDTO> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (showStartSystemAlarmSetting) 1 else 0)
    }
}
