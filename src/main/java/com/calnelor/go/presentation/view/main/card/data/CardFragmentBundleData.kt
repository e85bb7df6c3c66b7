/*
 * Carries a single page-menu id string as a Parcelable, so it can be placed in a Bundle and
 * rebuilt from it.
 */
package com.calnelor.go.presentation.view.main.card.data

import android.os.Parcel
import android.os.Parcelable

data class CardFragmentBundleData(var showPageMenuId: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardFragmentBundleData> = object : Parcelable.Creator<CardFragmentBundleData> {
            // Reads back the one string that writeToParcel wrote. The non-null assertion holds
            // because showPageMenuId is a non-null String.
            override fun createFromParcel(input: Parcel) = CardFragmentBundleData(input.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<CardFragmentBundleData?>(size)
        }
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0
    override fun writeToParcel(output: Parcel, flag: Int) {
        output.writeString(showPageMenuId)
    }
}
