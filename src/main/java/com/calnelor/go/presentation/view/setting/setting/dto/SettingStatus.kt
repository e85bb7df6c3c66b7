/*
 * Holds a set of settings-change flags and an optional nested SettingServiceStatus, and moves them
 * through a Parcel. writeToParcel writes seven flags as ints, then a presence int, then the nested
 * status only if it is present, then the last flag. createFromParcel must consume those slots in
 * exactly that order, so adding or reordering a field needs matching edits in both methods.
 */
package com.calnelor.go.presentation.view.setting.setting.dto

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.presentation.view.setting.setting.activity.service.dto.SettingServiceStatus

data class SettingStatus(
    var isChangeEmail: Boolean = false,
    var isChangePassword: Boolean = false,
    var isChangeSnsLogin: Boolean = false,
    var isChangePhoneNumber: Boolean = false,
    var isChangeAlarm: Boolean = false,
    var isChangeDistance: Boolean = false,
    var isRequestRemoveAccount: Boolean = false,
    var settingServiceStatus: SettingServiceStatus? = null,
    var isAutoMatchPhotoChangeYn: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isChangeEmail) 1 else 0)
        parcel.writeInt(if (isChangePassword) 1 else 0)
        parcel.writeInt(if (isChangeSnsLogin) 1 else 0)
        parcel.writeInt(if (isChangePhoneNumber) 1 else 0)
        parcel.writeInt(if (isChangeAlarm) 1 else 0)
        parcel.writeInt(if (isChangeDistance) 1 else 0)
        parcel.writeInt(if (isRequestRemoveAccount) 1 else 0)
        // presence flag, followed by the nested status when present
        parcel.writeInt(if (settingServiceStatus == null) 0 else 1)
        // Nothing is written when the nested status is null, so the reader depends on the
        // preceding 0 to skip straight to the final flag.
        settingServiceStatus?.writeToParcel(parcel, flags)
        parcel.writeInt(if (isAutoMatchPhotoChangeYn) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SettingStatus> {
        override fun createFromParcel(parcel: Parcel): SettingStatus {
            // Kotlin evaluates arguments left to right, so each readInt takes the next slot in
            // write order; for example, a presence int of 0 gives null, and the next int becomes
            // isAutoMatchPhotoChangeYn.
            return SettingStatus(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else SettingServiceStatus.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SettingStatus?> {
            return arrayOfNulls(size)
        }
    }
}
