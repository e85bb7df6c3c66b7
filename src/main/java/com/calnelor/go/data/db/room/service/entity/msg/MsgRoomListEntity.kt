/*
 * Room row for one chat room in chat_room, keyed by chatId, holding the other user's profile, room
 * flags and last-message preview.
 */
package com.calnelor.go.data.db.room.service.entity.msg

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code that writes every constructor property into the Parcel.
 */
@Parcelize
@Entity(tableName = "chat_room")
data class MsgRoomListEntity(
        @PrimaryKey
        var chatId : String,
        var serviceId : String,
        var serviceRno : String,
        var otherUserId : String,
        var chatRoomOutYn : String,
        var chatRoomLockYn : String,
        var photoDimYn : String,
        var sPhotoUrl : String,
        var nic : String,
        var lastMessage : String,
        var newMessageYn : String,
        var lastMessageDateMs : Long,
) : Parcelable
