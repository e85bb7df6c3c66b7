/*
 * Holds one flag saying whether the alarm setting changed, and packs it into a Parcel so it can be
 * passed between Android components.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto

import android.os.Parcel
import android.os.Parcelable

data class SettingAlarmStatus(var isChangeAlarmSetting: Boolean = false): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (isChangeAlarmSetting) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SettingAlarmStatus> {
        override fun createFromParcel(parcel: Parcel): SettingAlarmStatus {
            // Any nonzero int gives true, so this single read must match the single writeInt.
            return SettingAlarmStatus(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SettingAlarmStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingAlarmStatus> = Creator()
    }
}
