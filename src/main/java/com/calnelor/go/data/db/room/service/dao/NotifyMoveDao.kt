/*
 * Looks up and clears stored notification index ids in notify_move, with inserts and updates
 * inherited from BaseDao.
 */
package com.calnelor.go.data.db.room.service.dao

import androidx.room.Dao
import androidx.room.Query
import com.calnelor.go.data.db.room.BaseDao
import com.calnelor.go.data.db.room.service.entity.NotifyMoveEntity

@Dao
interface NotifyMoveDao : BaseDao<NotifyMoveEntity> {

    /**
     * Returns null when no row has this id, and only the first row when several match.
     */
    @Query("SELECT * fROM notify_move WHERE notifyIndexId = :notifyIndexId")
    fun selectByNotifyIndexId(notifyIndexId: String): NotifyMoveEntity?

    @Query("SELECT * fROM notify_move")
    fun selectAll(): List<NotifyMoveEntity>?

    @Query("DELETE FROM notify_move")
    fun deleteAll()

}
