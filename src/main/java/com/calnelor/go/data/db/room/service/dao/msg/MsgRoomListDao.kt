/*
 * Stores the chat room list. insertOrReplace writes whole rows and updateByChatId changes part of
 * one. Rows are read one at a time by chatId or as a live list ordered for display, and deleted by
 * chatId or all at once.
 */
package com.calnelor.go.data.db.room.service.dao.msg

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.calnelor.go.data.db.room.BaseDao
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity

@Dao
interface MsgRoomListDao : BaseDao<MsgRoomListEntity> {

    /**
     * If the new row clashes with an existing primary or unique key, SQLite deletes the old row
     * and inserts this one, so every listed column takes the passed value.
     */
    @Query(
        "INSERT OR REPLACE INTO " +
            "msg_room_list(chatId, serviceId, serviceRno, otherUserId, chatRoomOutYn, chatRoomLockYn, photoDimYn, sPhotoUrl, nic, lastMessage, newMessageYn, lastMessageDateMs) " +
            "values(:chatId, :serviceId, :serviceRno, :otherUserId, :chatRoomOutYn, :chatRoomLockYn, :photoDimYn, :sPhotoUrl, :nic, :lastMessage, :newMessageYn, :lastMessageDateMs)"
    )
    fun insertOrReplace(
        chatId: String,
        serviceId: String,
        serviceRno: String,
        otherUserId: String,
        chatRoomOutYn: String,
        chatRoomLockYn: String,
        photoDimYn: String,
        sPhotoUrl: String,
        nic: String,
        lastMessage: String,
        newMessageYn: String,
        lastMessageDateMs: Long
    )

    /**
     * Leaves serviceId, serviceRno and otherUserId untouched and changes nothing when no row has
     * this chatId, so a new chat must be inserted first.
     */
    @Query(
        "UPDATE msg_room_list SET " +
            "chatRoomOutYn = :chatRoomOutYn, " +
            "chatRoomLockYn = :chatRoomLockYn, " +
            "photoDimYn = :photoDimYn, " +
            "sPhotoUrl = :sPhotoUrl, " +
            "nic = :nic, " +
            "lastMessage = :lastMessage, " +
            "newMessageYn = :newMessageYn, " +
            "lastMessageDateMs = :lastMessageDateMs " +
            "WHERE chatId = :chatId"
    )
    fun updateByChatId(
        chatId: String,
        chatRoomOutYn: String,
        chatRoomLockYn: String,
        photoDimYn: String,
        sPhotoUrl: String,
        nic: String,
        lastMessage: String,
        newMessageYn: String,
        lastMessageDateMs: Long
    )

    /**
     * Returns null when no room row exists for this chatId.
     */
    @Query("SELECT * from msg_room_list WHERE chatId = :chatId")
    fun selectByChatId(chatId: String): MsgRoomListEntity?

    @Query("SELECT * from msg_room_list order by newMessageYn desc, lastMessageDateMs DESC")
    fun liveSelectAll(): LiveData<List<MsgRoomListEntity>>?

    @Query("DELETE FROM msg_room_list WHERE chatId = :chatId")
    fun deleteByChatId(chatId: String)

    @Query("DELETE FROM msg_room_list")
    fun deleteAll()

}
