/*
 * Carries a screen's match preferences (best-card choices, location, age and distance ranges,
 * profile filters and visibility flags) between Android components as a Parcelable. writeToParcel
 * flattens every property into a Parcel, and the CREATOR companion rebuilds an instance by reading
 * the same values back. The two sides share no field tags, so the positional order of writes and
 * reads is the only link between them.
 */
package com.calnelor.go.presentation.view.setting.match.dto

import android.os.Parcel
import android.os.Parcelable

data class MatchSettingActivityDTO(
    var bestCardBeauty: String,
    var bestCardAbility: String,
    var bestCardInterest: String,

    var matchLocation: String,
    var liveAddr: String,
    var interestAddr: String,
    var locationLiveNationCode: String,

    var age1: Float,
    var age2: Float,
    var minAge: Float,
    var maxAge: Float,
    var minDiffAge: Float,
    var maxDiffAge: Float,
    var distanceUnit: String,
    var distance1: String,
    var distance2: String,
    var marriageHistory: Int,
    var religion: Int,
    var nation: Int,
    var race: Int,
    var receiveItemLikeNormal: String,
    var ageVisibleYn: Boolean,
    var distanceVisibleYn: Boolean,
    var preferVisibleYn: Boolean

) : Parcelable {

    /**
     * Writes the values in constructor order, with the same types that createFromParcel reads
     * back. Adding, removing or reordering a property means changing both methods together, or
     * later values will be read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bestCardBeauty)
        parcel.writeString(bestCardAbility)
        parcel.writeString(bestCardInterest)
        parcel.writeString(matchLocation)
        parcel.writeString(liveAddr)
        parcel.writeString(interestAddr)
        parcel.writeString(locationLiveNationCode)
        parcel.writeFloat(age1)
        parcel.writeFloat(age2)
        parcel.writeFloat(minAge)
        parcel.writeFloat(maxAge)
        parcel.writeFloat(minDiffAge)
        parcel.writeFloat(maxDiffAge)
        parcel.writeString(distanceUnit)
        parcel.writeString(distance1)
        parcel.writeString(distance2)
        parcel.writeInt(marriageHistory)
        parcel.writeInt(religion)
        parcel.writeInt(nation)
        parcel.writeInt(race)
        parcel.writeString(receiveItemLikeNormal)
        // Booleans go in as Int 1 or 0 and are read back as != 0, so true becomes 1 and returns as
        // true.
        parcel.writeInt(if (ageVisibleYn) 1 else 0)
        parcel.writeInt(if (distanceVisibleYn) 1 else 0)
        parcel.writeInt(if (preferVisibleYn) 1 else 0)
    }

    /**
     * Returning 0 declares that the flattened content holds no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR to rebuild the object, and naming the companion CREATOR
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<MatchSettingActivityDTO> {
        override fun createFromParcel(parcel: Parcel): MatchSettingActivityDTO {
            // The `!!` on each readString holds because the properties are non-null, so
            // writeToParcel never writes a null string.
            return MatchSettingActivityDTO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Slots stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<MatchSettingActivityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
