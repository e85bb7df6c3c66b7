/*
 * Stores and reads chat room summary rows in the SQLite table msgRoomList through the Room
 * library, translating between MsgRoomListEntity objects and the table's twelve columns. The
 * constructor builds every SQL statement once, and each write method borrows one of them, binds
 * its values and runs it in its own transaction on the shared RoomDatabase. Writes come in two
 * forms: whole-entity ones (insert, replaceInsert, delete, update) and field-level ones
 * (insertOrReplace, deleteByChatId, updateByChatId, deleteAll) that bind raw arguments. Reads
 * either return one row for a chatId or a LiveData list newest-first that re-queries whenever the
 * table changes.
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

import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MsgRoomListDao against one RoomDatabase; holds no row data of its own, only prepared
 * statement builders, so every method reads or writes the database directly.
 */
public final class MsgRoomListDao_Impl implements MsgRoomListDao {
    /**
     * Database that supplies transactions, the invalidation tracker for LiveData, and the
     * connection all statements below compile against.
     */
    private final RoomDatabase __db;

    /**
     * Insert with OR IGNORE: a row that breaks a table constraint, such as a duplicate key, is
     * skipped without error and the stored row stays as it was.
     */
    private final EntityInsertionAdapter<MsgRoomListEntity> __insertionAdapterOfMsgRoomListEntity;

    /**
     * Same insert as the field above, but with OR REPLACE, so a conflicting stored row is removed
     * and the new values take its place; replaceInsert uses this one.
     */
    private final EntityInsertionAdapter<MsgRoomListEntity> __insertionAdapterOfMsgRoomListEntity_1;

    /**
     * Deletes by chatId alone; all other fields of the entity passed in are ignored when matching.
     */
    private final EntityDeletionOrUpdateAdapter<MsgRoomListEntity> __deletionAdapterOfMsgRoomListEntity;

    /**
     * Overwrites all twelve columns of the row whose chatId equals the entity's chatId.
     */
    private final EntityDeletionOrUpdateAdapter<MsgRoomListEntity> __updateAdapterOfMsgRoomListEntity;

    /**
     * Reusable compiled INSERT OR REPLACE that takes its twelve values as separate arguments
     * instead of from an entity.
     */
    private final SharedSQLiteStatement __preparedStmtOfInsertOrReplace;

