/*
 * A Parcelable holding a single social type, written and read by enum constant name through
 * CREATOR.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add.dto

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ServiceSocialType

data class SocialAddResultDTO(
    val socialType: ServiceSocialType
):Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum's name is stored, so the reading side needs a constant with that same name.
        out.writeString(socialType.name)
    }
    class Creator : Parcelable.Creator<SocialAddResultDTO> {
        /**
         * A null string fails at !!, and an unknown name makes valueOf throw
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): SocialAddResultDTO = SocialAddResultDTO(ServiceSocialType.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<SocialAddResultDTO?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialAddResultDTO> = Creator()
    }
}
