/*
 * Carries a joining user's gender, name, phone, birth year and date, and nation between Android
 * components as a Parcelable. Parcel reads are positional, so writeToParcel and the Parcel
 * constructor must keep the same field order. CREATOR lets the framework rebuild instances.
 */
package com.calnelor.go.domain.model.vo

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.domain.model.entity.NationEntity

data class JoinCiInfoVo(
    val gender: GenderType,
    val name: String,
    val phoneNumberInfo: PhoneNumberVo,
    val birthYear: String,
    val birthDate: String,
    val nationInfo: NationEntity,
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them. Each !! throws NullPointerException
     * on a missing string or nation, and valueOf throws IllegalArgumentException on an unknown
     * gender name.
     */
    constructor(parcel: Parcel) : this(
        GenderType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        PhoneNumberVo.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(NationEntity::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stores the gender by enum name, so renaming a constant stops older parcels from being
        // read.
        parcel.writeString(gender.name)
        parcel.writeString(name)
        // phoneNumberInfo is written inline without class info, so the constructor reads it back
        // through its CREATOR; nationInfo goes through writeParcelable/readParcelable.
        phoneNumberInfo.writeToParcel(parcel, flags)
        parcel.writeString(birthYear)
        parcel.writeString(birthDate)
        parcel.writeParcelable(nationInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator; newArray returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<JoinCiInfoVo> {
        override fun createFromParcel(parcel: Parcel): JoinCiInfoVo {
            return JoinCiInfoVo(parcel)
        }

        override fun newArray(size: Int): Array<JoinCiInfoVo?> {
            return arrayOfNulls(size)
        }
    }
}
