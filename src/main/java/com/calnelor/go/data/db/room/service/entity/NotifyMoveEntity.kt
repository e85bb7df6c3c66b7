/*
 * Row of notify_move holding a notification index id, with a key that Room generates when idx is
 * null.
 */
package com.calnelor.go.data.db.room.service.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notify_move")
data class NotifyMoveEntity(
    @PrimaryKey(autoGenerate = true)
    val idx : Long? = null,

    @ColumnInfo(name = "notifyIndexId")
    var notifyIndexId: String
)
