/*
 * Carries seven on/off service-hold flags as a Parcelable, so they can be passed between Android
 * components. writeToParcel writes each flag as an Int, 1 or 0, and CREATOR reads them back in the
 * same order into the constructor's positional parameters. The field order in both places must
 * therefore match, or values land in the wrong flags.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.service.dto

import android.os.Parcel
import android.os.Parcelable

data class SettingServiceStatus(
    var isHoldServiceAllYn: Boolean = false,
    var isChangeHoldServiceAllYn: Boolean = false,
    var isChangeHoldMatchTodayYn: Boolean = false,
    var isChangeHoldMatchBestYn: Boolean = false,
    var isChangeHoldMatchRealtimeYn: Boolean = false,
    var isChangeHoldMatchNearbyYn: Boolean = false,
    var isChangeHoldMatchEvalYn: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Any nonzero Int reads back as true, so only 0 restores false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isHoldServiceAllYn) 1 else 0)
        dest.writeInt(if (isChangeHoldServiceAllYn) 1 else 0)
        dest.writeInt(if (isChangeHoldMatchTodayYn) 1 else 0)
        dest.writeInt(if (isChangeHoldMatchBestYn) 1 else 0)
        dest.writeInt(if (isChangeHoldMatchRealtimeYn) 1 else 0)
        dest.writeInt(if (isChangeHoldMatchNearbyYn) 1 else 0)
        dest.writeInt(if (isChangeHoldMatchEvalYn) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingServiceStatus> = object : Parcelable.Creator<SettingServiceStatus> {
            override fun createFromParcel(source: Parcel): SettingServiceStatus {
                // Arguments are positional: the first read fills isHoldServiceAllYn, the last
                // fills isChangeHoldMatchEvalYn, mirroring the write order.
                return SettingServiceStatus(
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SettingServiceStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
