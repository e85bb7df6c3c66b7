/*
 * Parcelable holder for one optional Intent, so it can travel in a Bundle. writeToParcel and
 * createFromParcel must stay in step, each handling only that field.
 */
package com.calnelor.go.presentation.view.main._data

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class MainActivitySettingData(
    val startActivityIntent: Intent?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainActivitySettingData> = object : Parcelable.Creator<MainActivitySettingData> {
            override fun createFromParcel(source: Parcel): MainActivitySettingData =
                    MainActivitySettingData(source.readParcelable(MainActivitySettingData::class.java.classLoader))

            override fun newArray(size: Int): Array<MainActivitySettingData?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(startActivityIntent, flags)
    }
}
