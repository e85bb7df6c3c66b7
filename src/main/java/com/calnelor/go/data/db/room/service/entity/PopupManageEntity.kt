/*
 * Row of popup_manage that records a close type string and a closeMileSecond value for each popup
 * type and number. idx is assigned on insert when it is null.
 */
package com.calnelor.go.data.db.room.service.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "popup_manage")
data class PopupManageEntity(
    @PrimaryKey(autoGenerate = true)
    val idx: Long? = null,

    @ColumnInfo(name = "PopupNo")
    var PopupNo: String,

    @ColumnInfo(name = "popupType")
    var popupType: String,

    @ColumnInfo(name = "closeType")
    var closeType: String,

    @ColumnInfo(name = "closeMileSecond")
    var closeMileSecond: Long
)