    /**
     * Reusable statement with no WHERE clause; running it empties the whole table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reusable single-row delete keyed by a chatId argument.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByChatId;

    /**
     * Reusable partial update keyed by chatId that leaves serviceId, serviceRno and otherUserId
     * untouched.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateByChatId;

    /**
     * Only builds the statement objects; no SQL is compiled or run until a method first acquires
     * or uses one.
     */
    public MsgRoomListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMsgRoomListEntity = new EntityInsertionAdapter<MsgRoomListEntity>(__db) {
            @Override
            public String createQuery() {
                // Column order here fixes the placeholder numbers used in bind below: chatId is 1,
                // serviceId 2, and so on up to lastMessageDateMs at 12.
                return "INSERT OR IGNORE INTO `msgRoomList` (`chatId`,`serviceId`,`serviceRno`,`otherUserId`,`chatRoomOutYn`,`chatRoomLockYn`,`photoDimYn`,`sPhotoUrl`,`nic`,`lastMessage`,`newMessageYn`,`lastMessageDateMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgRoomListEntity value) {
                // Each nullable String is bound as SQL NULL when absent, since bindString does not
                // take a null value; the same null check repeats for every text column.
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceId());
                }
                if (value.getServiceRno() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceRno());
                }
                if (value.getOtherUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOtherUserId());
                }
                if (value.getChatRoomOutYn() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getChatRoomOutYn());
                }
                if (value.getChatRoomLockYn() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChatRoomLockYn());
                }
                if (value.getPhotoDimYn() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhotoDimYn());
                }
                if (value.getSPhotoUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSPhotoUrl());
                }
                if (value.getNic() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNic());
                }
                if (value.getLastMessage() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLastMessage());
                }
                if (value.getNewMessageYn() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNewMessageYn());
                }
                // lastMessageDateMs is a primitive long, so it can never be null and is bound
                // directly with no check.
                stmt.bindLong(12, value.getLastMessageDateMs());
            }
        };
        this.__insertionAdapterOfMsgRoomListEntity_1 = new EntityInsertionAdapter<MsgRoomListEntity>(__db) {
            @Override
            public String createQuery() {
                // Example: a stored row with lastMessage "hi" and a new entity with the same key
                // and lastMessage "bye"; this statement leaves "bye", while the OR IGNORE one
                // above would leave "hi".
                return "INSERT OR REPLACE INTO `msgRoomList` (`chatId`,`serviceId`,`serviceRno`,`otherUserId`,`chatRoomOutYn`,`chatRoomLockYn`,`photoDimYn`,`sPhotoUrl`,`nic`,`lastMessage`,`newMessageYn`,`lastMessageDateMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgRoomListEntity value) {
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceId());
                }
                if (value.getServiceRno() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceRno());
                }
                if (value.getOtherUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOtherUserId());
                }
                if (value.getChatRoomOutYn() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getChatRoomOutYn());
                }
                if (value.getChatRoomLockYn() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChatRoomLockYn());
                }
                if (value.getPhotoDimYn() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhotoDimYn());
                }
                if (value.getSPhotoUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSPhotoUrl());
                }
                if (value.getNic() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNic());
                }
                if (value.getLastMessage() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLastMessage());
                }
                if (value.getNewMessageYn() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNewMessageYn());
                }
                stmt.bindLong(12, value.getLastMessageDateMs());
            }
        };
        this.__deletionAdapterOfMsgRoomListEntity = new EntityDeletionOrUpdateAdapter<MsgRoomListEntity>(__db) {
            @Override
            public String createQuery() {
                // If the entity's chatId is null, NULL is bound and "chatId = NULL" is never true
                // in SQL, so no row is deleted.
                return "DELETE FROM `msgRoomList` WHERE `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgRoomListEntity value) {
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }
            }
        };
        this.__updateAdapterOfMsgRoomListEntity = new EntityDeletionOrUpdateAdapter<MsgRoomListEntity>(__db) {
            @Override
            public String createQuery() {
                // Thirteen placeholders: twelve for the new column values and a thirteenth for the
                // WHERE chatId; OR ABORT makes a constraint violation stop this statement and
                // raise an error.
                return "UPDATE OR ABORT `msgRoomList` SET `chatId` = ?,`serviceId` = ?,`serviceRno` = ?,`otherUserId` = ?,`chatRoomOutYn` = ?,`chatRoomLockYn` = ?,`photoDimYn` = ?,`sPhotoUrl` = ?,`nic` = ?,`lastMessage` = ?,`newMessageYn` = ?,`lastMessageDateMs` = ? WHERE `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MsgRoomListEntity value) {
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceId());
                }
                if (value.getServiceRno() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceRno());
                }
                if (value.getOtherUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOtherUserId());
                }
                if (value.getChatRoomOutYn() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getChatRoomOutYn());
                }
                if (value.getChatRoomLockYn() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChatRoomLockYn());
                }
                if (value.getPhotoDimYn() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhotoDimYn());
                }
                if (value.getSPhotoUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSPhotoUrl());
                }
                if (value.getNic() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getNic());
                }
                if (value.getLastMessage() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLastMessage());
                }
                if (value.getNewMessageYn() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNewMessageYn());
                }
                stmt.bindLong(12, value.getLastMessageDateMs());
                // chatId is bound a second time, as placeholder 13, for the WHERE clause; the row
                // is found by the entity's own chatId, so this update cannot move a row to a
                // different chatId.
                if (value.getChatId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getChatId());
                }
            }
        };
        this.__preparedStmtOfInsertOrReplace = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same SQL as the OR REPLACE insertion adapter; kept as its own statement so
                // callers can write a row without first building an entity.
                final String _query = "insert or replace into msgRoomList (chatId,serviceId,serviceRno,otherUserId,chatRoomOutYn,chatRoomLockYn,photoDimYn,sPhotoUrl,nic,lastMessage,newMessageYn,lastMessageDateMs) values(?,?,?,?,?,?,?,?,?,?,?,?)";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in msgRoomList is removed.
                final String _query = "DELETE FROM msgRoomList";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByChatId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The only placeholder is chatId; deleteByChatId binds it before running.
                final String _query = "DELETE FROM msgRoomList where chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateByChatId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is chatRoomOutYn 1 through lastMessageDateMs 8, then chatId 9
                // for the WHERE; updateByChatId must bind in exactly this order.
                final String _query = "update msgRoomList set chatRoomOutYn = ? , chatRoomLockYn = ? , photoDimYn=  ?, sPhotoUrl = ? ,nic = ? ,lastMessage = ? ,newMessageYn = ?, lastMessageDateMs = ? where chatId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final MsgRoomListEntity msgRoomListEntity) {
        // Checks first that the call is not made from inside a coroutine transaction, which this
        // blocking method cannot join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the OR IGNORE insert; a row skipped because of a conflict still counts as
            // success and commits.
            __insertionAdapterOfMsgRoomListEntity.insert(msgRoomListEntity);
            // Marks success only after the insert returns, so if it throws, endTransaction in the
            // finally block rolls the transaction back.
            __db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing if success was marked and rolling back
            // otherwise, so a failed insert never leaves the transaction open.
            __db.endTransaction();
        }
    }

    @Override
    public void replaceInsert(final MsgRoomListEntity msgRoomListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the OR REPLACE insert for one entity; a conflicting stored row is replaced
            // rather than kept.
            __insertionAdapterOfMsgRoomListEntity_1.insert(msgRoomListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replaceInsert(final ArrayList<MsgRoomListEntity> msgRoomListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts every entity in the list under one transaction, so either all rows are
            // written or, if one insert throws, none are; an empty list commits without changes.
            __insertionAdapterOfMsgRoomListEntity_1.insert(msgRoomListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final MsgRoomListEntity msgRoomListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes the row whose chatId matches; if none matches, nothing changes and no error
            // is raised.
            __deletionAdapterOfMsgRoomListEntity.handle(msgRoomListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final MsgRoomListEntity msgRoomListEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Updates the row matching the entity's chatId; if no row matches, nothing is written,
            // and this does not fall back to an insert.
            __updateAdapterOfMsgRoomListEntity.handle(msgRoomListEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertOrReplace(final String chatId, final String serviceId, final String serviceRno,
            final String otherUserId, final String chatRoomOutYn, final String chatRoomLockYn,
            final String photoDimYn, final String sPhotoUrl, final String nic, final String lastMessage,
            final String newMessageYn, final long lastMessageDateMs) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; it must be handed back with release in the
        // finally block below so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertOrReplace.acquire();
        // Arguments are bound by hand in the column order of the insert SQL, one placeholder
        // number per column from 1 to 12.
        int _argIndex = 1;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        _argIndex = 2;
        if (serviceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serviceId);
        }
        _argIndex = 3;
        if (serviceRno == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serviceRno);
        }
        _argIndex = 4;
        if (otherUserId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, otherUserId);
        }
        _argIndex = 5;
        if (chatRoomOutYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatRoomOutYn);
        }
        _argIndex = 6;
        if (chatRoomLockYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatRoomLockYn);
        }
        _argIndex = 7;
        if (photoDimYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, photoDimYn);
        }
        _argIndex = 8;
        if (sPhotoUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sPhotoUrl);
        }
        _argIndex = 9;
        if (nic == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nic);
        }
        _argIndex = 10;
        if (lastMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lastMessage);
        }
        _argIndex = 11;
        if (newMessageYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newMessageYn);
        }
        _argIndex = 12;
        // The primitive timestamp is bound without a null check, like the long column in the
        // adapters.
        _stmt.bindLong(_argIndex, lastMessageDateMs);
        // Binding happens before the transaction opens; only executeInsert runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releases the statement after the transaction ends, whether the insert succeeded or
            // threw, so the shared statement is not left borrowed.
            __preparedStmtOfInsertOrReplace.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete runs the DELETE; the row count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteByChatId(final String chatId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChatId.acquire();
        int _argIndex = 1;
        // A null chatId binds NULL, which matches no row, so the delete then removes nothing.
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
            // Deletes at most the rows whose chatId equals the argument; a chatId with no row is a
            // no-op that still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByChatId.release(_stmt);
        }
    }

    @Override
    public void updateByChatId(final String chatId, final String chatRoomOutYn, final String chatRoomLockYn,
            final String photoDimYn, final String sPhotoUrl, final String nic, final String lastMessage,
            final String newMessageYn, final long lastMessageDateMs) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByChatId.acquire();
        // Binding starts with chatRoomOutYn, not chatId, because the SET columns come before the
        // WHERE in the SQL.
        int _argIndex = 1;
        if (chatRoomOutYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatRoomOutYn);
        }
        _argIndex = 2;
        if (chatRoomLockYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatRoomLockYn);
        }
        _argIndex = 3;
        if (photoDimYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, photoDimYn);
        }
        _argIndex = 4;
        if (sPhotoUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sPhotoUrl);
        }
        _argIndex = 5;
        if (nic == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nic);
        }
        _argIndex = 6;
        if (lastMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lastMessage);
        }
        _argIndex = 7;
        if (newMessageYn == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newMessageYn);
        }
        _argIndex = 8;
        _stmt.bindLong(_argIndex, lastMessageDateMs);
        // chatId goes last, at placeholder 9, to match the WHERE clause.
        _argIndex = 9;
        // A null chatId binds NULL, so the update matches no row and changes nothing.
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateByChatId.release(_stmt);
        }
    }

    @Override
    public LiveData<List<MsgRoomListEntity>> liveSelectAll() {
        // Sorted by lastMessageDateMs descending; example: rows with 100, 300 and 200 are returned
        // in the order 300, 200, 100.
        final String _sql = "SELECT * FROM msgRoomList order by lastMessageDateMs desc";
        // The query has no arguments, so zero bind slots are acquired; this one statement is
        // reused for every re-run of the LiveData below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData watches the msgRoomList table; each write to that table through this
        // database invalidates it and reruns the Callable, and the false flag means the query does
        // not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"msgRoomList"}, false, new Callable<List<MsgRoomListEntity>>() {
            @Override
            public List<MsgRoomListEntity> call() throws Exception {
                // Runs the query on each invalidation; the false flag asks for no cancellation
                // signal handling, and the cursor is closed in the finally block on every run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name, so the column order of the stored
                    // table does not matter; a missing column makes the lookup throw.
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
                    final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
                    final int _cursorIndexOfServiceRno = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceRno");
                    final int _cursorIndexOfOtherUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUserId");
                    final int _cursorIndexOfChatRoomOutYn = CursorUtil.getColumnIndexOrThrow(_cursor, "chatRoomOutYn");
                    final int _cursorIndexOfChatRoomLockYn = CursorUtil.getColumnIndexOrThrow(_cursor, "chatRoomLockYn");
                    final int _cursorIndexOfPhotoDimYn = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDimYn");
                    final int _cursorIndexOfSPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sPhotoUrl");
                    final int _cursorIndexOfNic = CursorUtil.getColumnIndexOrThrow(_cursor, "nic");
                    final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
                    final int _cursorIndexOfNewMessageYn = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageYn");
                    final int _cursorIndexOfLastMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageDateMs");
                    // The list is sized to the row count up front; an empty table yields an empty
                    // list, not null.
                    final List<MsgRoomListEntity> _result = new ArrayList<MsgRoomListEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final MsgRoomListEntity _item;
                        final String _tmpChatId;
                        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                        final String _tmpServiceId;
                        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                        final String _tmpServiceRno;
                        _tmpServiceRno = _cursor.getString(_cursorIndexOfServiceRno);
                        final String _tmpOtherUserId;
                        _tmpOtherUserId = _cursor.getString(_cursorIndexOfOtherUserId);
                        final String _tmpChatRoomOutYn;
                        _tmpChatRoomOutYn = _cursor.getString(_cursorIndexOfChatRoomOutYn);
                        final String _tmpChatRoomLockYn;
                        _tmpChatRoomLockYn = _cursor.getString(_cursorIndexOfChatRoomLockYn);
                        final String _tmpPhotoDimYn;
                        _tmpPhotoDimYn = _cursor.getString(_cursorIndexOfPhotoDimYn);
                        final String _tmpSPhotoUrl;
                        _tmpSPhotoUrl = _cursor.getString(_cursorIndexOfSPhotoUrl);
                        final String _tmpNic;
                        _tmpNic = _cursor.getString(_cursorIndexOfNic);
                        final String _tmpLastMessage;
                        _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
                        final String _tmpNewMessageYn;
                        _tmpNewMessageYn = _cursor.getString(_cursorIndexOfNewMessageYn);
                        final long _tmpLastMessageDateMs;
                        _tmpLastMessageDateMs = _cursor.getLong(_cursorIndexOfLastMessageDateMs);
                        _item = new MsgRoomListEntity(_tmpChatId,_tmpServiceId,_tmpServiceRno,_tmpOtherUserId,_tmpChatRoomOutYn,_tmpChatRoomLockYn,_tmpPhotoDimYn,_tmpSPhotoUrl,_tmpNic,_tmpLastMessage,_tmpNewMessageYn,_tmpLastMessageDateMs);
                        _result.add(_item);
                    }
                    // Returns a new list on each run, so observers get a fresh snapshot after
                    // every table change.
                    return _result;
                } finally {
                    // Closing here frees the cursor even if building an entity throws partway
                    // through the rows.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query statement is released only when this Callable is garbage
                // collected, because the LiveData may rerun the query any number of times before
                // then.
                _statement.release();
            }
        });
    }

    @Override
    public MsgRoomListEntity selectByChatId(final String chatId) {
        // Reads the row with the given chatId; if several rows matched, only the first would be
        // returned.
        final String _sql = "SELECT * FROM msgRoomList where chatId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null chatId binds NULL, which matches no row, so the method then returns null.
        if (chatId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chatId);
        }
        // This check comes after binding but before the query, so a call from inside a coroutine
        // transaction fails before touching the database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
            final int _cursorIndexOfServiceRno = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceRno");
            final int _cursorIndexOfOtherUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "otherUserId");
            final int _cursorIndexOfChatRoomOutYn = CursorUtil.getColumnIndexOrThrow(_cursor, "chatRoomOutYn");
            final int _cursorIndexOfChatRoomLockYn = CursorUtil.getColumnIndexOrThrow(_cursor, "chatRoomLockYn");
            final int _cursorIndexOfPhotoDimYn = CursorUtil.getColumnIndexOrThrow(_cursor, "photoDimYn");
            final int _cursorIndexOfSPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sPhotoUrl");
            final int _cursorIndexOfNic = CursorUtil.getColumnIndexOrThrow(_cursor, "nic");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
            final int _cursorIndexOfNewMessageYn = CursorUtil.getColumnIndexOrThrow(_cursor, "newMessageYn");
            final int _cursorIndexOfLastMessageDateMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageDateMs");
            final MsgRoomListEntity _result;
            // moveToFirst is false on an empty result, which leads to the null branch below.
            if(_cursor.moveToFirst()) {
                final String _tmpChatId;
                _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                final String _tmpServiceId;
                _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                final String _tmpServiceRno;
                _tmpServiceRno = _cursor.getString(_cursorIndexOfServiceRno);
                final String _tmpOtherUserId;
                _tmpOtherUserId = _cursor.getString(_cursorIndexOfOtherUserId);
                final String _tmpChatRoomOutYn;
                _tmpChatRoomOutYn = _cursor.getString(_cursorIndexOfChatRoomOutYn);
                final String _tmpChatRoomLockYn;
                _tmpChatRoomLockYn = _cursor.getString(_cursorIndexOfChatRoomLockYn);
                final String _tmpPhotoDimYn;
                _tmpPhotoDimYn = _cursor.getString(_cursorIndexOfPhotoDimYn);
                final String _tmpSPhotoUrl;
                _tmpSPhotoUrl = _cursor.getString(_cursorIndexOfSPhotoUrl);
                final String _tmpNic;
                _tmpNic = _cursor.getString(_cursorIndexOfNic);
                final String _tmpLastMessage;
                _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
                final String _tmpNewMessageYn;
                _tmpNewMessageYn = _cursor.getString(_cursorIndexOfNewMessageYn);
                final long _tmpLastMessageDateMs;
                _tmpLastMessageDateMs = _cursor.getLong(_cursorIndexOfLastMessageDateMs);
                _result = new MsgRoomListEntity(_tmpChatId,_tmpServiceId,_tmpServiceRno,_tmpOtherUserId,_tmpChatRoomOutYn,_tmpChatRoomLockYn,_tmpPhotoDimYn,_tmpSPhotoUrl,_tmpNic,_tmpLastMessage,_tmpNewMessageYn,_tmpLastMessageDateMs);
            } else {
                // No matching row is reported as null rather than as an exception, so callers must
                // check for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData query, this statement is used once, so it is released right away
            // together with closing the cursor.
            _statement.release();
        }
    }
}
