/*
 * Defines Room's database for five tables: showCardInfo, popupManage, notifyMove, msgRoomList and
 * msgLog. createOpenHelper plugs a RoomOpenHelper delegate into the configured SQLite open-helper
 * factory, so creating tables, checking the schema, the migration hooks and the registered
 * callbacks all run when the database is first opened. The invalidation tracker watches the same
 * five table names, and clearAllTables empties them in one transaction. Each DAO accessor builds
 * its implementation on first call and returns that same instance afterwards, passing this
 * database object to it.
 */
package com.calnelor.go.data.db.room.service;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calnelor.go.data.db.room.service.dao.NotifyMoveDao;
import com.calnelor.go.data.db.room.service.dao.NotifyMoveDao_Impl;
import com.calnelor.go.data.db.room.service.dao.PopupNoticeManageDao;
import com.calnelor.go.data.db.room.service.dao.PopupNoticeManageDao_Impl;
import com.calnelor.go.data.db.room.service.dao.ShowCardInfoDao;
import com.calnelor.go.data.db.room.service.dao.ShowCardInfoDao_Impl;
import com.calnelor.go.data.db.room.service.dao.msg.MsgLogDao;
import com.calnelor.go.data.db.room.service.dao.msg.MsgLogDao_Impl;
import com.calnelor.go.data.db.room.service.dao.msg.MsgRoomListDao;
import com.calnelor.go.data.db.room.service.dao.msg.MsgRoomListDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database holding one lazily built DAO per table, each guarded by the lock on this
 * object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WaltzServiceDatabase_Impl extends WaltzServiceDatabase {
  // Each DAO field starts null and its accessor writes it once, under the lock on this object;
  // volatile lets the unlocked first read in the accessor see a fully built instance.
  private volatile ShowCardInfoDao _showCardInfoDao;

  private volatile PopupNoticeManageDao _popupNoticeManageDao;

  private volatile NotifyMoveDao _notifyMoveDao;

  private volatile MsgRoomListDao _msgRoomListDao;

  private volatile MsgLogDao _msgLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is passed 100 as its schema version; RoomOpenHelper calls the methods below as
    // the database is created, opened, migrated or validated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(100) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every CREATE uses IF NOT EXISTS, so running it against a database that already has some
        // of these tables does not fail. The idx keys are AUTOINCREMENT, so SQLite assigns them
        // when an insert leaves them null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `showCardInfo` (`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceId` TEXT NOT NULL, `photoItemKey` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `popupManage` (`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `PopupNo` TEXT NOT NULL, `popupType` TEXT NOT NULL, `closeType` TEXT NOT NULL, `closeMileSecond` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifyMove` (`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `notifyIndexId` TEXT NOT NULL)");
        // Unlike the other four tables, msgRoomList has no idx column; the text chatId is its
        // primary key, so a second row with the same chatId conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msgRoomList` (`chatId` TEXT NOT NULL, `serviceId` TEXT NOT NULL, `serviceRno` TEXT NOT NULL, `otherUserId` TEXT NOT NULL, `chatRoomOutYn` TEXT NOT NULL, `chatRoomLockYn` TEXT NOT NULL, `photoDimYn` TEXT NOT NULL, `sPhotoUrl` TEXT NOT NULL, `nic` TEXT NOT NULL, `lastMessage` TEXT NOT NULL, `newMessageYn` TEXT NOT NULL, `lastMessageDateMs` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // The primary key already makes chatId unique, but onValidateSchema expects this named
        // unique index as well, so dropping it here would make validation fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msgRoomList_chatId` ON `msgRoomList` (`chatId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `msgLog` (`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `chatId` TEXT NOT NULL, `msgType` INTEGER NOT NULL, `msg` TEXT NOT NULL, `msgStatue` INTEGER NOT NULL, `clientMessageDateMs` INTEGER NOT NULL, `serverMessageDateMs` INTEGER NOT NULL, `messageNo` TEXT NOT NULL, `myUserId` TEXT NOT NULL)");
        // The bookkeeping table stores a single row with id 42. Its hash must equal the first hash
        // string handed to RoomOpenHelper below, because RoomOpenHelper compares the stored value
        // against that string on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c4ff290ac29fb2a314a2d793758d099')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped, so room_master_table survives. Registered
        // callbacks are then told that a destructive migration took place.
        _db.execSQL("DROP TABLE IF EXISTS `showCardInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `popupManage`");
        _db.execSQL("DROP TABLE IF EXISTS `notifyMove`");
        _db.execSQL("DROP TABLE IF EXISTS `msgRoomList`");
        _db.execSQL("DROP TABLE IF EXISTS `msgLog`");
        // mCallbacks may be null when no callbacks were registered, so each loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialised before user callbacks run,
        // so a callback that queries through Room already sees a live database with change
        // tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to happen after a migration finishes.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table, reads the actual shape from the database and
        // compares the two. Column arguments are name, type, not-null flag, primary-key position,
        // default and origin. For example, idx is declared without NOT NULL, so its flag is false,
        // and it is key column 1; serviceId is TEXT NOT NULL, so its flag is true and its position
        // is 0.
        final HashMap<String, TableInfo.Column> _columnsShowCardInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsShowCardInfo.put("idx", new TableInfo.Column("idx", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShowCardInfo.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShowCardInfo.put("photoItemKey", new TableInfo.Column("photoItemKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShowCardInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShowCardInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShowCardInfo = new TableInfo("showCardInfo", _columnsShowCardInfo, _foreignKeysShowCardInfo, _indicesShowCardInfo);
        final TableInfo _existingShowCardInfo = TableInfo.read(_db, "showCardInfo");
        // The check stops at the first table that differs and returns a failure naming the entity
        // class along with the expected and found schemas. Tables later in the order are then not
        // checked.
        if (!_infoShowCardInfo.equals(_existingShowCardInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "showCardInfo(com.calnelor.go.data.db.room.service.entity.ShowCardInfoEntity).\n"
                  + " Expected:\n" + _infoShowCardInfo + "\n"
                  + " Found:\n" + _existingShowCardInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsPopupManage = new HashMap<String, TableInfo.Column>(5);
        _columnsPopupManage.put("idx", new TableInfo.Column("idx", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupManage.put("PopupNo", new TableInfo.Column("PopupNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupManage.put("popupType", new TableInfo.Column("popupType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupManage.put("closeType", new TableInfo.Column("closeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPopupManage.put("closeMileSecond", new TableInfo.Column("closeMileSecond", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPopupManage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPopupManage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPopupManage = new TableInfo("popupManage", _columnsPopupManage, _foreignKeysPopupManage, _indicesPopupManage);
        final TableInfo _existingPopupManage = TableInfo.read(_db, "popupManage");
        if (!_infoPopupManage.equals(_existingPopupManage)) {
          return new RoomOpenHelper.ValidationResult(false, "popupManage(com.calnelor.go.data.db.room.service.entity.PopupManageEntity).\n"
                  + " Expected:\n" + _infoPopupManage + "\n"
                  + " Found:\n" + _existingPopupManage);
        }
        final HashMap<String, TableInfo.Column> _columnsNotifyMove = new HashMap<String, TableInfo.Column>(2);
        _columnsNotifyMove.put("idx", new TableInfo.Column("idx", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifyMove.put("notifyIndexId", new TableInfo.Column("notifyIndexId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifyMove = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifyMove = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifyMove = new TableInfo("notifyMove", _columnsNotifyMove, _foreignKeysNotifyMove, _indicesNotifyMove);
        final TableInfo _existingNotifyMove = TableInfo.read(_db, "notifyMove");
        if (!_infoNotifyMove.equals(_existingNotifyMove)) {
          return new RoomOpenHelper.ValidationResult(false, "notifyMove(com.calnelor.go.data.db.room.service.entity.NotifyMoveEntity).\n"
                  + " Expected:\n" + _infoNotifyMove + "\n"
                  + " Found:\n" + _existingNotifyMove);
        }
        final HashMap<String, TableInfo.Column> _columnsMsgRoomList = new HashMap<String, TableInfo.Column>(12);
        // chatId is both NOT NULL and key column 1, matching PRIMARY KEY(`chatId`) in
        // createAllTables.
        _columnsMsgRoomList.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("serviceRno", new TableInfo.Column("serviceRno", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("otherUserId", new TableInfo.Column("otherUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("chatRoomOutYn", new TableInfo.Column("chatRoomOutYn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("chatRoomLockYn", new TableInfo.Column("chatRoomLockYn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("photoDimYn", new TableInfo.Column("photoDimYn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("sPhotoUrl", new TableInfo.Column("sPhotoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("nic", new TableInfo.Column("nic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("newMessageYn", new TableInfo.Column("newMessageYn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgRoomList.put("lastMessageDateMs", new TableInfo.Column("lastMessageDateMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgRoomList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgRoomList = new HashSet<TableInfo.Index>(1);
        // The index name, its unique flag and its column list must all match the CREATE UNIQUE
        // INDEX statement for this table to validate.
        _indicesMsgRoomList.add(new TableInfo.Index("index_msgRoomList_chatId", true, Arrays.asList("chatId")));
        final TableInfo _infoMsgRoomList = new TableInfo("msgRoomList", _columnsMsgRoomList, _foreignKeysMsgRoomList, _indicesMsgRoomList);
        final TableInfo _existingMsgRoomList = TableInfo.read(_db, "msgRoomList");
        if (!_infoMsgRoomList.equals(_existingMsgRoomList)) {
          return new RoomOpenHelper.ValidationResult(false, "msgRoomList(com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity).\n"
                  + " Expected:\n" + _infoMsgRoomList + "\n"
                  + " Found:\n" + _existingMsgRoomList);
        }
        final HashMap<String, TableInfo.Column> _columnsMsgLog = new HashMap<String, TableInfo.Column>(9);
        _columnsMsgLog.put("idx", new TableInfo.Column("idx", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("msgStatue", new TableInfo.Column("msgStatue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("clientMessageDateMs", new TableInfo.Column("clientMessageDateMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("serverMessageDateMs", new TableInfo.Column("serverMessageDateMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("messageNo", new TableInfo.Column("messageNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgLog.put("myUserId", new TableInfo.Column("myUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgLog = new TableInfo("msgLog", _columnsMsgLog, _foreignKeysMsgLog, _indicesMsgLog);
        final TableInfo _existingMsgLog = TableInfo.read(_db, "msgLog");
        if (!_infoMsgLog.equals(_existingMsgLog)) {
          return new RoomOpenHelper.ValidationResult(false, "msgLog(com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity).\n"
                  + " Expected:\n" + _infoMsgLog + "\n"
                  + " Found:\n" + _existingMsgLog);
        }
        // Success is reported only after all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0c4ff290ac29fb2a314a2d793758d099", "a0176a6d8426fe390c23f24ae8481d61");
    // The open helper gets the context and name from the Room configuration and the callback
    // above, and the configured factory then creates the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty. Observers are told about writes
    // only to the five listed names, which must match the CREATE TABLE names exactly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "showCardInfo","popupManage","notifyMove","msgRoomList","msgLog");
  }

  @Override
  public void clearAllTables() {
    // Clearing all tables runs blocking SQL, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction, so either every table is emptied or, if one fails,
      // none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `showCardInfo`");
      _db.execSQL("DELETE FROM `popupManage`");
      _db.execSQL("DELETE FROM `notifyMove`");
      _db.execSQL("DELETE FROM `msgRoomList`");
      _db.execSQL("DELETE FROM `msgLog`");
      super.setTransactionSuccessful();
    } finally {
      // These steps sit in finally, so they run even if a DELETE throws. A full WAL checkpoint
      // writes the logged changes back into the main database file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path returns the cached DAO without locking. Otherwise the
  // field is checked again under the lock, so two threads racing here build only one
  // implementation.
  @Override
  public ShowCardInfoDao showCardInfoDao() {
    if (_showCardInfoDao != null) {
      return _showCardInfoDao;
    } else {
      synchronized(this) {
        if(_showCardInfoDao == null) {
          _showCardInfoDao = new ShowCardInfoDao_Impl(this);
        }
        return _showCardInfoDao;
      }
    }
  }

  @Override
  public PopupNoticeManageDao noticeManageDao() {
    if (_popupNoticeManageDao != null) {
      return _popupNoticeManageDao;
    } else {
      synchronized(this) {
        if(_popupNoticeManageDao == null) {
          _popupNoticeManageDao = new PopupNoticeManageDao_Impl(this);
        }
        return _popupNoticeManageDao;
      }
    }
  }

  @Override
  public NotifyMoveDao notifyMoveDao() {
    if (_notifyMoveDao != null) {
      return _notifyMoveDao;
    } else {
      synchronized(this) {
        if(_notifyMoveDao == null) {
          _notifyMoveDao = new NotifyMoveDao_Impl(this);
        }
        return _notifyMoveDao;
      }
    }
  }

  @Override
  public MsgRoomListDao msgRoomListDao() {
    if (_msgRoomListDao != null) {
      return _msgRoomListDao;
    } else {
      synchronized(this) {
        if(_msgRoomListDao == null) {
          _msgRoomListDao = new MsgRoomListDao_Impl(this);
        }
        return _msgRoomListDao;
      }
    }
  }

  @Override
  public MsgLogDao msgLogDao() {
    if (_msgLogDao != null) {
      return _msgLogDao;
    } else {
      synchronized(this) {
        if(_msgLogDao == null) {
          _msgLogDao = new MsgLogDao_Impl(this);
        }
        return _msgLogDao;
      }
    }
  }
}
