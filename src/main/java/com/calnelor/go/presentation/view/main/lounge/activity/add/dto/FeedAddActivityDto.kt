package com.calnelor.go.presentation.view.main.lounge.activity.add.dto

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.presentation.view.main.lounge.activity.add.FeedAddActivity

data class FeedAddActivityDto(
    val socialType: ServiceSocialType,
    val feedAddCheckStatus: FeedAddActivity.FeedAddCheckStatus
):Parcelable{
    override fun describeContents(): Int = 0

    /**
     * Field order must match createFromParcel: the enum name first, then the status as a Parcelable
     * (its class is @Parcelize, so its CREATOR is reached through readParcelable).
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(socialType.name)
        out.writeParcelable(feedAddCheckStatus, flags)
    }

    class Creator : Parcelable.Creator<FeedAddActivityDto> {
        /**
         * The enum is stored by name, so valueOf throws if a constant is renamed, and a null
         * string fails at the !!.
         */
        override fun createFromParcel(parcel: Parcel): FeedAddActivityDto =
            FeedAddActivityDto(
                socialType = ServiceSocialType.valueOf(parcel.readString()!!),
                feedAddCheckStatus = parcel.readParcelable(FeedAddActivity.FeedAddCheckStatus::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<FeedAddActivityDto?> =
            arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedAddActivityDto> = Creator()
    }
}
