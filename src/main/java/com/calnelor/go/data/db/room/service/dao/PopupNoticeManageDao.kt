/*
 * Reads and removes popup records in popup_manage, keyed by the pair of popup type and popup
 * number, and can clear the whole table.
 */
package com.calnelor.go.data.db.room.service.dao

import androidx.room.Dao
import androidx.room.Query
import com.calnelor.go.data.db.room.BaseDao
import com.calnelor.go.data.db.room.service.entity.PopupManageEntity

@Dao
interface PopupNoticeManageDao : BaseDao<PopupManageEntity> {

    /**
     * Both columns must match, and the noticeRno argument fills the PopupNo column. Returns null
     * when no record exists for that popup.
     */
    @Query("SELECT * fROM popup_manage WHERE popupType = :popupType AND PopupNo = :noticeRno")
    fun selectByPopupTypeAndPopupNo(popupType: String, noticeRno: String): PopupManageEntity?

    @Query("DELETE FROM popup_manage WHERE popupType = :popupType AND PopupNo = :noticeRno ")
    fun deleteByPopupTypeAndPopupNo(popupType: String, noticeRno: String)

    @Query("SELECT * fROM popup_manage")
    fun selectAll(): List<PopupManageEntity>?

    @Query("DELETE FROM popup_manage")
    fun deleteAll()

}
