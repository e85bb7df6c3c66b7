/*
 * Room row for one logged chat message; idx is null until Room assigns it on insert.
 */
package com.calnelor.go.data.db.room.service.entity.msg

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.calnelor.go.common.utils.AppPreferences

/**
 * myUserId is taken from the stored login key when the entity is built, and falls back to an empty
 * string.
 */
@Entity(tableName = "msg_log")
data class MsgLogEntity(
        @PrimaryKey(autoGenerate = true)
        val idx: Long? = null,
        var chatId : String,
        var msgType : Int,
        var msg : String,
        var msgStatue : Int,
        var clientMessageDateMs : Long,
        val serverMessageDateMs : Long,
        val messageNo:String,
        val myUserId: String = AppPreferences.loginKey?.userId ?: ""
)
