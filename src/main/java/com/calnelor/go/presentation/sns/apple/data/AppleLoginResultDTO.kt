/*
 * Carries the Apple login result from the web view screen back to AppleLoginManager as an Intent
 * extra, using hand-written Parcelable code. writeToParcel and createFromParcel must keep the same
 * field order, because the parcel stores values by position with no names.
 */
package com.calnelor.go.presentation.sns.apple.data

import android.os.Parcel
import android.os.Parcelable

data class AppleLoginResultDTO(
    val isLoginSuccess: Boolean,
    val loginEmail: String,
    val loginSnsId: String,
    val loginAppleClientSecret: String,
    val loginSnsRefreshToken: String,
    val firstName: String,
    val lastName: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as the int 1 or 0 and read back as true for any non-zero value.
        parcel.writeInt(if (this.isLoginSuccess) 1 else 0)
        parcel.writeString(this.loginEmail)
        parcel.writeString(this.loginSnsId)
        parcel.writeString(this.loginAppleClientSecret)
        parcel.writeString(this.loginSnsRefreshToken)
        parcel.writeString(this.firstName)
        parcel.writeString(this.lastName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppleLoginResultDTO> {
        override fun createFromParcel(parcel: Parcel): AppleLoginResultDTO {
            // Each readString is forced non-null, so a null string in the parcel throws here. The
            // reads must follow writeToParcel's order exactly.
            return AppleLoginResultDTO(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppleLoginResultDTO?> {
            return arrayOfNulls(size)
        }
    }
}
