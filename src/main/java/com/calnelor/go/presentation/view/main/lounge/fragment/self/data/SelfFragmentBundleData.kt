/*
 * Carries a social type and a view code through a Parcel so that a fragment's arguments Bundle can
 * hold them. writeToParcel and Creator must agree on field order.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.self.data

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.ServiceSocialType

data class SelfFragmentBundleData(
    val socialType: ServiceSocialType,
    val viewCode: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelfFragmentBundleData> =
            Creator()
    }


    /**
     * Writes two strings in a fixed order: the enum constant's name first, then the view code.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.socialType.name)
        out.writeString(this.viewCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SelfFragmentBundleData> {

        override fun createFromParcel(parcel: Parcel): SelfFragmentBundleData {
            // Reads the two strings in the order they were written. The !! throws if either is
            // null, and valueOf throws if the name matches no constant.
            return SelfFragmentBundleData(
                ServiceSocialType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SelfFragmentBundleData?> {
            return arrayOfNulls(size)
        }

    }
}
