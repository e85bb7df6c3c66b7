/*
 * Holds one chat room record parsed from JSON by Gson, with every value kept as a string, and lets
 * it pass between Android components as a Parcelable. Gson fills the fields by their serialized
 * names, while the Parcel path works strictly by position: writeToParcel writes the 32 values in
 * constructor order and CREATOR.createFromParcel reads them back in that same order. Adding,
 * removing or moving a field means changing the constructor, writeToParcel and createFromParcel
 * together.
 */
package com.calnelor.go.data.remote.model.msg

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A key absent
 * from the JSON therefore keeps its default: "" for most fields, "0" for chatExpireSec and
 * chatRoomCloseDate, and null for the last seven. The var properties can be reassigned after
 * creation, and equals, hashCode and copy cover all parameters.
 */
data class SelectChatRoom(
    @SerializedName("chatState") val chatState: String = "",
    @SerializedName("chatMakerUserYn") val chatMakerUserYn: String = "",
    @SerializedName("chatMakeDate") val chatMakeDate: String = "",
    @SerializedName("chatExpireSec") var chatExpireSec: String = "0",
    @SerializedName("nic") val nic: String = "",
    @SerializedName("sPhotoUrl") val sPhotoUrl: String = "",
    @SerializedName("userHeartQty") val userHeartQty: String = "",
    @SerializedName("heartQty") val heartQty: String = "",
    @SerializedName("chatRoomLockYn") val chatRoomLockYn: String = "",
    @SerializedName("paymentState") var paymentState: String = "",
    @SerializedName("chatRoomOutYn") var chatRoomOutYn: String = "",
    @SerializedName("photoDimYn") var photoDimYn: String = "",
    @SerializedName("serviceRno") val serviceRno: String = "",
    @SerializedName("otherUserId") val otherUserId: String = "",
    @SerializedName("chatMakeUserMessageCnt") val chatMakeUserMessageCnt: String = "",
    @SerializedName("chatJoinUserMessageCnt") val chatJoinUserMessageCnt: String = "",
    @SerializedName("moveViewCode") var moveViewCode: String = "",
    @SerializedName("serviceId") val serviceId: String = "",
    @SerializedName("otherNic") val otherNic: String = "",
    @SerializedName("otherSPhotoUrl") val otherSPhotoUrl: String = "",
    @SerializedName("otherTPhotoUrl") val otherTPhotoUrl: String = "",
    @SerializedName("rewardHeartQty") var rewardHeartQty: String = "",
    @SerializedName("rewardHeartYn") val rewardHeartYn: String = "",
    @SerializedName("chatRoomOutDate") val chatRoomOutDate: String = "",
    @SerializedName("chatRoomCloseDate") val chatRoomCloseDate: String = "0",
    @SerializedName("mannerLikeYn") val mannerLikeYn: String? = null,
    @SerializedName("likePaymentState") val likePaymentState: String? = null,
    @SerializedName("chatRoomOutReason") val chatRoomOutReason: String? = null,
    @SerializedName("rewardItemType") var rewardItemType: String? = null,
    @SerializedName("chatIv") var chatIv: String? = null,
    @SerializedName("startMessage") var startMessage: String? = null,
    @SerializedName("startComment") var startComment: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectChatRoom> {
            // The first 25 reads use !!, so they throw NullPointerException if the parcel holds
            // null at those positions. The last 7 reads map to the nullable properties and may
            // return null. For example, the 4th string read becomes chatExpireSec because
            // writeToParcel wrote it 4th.
            override fun createFromParcel(parcel: Parcel): SelectChatRoom {
                return SelectChatRoom(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an array of size null slots for the framework to fill.
            override fun newArray(size: Int): Array<SelectChatRoom?> {
                return arrayOfNulls(size)
            }
        }
    }
    // Returns 0 because the parcel carries only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The order of these writes is the format that createFromParcel reads back. flags are not used
    // because every value is a plain string.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatState)
        parcel.writeString(chatMakerUserYn)
        parcel.writeString(chatMakeDate)
        parcel.writeString(chatExpireSec)
        parcel.writeString(nic)
        parcel.writeString(sPhotoUrl)
        parcel.writeString(userHeartQty)
        parcel.writeString(heartQty)
        parcel.writeString(chatRoomLockYn)
        parcel.writeString(paymentState)
        parcel.writeString(chatRoomOutYn)
        parcel.writeString(photoDimYn)
        parcel.writeString(serviceRno)
        parcel.writeString(otherUserId)
        parcel.writeString(chatMakeUserMessageCnt)
        parcel.writeString(chatJoinUserMessageCnt)
        parcel.writeString(moveViewCode)
        parcel.writeString(serviceId)
        parcel.writeString(otherNic)
        parcel.writeString(otherSPhotoUrl)
        parcel.writeString(otherTPhotoUrl)
        parcel.writeString(rewardHeartQty)
        parcel.writeString(rewardHeartYn)
        parcel.writeString(chatRoomOutDate)
        parcel.writeString(chatRoomCloseDate)
        // From here on the values may be null. writeString records a null marker that readString
        // returns as null, which matches the reads without !! in createFromParcel.
        parcel.writeString(mannerLikeYn)
        parcel.writeString(likePaymentState)
        parcel.writeString(chatRoomOutReason)
        parcel.writeString(rewardItemType)
        parcel.writeString(chatIv)
        parcel.writeString(startMessage)
        parcel.writeString(startComment)
    }

}
