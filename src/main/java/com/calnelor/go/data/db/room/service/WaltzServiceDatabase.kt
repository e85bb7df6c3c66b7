/*
 * Room database that holds the card, popup, notification-move and message tables, opened lazily as
 * one process-wide instance built from the application context. Callers get it through getInstance
 * and reach each table through its DAO, while initTable empties three of the five tables.
 */
package com.calnelor.go.data.db.room.service

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.data.db.room.service.dao.NotifyMoveDao
import com.calnelor.go.data.db.room.service.dao.PopupNoticeManageDao
import com.calnelor.go.data.db.room.service.dao.ShowCardInfoDao
import com.calnelor.go.data.db.room.service.dao.msg.MsgLogDao
import com.calnelor.go.data.db.room.service.dao.msg.MsgRoomListDao
import com.calnelor.go.data.db.room.service.entity.NotifyMoveEntity
import com.calnelor.go.data.db.room.service.entity.PopupManageEntity
import com.calnelor.go.data.db.room.service.entity.ShowCardInfoEntity
import com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity

@Database(
    entities = arrayOf(
        ShowCardInfoEntity::class, PopupManageEntity::class, NotifyMoveEntity::class,
        MsgLogEntity::class, MsgRoomListEntity::class
    ), version = 1, exportSchema = false
)
abstract class WaltzServiceDatabase : RoomDatabase() {

    abstract fun showCardInfoDao(): ShowCardInfoDao
    abstract fun noticeManageDao(): PopupNoticeManageDao

    abstract fun notifyMoveDao(): NotifyMoveDao

    abstract fun msgLogDao(): MsgLogDao
    abstract fun msgRoomListDao(): MsgRoomListDao

    companion object {

        /**
         * Volatile so that a reference set under the lock is seen by threads that check it without
         * locking.
         */
        @Volatile
        private var instance: WaltzServiceDatabase? = null

        fun getInstance(): WaltzServiceDatabase {
            // Double-checked locking: the outer check skips the lock once the database is built,
            // and the inner one stops two racing threads from each building a database.
            if (instance == null) {
                synchronized(WaltzServiceDatabase::class) {
                    if (instance == null) instance = Room.databaseBuilder(
                        WaltzApplication.instance,
                        WaltzServiceDatabase::class.java, "waltz_service.db"
                    ).build()
                }
            }

            return instance!!
        }

    }

    /**
     * Clears show_card_info, popup_manage and notify_move but leaves msg_log and msg_room_list.
     * The builder does not allow main-thread queries, so call this off the main thread.
     */
    fun initTable() {
        showCardInfoDao().deleteAll()
        noticeManageDao().deleteAll()
        notifyMoveDao().deleteAll()
    }

}
