/*
 * Row of show_card_info pairing a service id with a photo item key. A null idx lets Room generate
 * the key on insert.
 */
package com.calnelor.go.data.db.room.service.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "show_card_info")
data class ShowCardInfoEntity(
    @PrimaryKey(autoGenerate = true)
    val idx : Long? = null,

    @ColumnInfo(name = "serviceId")
    var serviceId: String,

    @ColumnInfo(name = "photoItemKey")
    var photoItemKey: String
)
