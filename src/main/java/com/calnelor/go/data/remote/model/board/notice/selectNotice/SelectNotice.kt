/*
 * Holds one notice parsed by Gson and lets it travel in a Parcel. writeToParcel writes the
 * thirteen properties in declaration order, and Creator reads them back in that order through the
 * constructor. A property added or moved must be changed in both places, or values land in the
 * wrong fields.
 */
package com.calnelor.go.data.remote.model.board.notice.selectNotice

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelectNotice(
    @SerializedName("noticeRno")
    val noticeRno: String = "",
    @SerializedName("noticeTitle")
    val noticeTitle: String = "",
    @SerializedName("contentType")
    val contentType: String = "",
    @SerializedName("noticeContent")
    val noticeContent: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("imageList")
    val imageList: List<String>? = null,
    @SerializedName("buttonVisibleYn")
    val buttonVisibleYn: String = "",
    @SerializedName("moveViewCode")
    val moveViewCode: String = "",
    @SerializedName("buttonTitle")
    val buttonTitle: String = "",
    @SerializedName("moveViewCodeRno")
    val moveViewCodeRno: String = "",
    @SerializedName("noticeDate")
    val noticeDate: String = "",
    @SerializedName("noticeDateMs")
    val noticeDateMs: String = "",
    @SerializedName("newYn")
    val newYn: String = ""
) : Parcelable {
    /**
     * Returns 0 because no property is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(noticeRno)
            writeString(noticeTitle)
            writeString(contentType)
            writeString(noticeContent)
            writeString(imageUrl)
            // A null imageList is written as a null marker, and createStringArrayList turns it
            // back into null.
            writeStringList(imageList)
            writeString(buttonVisibleYn)
            writeString(moveViewCode)
            writeString(buttonTitle)
            writeString(moveViewCodeRno)
            writeString(noticeDate)
            writeString(noticeDateMs)
            writeString(newYn)
        }
    }

    class Creator : Parcelable.Creator<SelectNotice> {

        /**
         * Each read fills the next constructor parameter, so the sixth read must be the list read.
         */
        override fun createFromParcel(parcel: Parcel): SelectNotice {
            return SelectNotice(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        }

        /**
         * The platform uses this to allocate arrays when reading arrays of notices.
         */
        override fun newArray(size: Int): Array<SelectNotice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SelectNotice> = SelectNotice.Creator()
    }
}
