/*
 * Holds one flag saying whether the account-removal setting changed, and packs it into a Parcel so
 * it can travel between Android components.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.remove.dto

import android.os.Parcel
import android.os.Parcelable

data class SettingRemoveAccountStatus(var isChangeSettingRemoveAccount: Boolean = false): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as one int, 1 for true and 0 for false.
        parcel.writeInt(if (isChangeSettingRemoveAccount) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SettingRemoveAccountStatus> {
        override fun createFromParcel(parcel: Parcel): SettingRemoveAccountStatus {
            // Any nonzero int gives true, so this read must mirror the single write above.
            return SettingRemoveAccountStatus(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SettingRemoveAccountStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingRemoveAccountStatus> = Creator()
    }
}
