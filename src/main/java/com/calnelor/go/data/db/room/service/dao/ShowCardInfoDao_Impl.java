/*
 * Implements ShowCardInfoDao over a Room database, mapping ShowCardInfoEntity objects to rows of
 * the showCardInfo table and back through its columns idx, serviceId and photoItemKey. The
 * constructor builds one reusable SQL helper per write operation, all tied to the same
 * RoomDatabase. Each public write method runs its helper inside a begin, mark-successful, end
 * transaction, so an exception leaves nothing committed. Reads bind arguments into a pooled
 * RoomSQLiteQuery, copy cursor columns into new entities, and close the cursor and release the
 * query in finally.
 */
package com.calnelor.go.data.db.room.service.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calnelor.go.data.db.room.service.entity.ShowCardInfoEntity;

import java.util.ArrayList;
import java.util.List;

public final class ShowCardInfoDao_Impl implements ShowCardInfoDao {
  /**
   * Shared by every adapter and statement below; every transaction in this class begins and ends
   * on it.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert: INSERT OR IGNORE skips a row that would break a uniqueness constraint, leaving
   * the existing row unchanged and raising no error.
   */
  private final EntityInsertionAdapter<ShowCardInfoEntity> __insertionAdapterOfShowCardInfoEntity;

  /**
   * Backs both replaceInsert overloads: INSERT OR REPLACE removes the conflicting row and writes
   * the new one in its place.
   */
  private final EntityInsertionAdapter<ShowCardInfoEntity> __insertionAdapterOfShowCardInfoEntity_1;

  /**
   * Matches rows by idx alone; the serviceId and photoItemKey of the passed entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter<ShowCardInfoEntity> __deletionAdapterOfShowCardInfoEntity;

  /**
   * Rewrites all three columns of the row whose idx equals the entity's idx.
   */
  private final EntityDeletionOrUpdateAdapter<ShowCardInfoEntity> __updateAdapterOfShowCardInfoEntity;

  /**
   * Acquired and released per call, so one compiled statement can be reused rather than recompiled
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ShowCardInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShowCardInfoEntity = new EntityInsertionAdapter<ShowCardInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `showCardInfo` (`idx`,`serviceId`,`photoItemKey`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCardInfoEntity value) {
        // Each nullable field is checked first because unboxing a null idx into bindLong would
        // throw; null becomes SQL NULL instead.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceId());
        }
        if (value.getPhotoItemKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoItemKey());
        }
      }
    };
    this.__insertionAdapterOfShowCardInfoEntity_1 = new EntityInsertionAdapter<ShowCardInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `showCardInfo` (`idx`,`serviceId`,`photoItemKey`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCardInfoEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceId());
        }
        if (value.getPhotoItemKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoItemKey());
        }
      }
    };
    this.__deletionAdapterOfShowCardInfoEntity = new EntityDeletionOrUpdateAdapter<ShowCardInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `showCardInfo` WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCardInfoEntity value) {
        if (value.getIdx() == null) {
          // A null idx binds NULL, and `idx = NULL` is never true in SQL, so such an entity
          // deletes nothing.
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
      }
    };
    this.__updateAdapterOfShowCardInfoEntity = new EntityDeletionOrUpdateAdapter<ShowCardInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, so the surrounding transaction ends without
        // being marked successful and nothing is kept.
        return "UPDATE OR ABORT `showCardInfo` SET `idx` = ?,`serviceId` = ?,`photoItemKey` = ? WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowCardInfoEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceId());
        }
        if (value.getPhotoItemKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoItemKey());
        }
        // The same idx fills placeholder 4 in the WHERE clause, so placeholder 1 rewrites idx with
        // its own value; a null idx matches no row and the update does nothing.
        if (value.getIdx() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getIdx());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM showCardInfo WHERE idx = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM showCardInfo";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ShowCardInfoEntity obj) {
    // Throws if the caller is inside a suspending transaction, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShowCardInfoEntity.insert(obj);
      // Reached only if the insert returned normally; otherwise endTransaction in finally rolls
      // the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final ShowCardInfoEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShowCardInfoEntity_1.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final ArrayList<ShowCardInfoEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction: if any element throws, none of the list is
      // kept, and an empty list commits no change.
      __insertionAdapterOfShowCardInfoEntity_1.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ShowCardInfoEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so deleting an entity with no matching row is not an
      // error.
      __deletionAdapterOfShowCardInfoEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ShowCardInfoEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShowCardInfoEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int idx) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts, and release runs in finally after
    // endTransaction so the shared statement is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The int idx is widened to long for binding; for example 7 binds as 7L.
    _stmt.bindLong(_argIndex, idx);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No WHERE clause and no arguments, so every row of showCardInfo is removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ShowCardInfoEntity> selectAll() {
    final String _sql = "SELECT * FROM showCardInfo";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null last argument passes no cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfPhotoItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "photoItemKey");
      // Sized from the row count up front; an empty table yields an empty list, not null.
      final List<ShowCardInfoEntity> _result = new ArrayList<ShowCardInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShowCardInfoEntity _item;
        final Long _tmpIdx;
        // getLong would turn SQL NULL into 0, so the explicit isNull check keeps a NULL idx as
        // null.
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpServiceId;
        // No isNull check is needed here because Cursor.getString returns null for a NULL column.
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpPhotoItemKey;
        _tmpPhotoItemKey = _cursor.getString(_cursorIndexOfPhotoItemKey);
        _item = new ShowCardInfoEntity(_tmpIdx,_tmpServiceId,_tmpPhotoItemKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShowCardInfoEntity selectByServiceIdAndPhotoItemKey(final String serviceId,
      final String photoItemKey) {
    // With `= ?`, a null argument binds NULL and never matches, so passing null for either
    // parameter always yields a null result.
    final String _sql = "SELECT * FROM showCardInfo WHERE serviceId = ? AND photoItemKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (serviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceId);
    }
    _argIndex = 2;
    if (photoItemKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, photoItemKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfPhotoItemKey = CursorUtil.getColumnIndexOrThrow(_cursor, "photoItemKey");
      final ShowCardInfoEntity _result;
      // Only the first row is read; if several rows share the same pair, the one returned depends
      // on SQLite's order, as there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        final Long _tmpIdx;
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpPhotoItemKey;
        _tmpPhotoItemKey = _cursor.getString(_cursorIndexOfPhotoItemKey);
        _result = new ShowCardInfoEntity(_tmpIdx,_tmpServiceId,_tmpPhotoItemKey);
      } else {
        // No matching row gives null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if column lookup or mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
