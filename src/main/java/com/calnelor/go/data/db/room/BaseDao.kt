/*
 * Shared insert, update and delete operations that each table's DAO inherits for its own entity
 * type.
 */
package com.calnelor.go.data.db.room

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceInsert(obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceInsert(obj: ArrayList<T>)

    /**
     * This uses the default ABORT strategy, so a primary-key clash throws instead of replacing the
     * stored row.
     */
    @Insert
    fun insert(obj: T)

    @Update
    fun update(obj: T)

    @Delete
    fun delete(obj: T)

}
