/*
 * Reads and writes rows of the popupManage table through Room, where each row has an idx key,
 * PopupNo, popupType and closeType strings, and a closeMileSecond number. The constructor prepares
 * adapters for insert-or-ignore, insert-or-replace, delete by idx and update by idx, plus shared
 * statements that delete by popupType and PopupNo or delete everything. Each write runs inside its
 * own transaction that commits only when setTransactionSuccessful is reached, so an exception
 * rolls it back. Reads bind arguments into a pooled query, map columns by name into
 * PopupManageEntity objects, and free the cursor and query in finally.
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

import com.calnelor.go.data.db.room.service.entity.PopupManageEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PopupNoticeManageDao_Impl implements PopupNoticeManageDao {
  // Database handle that every adapter and statement here is built on and that owns each
  // transaction.
  private final RoomDatabase __db;

  // INSERT OR IGNORE adapter, used by insert: a row whose key already exists is kept and the new
  // one is dropped.
  private final EntityInsertionAdapter<PopupManageEntity> __insertionAdapterOfPopupManageEntity;

  // INSERT OR REPLACE adapter, used by both replaceInsert overloads: a conflicting row is removed
  // before the new one is written.
  private final EntityInsertionAdapter<PopupManageEntity> __insertionAdapterOfPopupManageEntity_1;

  // Matches on idx alone; the other four fields of the entity are not read.
  private final EntityDeletionOrUpdateAdapter<PopupManageEntity> __deletionAdapterOfPopupManageEntity;

  private final EntityDeletionOrUpdateAdapter<PopupManageEntity> __updateAdapterOfPopupManageEntity;

  // Reusable statement for deleteByPopupTypeAndPopupNo; it is acquired and released for each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPopupTypeAndPopupNo;

  // Reusable statement for deleteAll, which clears the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PopupNoticeManageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPopupManageEntity = new EntityInsertionAdapter<PopupManageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `popupManage` (`idx`,`PopupNo`,`popupType`,`closeType`,`closeMileSecond`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupManageEntity value) {
        // Bind positions 1 to 5 follow the column order in the query; each nullable field binds as
        // SQL NULL when its getter returns null.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getPopupNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPopupNo());
        }
        if (value.getPopupType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupType());
        }
        if (value.getCloseType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCloseType());
        }
        // closeMileSecond has no null branch and is always bound directly as a long.
        stmt.bindLong(5, value.getCloseMileSecond());
      }
    };
    this.__insertionAdapterOfPopupManageEntity_1 = new EntityInsertionAdapter<PopupManageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `popupManage` (`idx`,`PopupNo`,`popupType`,`closeType`,`closeMileSecond`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupManageEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getPopupNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPopupNo());
        }
        if (value.getPopupType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupType());
        }
        if (value.getCloseType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCloseType());
        }
        stmt.bindLong(5, value.getCloseMileSecond());
      }
    };
    this.__deletionAdapterOfPopupManageEntity = new EntityDeletionOrUpdateAdapter<PopupManageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `popupManage` WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupManageEntity value) {
        // A null idx compares as NULL and matches no row, so nothing is deleted.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
      }
    };
    this.__updateAdapterOfPopupManageEntity = new EntityDeletionOrUpdateAdapter<PopupManageEntity>(__db) {
      @Override
      public String createQuery() {
        // idx is bound at position 1 as the new value and at position 6 in WHERE, both from the
        // same getter, so the key cannot change through update. OR ABORT makes a constraint
        // failure throw, and update then rolls back.
        return "UPDATE OR ABORT `popupManage` SET `idx` = ?,`PopupNo` = ?,`popupType` = ?,`closeType` = ?,`closeMileSecond` = ? WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PopupManageEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getPopupNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPopupNo());
        }
        if (value.getPopupType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPopupType());
        }
        if (value.getCloseType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCloseType());
        }
        stmt.bindLong(5, value.getCloseMileSecond());
        if (value.getIdx() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getIdx());
        }
      }
    };
    this.__preparedStmtOfDeleteByPopupTypeAndPopupNo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM popupManage WHERE popupType = ? AND PopupNo = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM popupManage";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PopupManageEntity model) {
    // Throws if called inside a Room suspending transaction, because this opens its own blocking
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPopupManageEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final PopupManageEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPopupManageEntity_1.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final ArrayList<PopupManageEntity> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so if any row fails, none of them are
      // stored.
      __insertionAdapterOfPopupManageEntity_1.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PopupManageEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so removing a row that is not there is not
      // reported.
      __deletionAdapterOfPopupManageEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PopupManageEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row whose idx is not in the table updates nothing and raises no error.
      __updateAdapterOfPopupManageEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByPopupTypeAndPopupNo(final String popupType, final String noticeRno) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound on the acquired statement before the transaction opens; release in
    // finally returns the statement for the next call even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPopupTypeAndPopupNo.acquire();
    int _argIndex = 1;
    if (popupType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, popupType);
    }
    _argIndex = 2;
    if (noticeRno == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noticeRno);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPopupTypeAndPopupNo.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, so the shared statement
    // is never handed back while still running.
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
  public List<PopupManageEntity> selectAll() {
    final String _sql = "SELECT * FROM popupManage";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, with PopupNo capitalised as in the table, so a missing column
      // throws instead of building partial entities.
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfPopupNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PopupNo");
      final int _cursorIndexOfPopupType = CursorUtil.getColumnIndexOrThrow(_cursor, "popupType");
      final int _cursorIndexOfCloseType = CursorUtil.getColumnIndexOrThrow(_cursor, "closeType");
      final int _cursorIndexOfCloseMileSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "closeMileSecond");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<PopupManageEntity> _result = new ArrayList<PopupManageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PopupManageEntity _item;
        final Long _tmpIdx;
        // Only idx is checked for NULL, so it maps to a null Long instead of a number; the string
        // columns come straight from getString.
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpPopupNo;
        _tmpPopupNo = _cursor.getString(_cursorIndexOfPopupNo);
        final String _tmpPopupType;
        _tmpPopupType = _cursor.getString(_cursorIndexOfPopupType);
        final String _tmpCloseType;
        _tmpCloseType = _cursor.getString(_cursorIndexOfCloseType);
        final long _tmpCloseMileSecond;
        // Read as a primitive long with no NULL check, matching the bind side, which never writes
        // NULL here.
        _tmpCloseMileSecond = _cursor.getLong(_cursorIndexOfCloseMileSecond);
        _item = new PopupManageEntity(_tmpIdx,_tmpPopupNo,_tmpPopupType,_tmpCloseType,_tmpCloseMileSecond);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and pooled query are freed even if building an entity throws.
      _statement.release();
    }
  }

  @Override
  public PopupManageEntity selectByPopupTypeAndPopupNo(final String popupType,
      final String noticeRno) {
    final String _sql = "SELECT * FROM popupManage WHERE popupType = ? AND PopupNo = ?";
    // Two bind arguments: popupType at position 1 and PopupNo at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (popupType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, popupType);
    }
    _argIndex = 2;
    // A null noticeRno binds NULL, which never equals any PopupNo, so the lookup returns null.
    if (noticeRno == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noticeRno);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfPopupNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PopupNo");
      final int _cursorIndexOfPopupType = CursorUtil.getColumnIndexOrThrow(_cursor, "popupType");
      final int _cursorIndexOfCloseType = CursorUtil.getColumnIndexOrThrow(_cursor, "closeType");
      final int _cursorIndexOfCloseMileSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "closeMileSecond");
      final PopupManageEntity _result;
      // Only the first matching row becomes the result; later rows with the same popupType and
      // PopupNo are ignored, and no match returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpIdx;
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpPopupNo;
        _tmpPopupNo = _cursor.getString(_cursorIndexOfPopupNo);
        final String _tmpPopupType;
        _tmpPopupType = _cursor.getString(_cursorIndexOfPopupType);
        final String _tmpCloseType;
        _tmpCloseType = _cursor.getString(_cursorIndexOfCloseType);
        final long _tmpCloseMileSecond;
        _tmpCloseMileSecond = _cursor.getLong(_cursorIndexOfCloseMileSecond);
        _result = new PopupManageEntity(_tmpIdx,_tmpPopupNo,_tmpPopupType,_tmpCloseType,_tmpCloseMileSecond);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the statement returns it to the query pool after the cursor is closed.
      _statement.release();
    }
  }
}
