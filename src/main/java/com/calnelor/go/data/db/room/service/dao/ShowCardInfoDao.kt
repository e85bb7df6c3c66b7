/*
 * Stores pairs of service id and photo item key in show_card_info, found by that pair and removed
 * by row index or all at once.
 */
package com.calnelor.go.data.db.room.service.dao

import androidx.room.Dao
import androidx.room.Query
import com.calnelor.go.data.db.room.BaseDao
import com.calnelor.go.data.db.room.service.entity.ShowCardInfoEntity

@Dao
interface ShowCardInfoDao : BaseDao<ShowCardInfoEntity> {

    /**
     * Returns null when no row matches both values, and only the first row when several match.
     */
    @Query("SELECT * fROM show_card_info WHERE serviceId = :serviceId AND photoItemKey = :photoItemKey")
    fun selectByServiceIdAndPhotoItemKey(serviceId: String, photoItemKey: String): ShowCardInfoEntity?

    @Query("SELECT * fROM show_card_info")
    fun selectAll(): List<ShowCardInfoEntity>?

    @Query("DELETE FROM show_card_info WHERE idx = :idx")
    fun deleteById(idx: Int)

    @Query("DELETE FROM show_card_info")
    fun deleteAll()

}
