/*
 * Maps each MsgLogDao call onto the msgLog table of a Room database. Writes go through either an
 * entity adapter (insert, replace, delete, update) or a shared compiled statement (the bulk
 * deletes and the status update). Each write runs in its own begin, mark-successful, end
 * transaction, so an exception rolls back. Reads bind into a pooled RoomSQLiteQuery, copy cursor
 * rows into MsgLogEntity objects, and then close the cursor and release the query. liveSelectAll
 * instead hands its query to Room's invalidation tracker, which runs it again whenever msgLog
 * changes.
 */
package com.calnelor.go.data.db.room.service.dao.msg;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MsgLogDao_Impl implements MsgLogDao {
  /**
   * Every adapter, statement, transaction and query in this class goes through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE: a row whose key clashes with a stored row is skipped silently, and the
   * stored row stays as it was.
   */
  private final EntityInsertionAdapter<MsgLogEntity> __insertionAdapterOfMsgLogEntity;

  /**
   * Uses INSERT OR REPLACE: on a key clash the stored row is removed and this entity is written in
   * its place, so it overwrites rather than skips.
   */
  private final EntityInsertionAdapter<MsgLogEntity> __replaceInsertionAdapterOfMsgLogEntity;

  /**
   * Matches on idx alone; no other field of the passed entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<MsgLogEntity> __deletionAdapterOfMsgLogEntity;

  /**
   * Rewrites all nine columns of the row whose idx equals the entity's idx. UPDATE OR ABORT stops
   * the statement on a constraint violation.
   */
  private final EntityDeletionOrUpdateAdapter<MsgLogEntity> __updateAdapterOfMsgLogEntity;

  /**
   * Each SharedSQLiteStatement compiles its query once and lends it out through acquire. Callers
   * must call release afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMsgStatue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByNotMyUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByChatId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdx;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMsgStatus;

  public MsgLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgLogEntity = new EntityInsertionAdapter<MsgLogEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind positions 1 to 9 in bind below. Reordering the columns
        // means reordering the binds to match.
        return "INSERT OR IGNORE INTO `msgLog` (`idx`,`chatId`,`msgType`,`msg`,`msgStatue`,`clientMessageDateMs`,`serverMessageDateMs`,`messageNo`,`myUserId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLogEntity value) {
        // Nullable object fields are bound as SQL NULL when null, because bindString and bindLong
        // take only non-null values.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        // msgType, msgStatue and both timestamps come from primitive getters, so they are bound
        // directly with no null branch.
        stmt.bindLong(3, value.getMsgType());
        if (value.getMsg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg());
        }
        stmt.bindLong(5, value.getMsgStatue());
        stmt.bindLong(6, value.getClientMessageDateMs());
        stmt.bindLong(7, value.getServerMessageDateMs());
        if (value.getMessageNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageNo());
        }
        if (value.getMyUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMyUserId());
        }
      }
    };
    this.__replaceInsertionAdapterOfMsgLogEntity = new EntityInsertionAdapter<MsgLogEntity>(__db) {
      @Override
      public String createQuery() {
        // The SQL differs from the ignore adapter only in its conflict clause. The bind code that
        // follows is the same, position for position.
        return "INSERT OR REPLACE INTO `msgLog` (`idx`,`chatId`,`msgType`,`msg`,`msgStatue`,`clientMessageDateMs`,`serverMessageDateMs`,`messageNo`,`myUserId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLogEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        stmt.bindLong(3, value.getMsgType());
        if (value.getMsg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg());
        }
        stmt.bindLong(5, value.getMsgStatue());
        stmt.bindLong(6, value.getClientMessageDateMs());
        stmt.bindLong(7, value.getServerMessageDateMs());
        if (value.getMessageNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageNo());
        }
        if (value.getMyUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMyUserId());
        }
      }
    };
    this.__deletionAdapterOfMsgLogEntity = new EntityDeletionOrUpdateAdapter<MsgLogEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `msgLog` WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLogEntity value) {
        // Only the key is bound. If idx is null, the SQL test `idx = NULL` is never true, so no
        // row is removed.
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
      }
    };
    this.__updateAdapterOfMsgLogEntity = new EntityDeletionOrUpdateAdapter<MsgLogEntity>(__db) {
      @Override
      public String createQuery() {
        // The new idx is set from the entity's own idx, which is also the WHERE key, so the row
        // keeps its idx.
        return "UPDATE OR ABORT `msgLog` SET `idx` = ?,`chatId` = ?,`msgType` = ?,`msg` = ?,`msgStatue` = ?,`clientMessageDateMs` = ?,`serverMessageDateMs` = ?,`messageNo` = ?,`myUserId` = ? WHERE `idx` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgLogEntity value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdx());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        stmt.bindLong(3, value.getMsgType());
        if (value.getMsg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg());
        }
        stmt.bindLong(5, value.getMsgStatue());
        stmt.bindLong(6, value.getClientMessageDateMs());
        stmt.bindLong(7, value.getServerMessageDateMs());
        if (value.getMessageNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMessageNo());
        }
        if (value.getMyUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMyUserId());
        }
        // Position 10 fills the WHERE placeholder. It takes the same idx that was bound at
        // position 1.
        if (value.getIdx() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getIdx());
        }
      }
    };
    this.__preparedStmtOfDeleteAllByMsgStatue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows of one chat whose msgStatue equals the given status. Other
        // statuses in that chat stay.
        final String _query = "DELETE FROM msgLog where chatId = ? AND msgStatue = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByNotMyUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, a `!=` comparison with NULL is never true. So rows with a NULL myUserId are
        // kept, and passing null removes nothing.
        final String _query = "DELETE FROM msgLog where myUserId != ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByChatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM msgLog where chatId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdx = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM msgLog where idx = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM msgLog";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsgStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by client timestamp and msgType, not by idx. Every row sharing both
        // values is updated, and if none match, nothing changes.
        final String _query = "update msgLog set msgStatue = ?, serverMessageDateMs = ?, messageNo = ? where clientMessageDateMs = ? and msgType = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MsgLogEntity msgLogEntity) {
    // Room check made before any work starts. It throws if this blocking call runs while a
    // suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // endTransaction commits only if setTransactionSuccessful was reached. An exception from the
    // insert skips it, and the write rolls back.
    try {
      __insertionAdapterOfMsgLogEntity.insert(msgLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final MsgLogEntity msgLogEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __replaceInsertionAdapterOfMsgLogEntity.insert(msgLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceInsert(final ArrayList<MsgLogEntity> msgLogEntityArray) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so an exception partway leaves none of it
      // stored. An empty list writes nothing.
      __replaceInsertionAdapterOfMsgLogEntity.insert(msgLogEntityArray);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MsgLogEntity msgLogEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, but the count is dropped here, so callers
      // cannot tell whether a row was removed.
      __deletionAdapterOfMsgLogEntity.handle(msgLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MsgLogEntity msgLogEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMsgLogEntity.handle(msgLogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByMsgStatue(final String chatId, final int status) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction opens. Only the execution itself runs inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMsgStatue.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, in finally, so the statement goes back for reuse even
      // when execution throws.
      __preparedStmtOfDeleteAllByMsgStatue.release(_stmt);
    }
  }

  @Override
  public void deleteAllByNotMyUserId(final String myUserId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByNotMyUserId.acquire();
    int _argIndex = 1;
    if (myUserId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myUserId);
    }
    __db.beginTransaction();
    try {
      // Every row whose myUserId differs from the argument is removed in this single statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByNotMyUserId.release(_stmt);
    }
  }

  @Override
  public void deleteAllByChatId(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByChatId.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      // This clears all messages of the chat, whatever their status.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByChatId.release(_stmt);
    }
  }

  @Override
  public void deleteByIdx(final long idx) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdx.acquire();
    int _argIndex = 1;
    // idx is a primitive long, so there is no null case to bind.
    _stmt.bindLong(_argIndex, idx);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdx.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No parameters are bound; this empties the whole table in one statement.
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

  /**
   * The parameter order in this signature differs from the SQL placeholder order. The binds below
   * map them by name: 1 msgStatue, 2 serverMessageDateMs, 3 messageNo, 4 clientMessageDateMs, 5
   * msgType.
   */
  @Override
  public void updateMsgStatus(final int msgStatue, final int msgType,
      final long serverMessageDateMs, final long clientMessageDateMs, final String messageNo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsgStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, msgStatue);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, serverMessageDateMs);
    _argIndex = 3;
    // A null messageNo is stored as NULL, which clears any earlier value in the matched rows.
    if (messageNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageNo);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, clientMessageDateMs);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, msgType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMsgStatus.release(_stmt);
    }
  }

  /**
   * Returns one page of a chat's rows with the given status, newest idx first. Example: limit 20
   * with offset 40 skips the 40 highest idx values and returns the next 20.
   */
  @Override
  public List<MsgLogEntity> selectRange(final String chatId, final int msgStatue, final int limit,
      final int offset) {
    final String _sql = "SELECT * FROM msgLog where chatId = ? AND msgStatue = ? ORDER BY idx DESC LIMIT ? OFFSET ?";
    // Takes a query object from Room's pool, sized for four arguments. It must be released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgStatue);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The two arguments after the statement are false and null: the cursor is used as returned,
    // with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, and the lookup throws if a column is missing.
      // The loop then reads by position, so the column order of SELECT * does not matter.
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfMsgStatue = CursorUtil.getColumnIndexOrThrow(_cursor, "msgStatue");
      final int _cursorIndexOfClientMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "clientMessageDateMs");
      final int _cursorIndexOfServerMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageDateMs");
      final int _cursorIndexOfMessageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageNo");
      final int _cursorIndexOfMyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "myUserId");
      // The list is sized from the row count. A query with no matching rows returns an empty list,
      // never null.
      final List<MsgLogEntity> _result = new ArrayList<MsgLogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MsgLogEntity _item;
        final Long _tmpIdx;
        // idx is read into a nullable Long, so a NULL key is kept as null and not turned into a
        // number.
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        final int _tmpMsgStatue;
        _tmpMsgStatue = _cursor.getInt(_cursorIndexOfMsgStatue);
        final long _tmpClientMessageDateMs;
        _tmpClientMessageDateMs = _cursor.getLong(_cursorIndexOfClientMessageDateMs);
        final long _tmpServerMessageDateMs;
        _tmpServerMessageDateMs = _cursor.getLong(_cursorIndexOfServerMessageDateMs);
        final String _tmpMessageNo;
        _tmpMessageNo = _cursor.getString(_cursorIndexOfMessageNo);
        final String _tmpMyUserId;
        _tmpMyUserId = _cursor.getString(_cursorIndexOfMyUserId);
        // Arguments follow the column order used in the insert statements: idx, chatId, msgType,
        // msg, msgStatue, client time, server time, messageNo, myUserId.
        _item = new MsgLogEntity(_tmpIdx,_tmpChatId,_tmpMsgType,_tmpMsg,_tmpMsgStatue,_tmpClientMessageDateMs,_tmpServerMessageDateMs,_tmpMessageNo,_tmpMyUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the chat's row with the highest idx, whatever its status or myUserId, or null when the
   * chat has no rows.
   */
  @Override
  public MsgLogEntity selectOtherLastMsg(final String chatId) {
    final String _sql = "select * from msgLog where chatId = ? ORDER BY idx DESC LIMIT 1 OFFSET 0";
    // The query object holds a single argument slot, for chatId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfMsgStatue = CursorUtil.getColumnIndexOrThrow(_cursor, "msgStatue");
      final int _cursorIndexOfClientMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "clientMessageDateMs");
      final int _cursorIndexOfServerMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageDateMs");
      final int _cursorIndexOfMessageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageNo");
      final int _cursorIndexOfMyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "myUserId");
      final MsgLogEntity _result;
      // moveToFirst is false on an empty cursor, which makes the method return null instead of an
      // entity.
      if(_cursor.moveToFirst()) {
        final Long _tmpIdx;
        if (_cursor.isNull(_cursorIndexOfIdx)) {
          _tmpIdx = null;
        } else {
          _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        final int _tmpMsgStatue;
        _tmpMsgStatue = _cursor.getInt(_cursorIndexOfMsgStatue);
        final long _tmpClientMessageDateMs;
        _tmpClientMessageDateMs = _cursor.getLong(_cursorIndexOfClientMessageDateMs);
        final long _tmpServerMessageDateMs;
        _tmpServerMessageDateMs = _cursor.getLong(_cursorIndexOfServerMessageDateMs);
        final String _tmpMessageNo;
        _tmpMessageNo = _cursor.getString(_cursorIndexOfMessageNo);
        final String _tmpMyUserId;
        _tmpMyUserId = _cursor.getString(_cursorIndexOfMyUserId);
        _result = new MsgLogEntity(_tmpIdx,_tmpChatId,_tmpMsgType,_tmpMsg,_tmpMsgStatue,_tmpClientMessageDateMs,_tmpServerMessageDateMs,_tmpMessageNo,_tmpMyUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MsgLogEntity>> liveSelectAll() {
    // Covers the whole table, all chats, ordered newest idx first.
    final String _sql = "SELECT * FROM msgLog ORDER BY idx DESC";
    // Acquired once and reused by every rerun of the LiveData query. It is not released after each
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the msgLog table and calls the Callable again on a background thread after each
    // change while the LiveData has active observers. The false argument means the query runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"msgLog"}, false, new Callable<List<MsgLogEntity>>() {
      @Override
      public List<MsgLogEntity> call() throws Exception {
        // Each rerun reads the table fresh, so every emission is a complete new list rather than a
        // diff.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
          final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
          final int _cursorIndexOfMsgStatue = CursorUtil.getColumnIndexOrThrow(_cursor, "msgStatue");
          final int _cursorIndexOfClientMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "clientMessageDateMs");
          final int _cursorIndexOfServerMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageDateMs");
          final int _cursorIndexOfMessageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageNo");
          final int _cursorIndexOfMyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "myUserId");
          // An empty table emits an empty list, never null.
          final List<MsgLogEntity> _result = new ArrayList<MsgLogEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MsgLogEntity _item;
            final Long _tmpIdx;
            if (_cursor.isNull(_cursorIndexOfIdx)) {
              _tmpIdx = null;
            } else {
              _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
            }
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            final int _tmpMsgType;
            _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
            final String _tmpMsg;
            _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
            final int _tmpMsgStatue;
            _tmpMsgStatue = _cursor.getInt(_cursorIndexOfMsgStatue);
            final long _tmpClientMessageDateMs;
            _tmpClientMessageDateMs = _cursor.getLong(_cursorIndexOfClientMessageDateMs);
            final long _tmpServerMessageDateMs;
            _tmpServerMessageDateMs = _cursor.getLong(_cursorIndexOfServerMessageDateMs);
            final String _tmpMessageNo;
            _tmpMessageNo = _cursor.getString(_cursorIndexOfMessageNo);
            final String _tmpMyUserId;
            _tmpMyUserId = _cursor.getString(_cursorIndexOfMyUserId);
            _item = new MsgLogEntity(_tmpIdx,_tmpChatId,_tmpMsgType,_tmpMsg,_tmpMsgStatue,_tmpClientMessageDateMs,_tmpServerMessageDateMs,_tmpMessageNo,_tmpMyUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must survive for the next rerun.
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage collected. It is the only place this pooled query is
      // released back to Room.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
