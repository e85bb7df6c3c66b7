/*
 * Passes one social sign-in's service type, id, tokens and login details between Android
 * components by flattening them into a Parcel and rebuilding them. writeToParcel and Creator must
 * use the same field order.
 */
package com.calnelor.go.domain.model.vo

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.SocialConnectionType

data class SnsInfoVo(
    val serviceName: SocialConnectionType,
    val socialId: String,
    val accessToken: String,
    val loginId: String?,
    val loginAppleClientSecret: String,
    val loginSnsRefreshToken: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its constant name so that createFromParcel can restore it with
        // valueOf, which throws for an unknown name.
        parcel.writeString(serviceName.name)
        parcel.writeString(socialId)
        parcel.writeString(accessToken)
        // loginId is the only nullable field, so it is the only one read back without a non-null
        // assertion.
        parcel.writeString(loginId)
        parcel.writeString(loginAppleClientSecret)
        parcel.writeString(loginSnsRefreshToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SnsInfoVo> {
        override fun createFromParcel(parcel: Parcel): SnsInfoVo {
            return SnsInfoVo(
                SocialConnectionType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<SnsInfoVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnsInfoVo> = Creator()
    }

}
