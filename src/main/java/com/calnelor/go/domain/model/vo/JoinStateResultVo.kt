/*
 * Carries the result of a sign-up state check between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order. Each nullable enum is
 * written as 0, or as 1 followed by its name, and restored with valueOf.
 */
package com.calnelor.go.domain.model.vo

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType

data class JoinStateResultVo(
    var viewCode: String = "",
    val isExistUser: Boolean,
    val stopReleaseDate: String?,
    val loginType: LoginType?,
    val email: String?,
    val socialConnectionType: SocialConnectionType?
) :Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        if(parcel.readInt() == 0) null else LoginType.valueOf(parcel.readString()!!),
        parcel.readString(),
        if(parcel.readInt() == 0) null else SocialConnectionType.valueOf(parcel.readString()!!),
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(viewCode)
        // Stored as an int; any nonzero value reads back as true.
        parcel.writeInt(if(isExistUser) 1 else 0)
        parcel.writeString(stopReleaseDate)
        if(loginType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(loginType.name)
        }
        parcel.writeString(email)
        if(socialConnectionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(socialConnectionType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<JoinStateResultVo> {
        override fun createFromParcel(parcel: Parcel): JoinStateResultVo {
            return JoinStateResultVo(parcel)
        }

        override fun newArray(size: Int): Array<JoinStateResultVo?> {
            return arrayOfNulls(size)
        }
    }
}
