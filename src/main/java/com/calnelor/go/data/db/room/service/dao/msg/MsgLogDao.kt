/*
 * Message log queries for each chat: paged reads by status newest first, a live full list, the
 * latest message from the other side, status updates and several delete scopes.
 */
package com.calnelor.go.data.db.room.service.dao.msg

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.calnelor.go.data.db.room.BaseDao
import com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity

@Dao
interface MsgLogDao : BaseDao<MsgLogEntity> {

    /**
     * Rows are sorted by serverMessageDateMs descending, so limit 20 with offset 40 gives the 41st
     * to 60th newest messages with that status in the chat. An offset past the end gives an empty
     * list.
     */
    @Query("SELECT * from msg_log WHERE chatId = :chatId AND msgStatus = :msgStatueValue order by serverMessageDateMs DESC LIMIT :limit OFFSET :offset")
    fun selectRange(
        chatId: String,
        msgStatueValue: Int,
        limit: Int,
        offset: Int
    ): List<MsgLogEntity>?

    @Query("SELECT * from msg_log order by serverMessageDateMs DESC")
    fun liveSelectAll(): LiveData<List<MsgLogEntity>>?

    @Query("SELECT * from msg_log WHERE chatId = :chatId AND isOwn = 0 order by serverMessageDateMs DESC limit 1")
    fun selectOtherLastMsg(chatId: String): MsgLogEntity?

    @Query("DELETE FROM msg_log WHERE idx = :idx")
    fun deleteByIdx(idx: Long)

    /**
     * Removes only rows matching both the status and the chat, and keeps other statuses of that
     * chat.
     */
    @Query("DELETE FROM msg_log WHERE msgStatus = :msgStatueValue AND chatId = :chatId")
    fun deleteAllByMsgStatue(chatId: String, msgStatueValue: Int)

    @Query("DELETE FROM msg_log WHERE chatId = :chatId")
    fun deleteAllByChatId(chatId: String)

    /**
     * Rows whose myUserId is NULL do not match != in SQL and are kept.
     */
    @Query("DELETE FROM msg_log WHERE myUserId != :myUserId")
    fun deleteAllByNotMyUserId(myUserId: String)

    @Query("DELETE FROM msg_log")
    fun deleteAll()

    /**
     * A row changes only when both msgNo and clientMessageDateMs match, and no match updates
     * nothing.
     */
    @Query("UPDATE msg_log SET msgStatus = :msgStatue, msgType = :msgType, serverMessageDateMs = :serverMessageDateMs WHERE msgNo = :messageNo and clientMessageDateMs = :clientMessageDateMs")
    fun updateMsgStatus(
        msgStatue: Int,
        msgType: Int,
        serverMessageDateMs: Long,
        clientMessageDateMs: Long,
        messageNo: String
    )

}
