/*
 * Reads and writes rows of the notifyMove table through Room, where each row pairs a numeric idx
 * key with a notifyIndexId string. The constructor prepares one adapter for each write kind:
 * insert-or-ignore, insert-or-replace, delete by idx, update by idx, and a shared delete-all
 * statement. Each write method checks that it is not inside a suspending transaction, then opens a
 * transaction, runs its adapter and marks success before ending it, so an exception rolls the
 * write back. Reads bind their arguments into a pooled query, map cursor columns by name into
 * NotifyMoveEntity objects, and close the cursor and release the query in finally.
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

import com.calnelor.go.data.db.room.service.entity.NotifyMoveEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotifyMoveDao_Impl implements NotifyMoveDao {
  // Database handle that every adapter and query uses; all transactions in this class begin and
  // end on it.
  private final RoomDatabase __db;

  // INSERT OR IGNORE adapter, used by insert: a row whose key already exists is skipped and left
  // unchanged.
  private final EntityInsertionAdapter<NotifyMoveEntity> __insertionAdapterOfNotifyMoveEntity;

  // INSERT OR REPLACE adapter, used by both replaceInsert overloads: a conflicting row is removed
  // and the new one is written.
  private final EntityInsertionAdapter<NotifyMoveEntity> __insertionAdapterOfNotifyMoveEntity_1;

  // Deletes by idx only; notifyIndexId of the passed entity is never read.
  private final EntityDeletionOrUpdateAdapter<NotifyMoveEntity> __deletionAdapterOfNotifyMoveEntity;

  private final EntityDeletionOrUpdateAdapter<NotifyMoveEntity> __updateAdapterOfNotifyMoveEntity;

  // One compiled statement that deleteAll reuses through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotifyMoveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotifyMoveEntity = new EntityInsertionAdapter<NotifyMoveEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `notifyMove` (`idx`,`notifyIndexId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyMoveEntity value) {
        // Positions 1 and 2 follow the column order in the query above; a null idx is bound as SQL
        // NULL instead of a number.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getNotifyIndexId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotifyIndexId());
        }
      }
    };
    this.__insertionAdapterOfNotifyMoveEntity_1 = new EntityInsertionAdapter<NotifyMoveEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifyMove` (`idx`,`notifyIndexId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyMoveEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getNotifyIndexId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotifyIndexId());
        }
      }
    };
    this.__deletionAdapterOfNotifyMoveEntity = new EntityDeletionOrUpdateAdapter<NotifyMoveEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifyMove` WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyMoveEntity value) {
        // With a null idx the WHERE clause compares against NULL, which matches no row in SQL, so
        // nothing is deleted.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
      }
    };
    this.__updateAdapterOfNotifyMoveEntity = new EntityDeletionOrUpdateAdapter<NotifyMoveEntity>(__db) {
      @Override
      public String createQuery() {
        // idx is bound twice from the same getter, at position 1 as the new value and at position
        // 3 to pick the row, so an update never changes the key. OR ABORT makes a constraint
        // failure throw, and update then rolls back.
        return "UPDATE OR ABORT `notifyMove` SET `idx` = ?,`notifyIndexId` = ? WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotifyMoveEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getNotifyIndexId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotifyIndexId());
        }
        if (value.getIdx() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIdx());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifyMove";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotifyMoveEntity model) {
    // Throws if the calling thread is inside a Room suspending transaction, because this blocking
    // transaction must not be nested in one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotifyMoveEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final NotifyMoveEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotifyMoveEntity_1.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final ArrayList<NotifyMoveEntity> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity is written in one transaction, so a failure on any row leaves none of them
      // stored.
      __insertionAdapterOfNotifyMoveEntity_1.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotifyMoveEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of affected rows that handle returns is dropped, so deleting a missing row
      // passes silently.
      __deletionAdapterOfNotifyMoveEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotifyMoveEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotifyMoveEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back for reuse even when the delete throws.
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
  public List<NotifyMoveEntity> selectAll() {
    final String _sql = "SELECT * FROM notifyMove";
    // The second argument is the bind-argument count, which is zero because this query has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a table without either column throws here rather than
      // building partial objects.
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfNotifyIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyIndexId");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<NotifyMoveEntity> _result = new ArrayList<NotifyMoveEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotifyMoveEntity _item;
        final Long _tmpIdx;
        // isNull is checked first so that a NULL cell stays null instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpNotifyIndexId;
        _tmpNotifyIndexId = _cursor.getString(_cursorIndexOfNotifyIndexId);
        _item = new NotifyMoveEntity(_tmpIdx,_tmpNotifyIndexId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotifyMoveEntity selectByNotifyIndexId(final String notifyIndexId) {
    final String _sql = "SELECT * FROM notifyMove WHERE notifyIndexId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds as NULL, and notifyIndexId = NULL is never true in SQL, so a null
    // lookup returns null.
    if (notifyIndexId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notifyIndexId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfNotifyIndexId = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyIndexId");
      final NotifyMoveEntity _result;
      // Only the first row is mapped: any later rows with the same notifyIndexId are ignored, and
      // no match returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpIdx;
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpNotifyIndexId;
        _tmpNotifyIndexId = _cursor.getString(_cursorIndexOfNotifyIndexId);
        _result = new NotifyMoveEntity(_tmpIdx,_tmpNotifyIndexId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
