/*
 * Holds the decoded chat room list response: the user's heart count and an optional list of rooms.
 * Gson maps each field from JSON through its SerializedName key, and each room is Parcelable so it
 * can be passed between Android components.
 */
package com.calnelor.go.data.remote.model.msg

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every constructor parameter has a default, so Kotlin emits a no-arg constructor and keys missing
 * from the JSON keep these defaults; msgList stays null when "list" is absent.
 */
data class SelectChatRoomList(

    @SerializedName("userHeartQty")
    val userHeartQty: String = "",

    @SerializedName("list")
    val msgList: List<MsgListItem>? = null,
) {
    /**
     * Only the room item is Parcelable, not the outer response. chatRoomLockYn and newMessageYn
     * are var, so a room's lock and new-message flags can be changed in place without copy().
     */
    @Parcelize
    data class MsgListItem(
        @SerializedName("chatId")
        val chatId: String = "",

        @SerializedName("chatState")
        val chatState: String = "",

        @SerializedName("otherUserId")
        val otherUserId: String = "",

        @SerializedName("chatRoomOutYn")
        val chatRoomOutYn : String = "",

        @SerializedName("photoDimYn")
        val photoDimYn : String = "",

        @SerializedName("sPhotoUrl")
        val sPhotoUrl: String = "",

        @SerializedName("paymentState")
        val paymentState: String = "",

        @SerializedName("nic")
        val nic: String = "",

        @SerializedName("heartQty")
        val heartQty: String = "",

        @SerializedName("chatRoomLockYn")
        var chatRoomLockYn: String = "",

        @SerializedName("lastMessageNo")
        val lastMessageNo: String = "",

        @SerializedName("lastMessage")
        val lastMessage: String = "",

        @SerializedName("newMessageYn")
        var newMessageYn: String = "",

        @SerializedName("serviceId")
        val serviceId: String = "",

        @SerializedName("serviceRno")
        val serviceRno: String = "",

        @SerializedName("lastMessageDateMs")
        val lastMessageDateMs: Long = 0

        ) : Parcelable

}
