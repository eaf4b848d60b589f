/*
 * Implements the Room database that backs three chat-message tables. Two of them have the same 15
 * columns, and the chat table has 19. createOpenHelper wires a RoomOpenHelper at schema version 8,
 * which creates the tables on a fresh file, checks the stored schema against the expected columns
 * on open, and forwards create, open and destructive-migration events to any registered callbacks.
 * The class also builds an invalidation tracker for the three tables and clears all rows in one
 * transaction. It hands out DAO instances that are created lazily once per database object.
 */
package com.sw.chatgpt.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AiInfoDatabase_Impl extends AiInfoDatabase {
  // The DAO fields are volatile so the double-checked creation in the accessors below publishes a
  // fully built DAO to other threads.
  private volatile ChatAiInfoDao _chatAiInfoDao;

  private volatile ToolChatAiInfoDao _toolChatAiInfoDao;

  private volatile AssistantChatAiInfoDao _assistantChatAiInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version that RoomOpenHelper compares with the file's stored version. The
    // two strings passed after the delegate are the identity hash and the legacy hash. The
    // identity hash must equal the value written into room_master_table in createAllTables, or
    // opening an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Compared with the other two tables, this one has four extra columns: chatType,
        // portraitId, isCheck and showCheck, giving 19 versus 15. Every DEFAULT clause here must
        // match the default string given for the same column in onValidateSchema, for example '0'
        // for chatId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatAIInfoBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `chatType` INTEGER NOT NULL, `portraitId` INTEGER NOT NULL, `isSensitive` INTEGER NOT NULL, `isAi` INTEGER NOT NULL, `content` TEXT NOT NULL, `speaking` INTEGER NOT NULL, `canSpeaking` INTEGER NOT NULL, `userId` TEXT NOT NULL, `isThinking` INTEGER NOT NULL, `question` TEXT NOT NULL DEFAULT '', `isCheck` INTEGER NOT NULL DEFAULT 0, `showCheck` INTEGER NOT NULL DEFAULT 0, `satisfactionStatus` INTEGER NOT NULL DEFAULT 0, `satisfactionId` INTEGER NOT NULL DEFAULT 0, `sensitiveType` INTEGER NOT NULL DEFAULT 0, `sensitiveWord` TEXT NOT NULL DEFAULT '', `chatId` TEXT NOT NULL DEFAULT '0')");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ToolChatAIInfoBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isSensitive` INTEGER NOT NULL, `isAi` INTEGER NOT NULL, `content` TEXT NOT NULL, `speaking` INTEGER NOT NULL, `canSpeaking` INTEGER NOT NULL, `userId` TEXT NOT NULL, `isThinking` INTEGER NOT NULL, `question` TEXT NOT NULL DEFAULT '', `satisfactionStatus` INTEGER NOT NULL DEFAULT 0, `satisfactionId` INTEGER NOT NULL DEFAULT 0, `sensitiveType` INTEGER NOT NULL DEFAULT 0, `sensitiveWord` TEXT NOT NULL DEFAULT '', `chatId` TEXT NOT NULL DEFAULT '0')");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AssistantChatAIInfoBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `isSensitive` INTEGER NOT NULL, `isAi` INTEGER NOT NULL, `content` TEXT NOT NULL, `speaking` INTEGER NOT NULL, `canSpeaking` INTEGER NOT NULL, `userId` TEXT NOT NULL, `isThinking` INTEGER NOT NULL, `question` TEXT NOT NULL DEFAULT '', `satisfactionStatus` INTEGER NOT NULL DEFAULT 0, `satisfactionId` INTEGER NOT NULL DEFAULT 0, `sensitiveType` INTEGER NOT NULL DEFAULT 0, `sensitiveWord` TEXT NOT NULL DEFAULT '', `chatId` TEXT NOT NULL DEFAULT '0')");
        // Writes the identity hash into a fixed row of Room's bookkeeping table. Later opens read
        // this row to detect a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e29aae2f51aa860088a083dee82f0d5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The three tables are dropped before the callbacks are told about the destructive
        // migration, so those callbacks see an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `ChatAIInfoBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ToolChatAIInfoBean`");
        _db.execSQL("DROP TABLE IF EXISTS `AssistantChatAIInfoBean`");
        // mCallbacks is null when none were registered, so every callback loop here is guarded.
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
        // The database is stored and the invalidation tracker is set up before user onOpen
        // callbacks run, so queries issued from those callbacks already have a database and table
        // observers.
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
        // Runs before any migration step; no migrations are supplied within this class.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table's expected layout is built as name, type, not-null flag, primary-key position
        // and default text, with id at position 1 and all others at 0. It is then compared with
        // what TableInfo.read finds in the file. The first table that differs returns a failed
        // result carrying both descriptions, and the later tables are not checked. The map
        // capacity 19 matches this table's column count.
        final HashMap<String, TableInfo.Column> _columnsChatAIInfoBean = new HashMap<String, TableInfo.Column>(19);
        _columnsChatAIInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("portraitId", new TableInfo.Column("portraitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("isSensitive", new TableInfo.Column("isSensitive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("isAi", new TableInfo.Column("isAi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("speaking", new TableInfo.Column("speaking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("canSpeaking", new TableInfo.Column("canSpeaking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("isThinking", new TableInfo.Column("isThinking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default values here are the literal SQL text, quotes included, so "''" stands for an
        // empty string and "'0'" for the text zero, matching the DEFAULT clauses in
        // createAllTables.
        _columnsChatAIInfoBean.put("question", new TableInfo.Column("question", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("isCheck", new TableInfo.Column("isCheck", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("showCheck", new TableInfo.Column("showCheck", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("satisfactionStatus", new TableInfo.Column("satisfactionStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("satisfactionId", new TableInfo.Column("satisfactionId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("sensitiveType", new TableInfo.Column("sensitiveType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("sensitiveWord", new TableInfo.Column("sensitiveWord", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAIInfoBean.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatAIInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatAIInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatAIInfoBean = new TableInfo("ChatAIInfoBean", _columnsChatAIInfoBean, _foreignKeysChatAIInfoBean, _indicesChatAIInfoBean);
        final TableInfo _existingChatAIInfoBean = TableInfo.read(_db, "ChatAIInfoBean");
        // TableInfo equality covers columns, foreign keys and indices. Both sets are empty here,
        // so an index added to the file by hand would also fail the check.
        if (!_infoChatAIInfoBean.equals(_existingChatAIInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ChatAIInfoBean(com.sw.chatgpt.data.bean.ChatAIInfoBean).\n"
                  + " Expected:\n" + _infoChatAIInfoBean + "\n"
                  + " Found:\n" + _existingChatAIInfoBean);
        }
        // The same check for the tool table, which has 15 columns and no chatType, portraitId,
        // isCheck or showCheck.
        final HashMap<String, TableInfo.Column> _columnsToolChatAIInfoBean = new HashMap<String, TableInfo.Column>(15);
        _columnsToolChatAIInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("isSensitive", new TableInfo.Column("isSensitive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("isAi", new TableInfo.Column("isAi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("speaking", new TableInfo.Column("speaking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("canSpeaking", new TableInfo.Column("canSpeaking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("isThinking", new TableInfo.Column("isThinking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("question", new TableInfo.Column("question", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("satisfactionStatus", new TableInfo.Column("satisfactionStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("satisfactionId", new TableInfo.Column("satisfactionId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("sensitiveType", new TableInfo.Column("sensitiveType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("sensitiveWord", new TableInfo.Column("sensitiveWord", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsToolChatAIInfoBean.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysToolChatAIInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesToolChatAIInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoToolChatAIInfoBean = new TableInfo("ToolChatAIInfoBean", _columnsToolChatAIInfoBean, _foreignKeysToolChatAIInfoBean, _indicesToolChatAIInfoBean);
        final TableInfo _existingToolChatAIInfoBean = TableInfo.read(_db, "ToolChatAIInfoBean");
        if (!_infoToolChatAIInfoBean.equals(_existingToolChatAIInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ToolChatAIInfoBean(com.sw.chatgpt.data.bean.ToolChatAIInfoBean).\n"
                  + " Expected:\n" + _infoToolChatAIInfoBean + "\n"
                  + " Found:\n" + _existingToolChatAIInfoBean);
        }
        // The assistant table's expected columns match the tool table's column for column.
        final HashMap<String, TableInfo.Column> _columnsAssistantChatAIInfoBean = new HashMap<String, TableInfo.Column>(15);
        _columnsAssistantChatAIInfoBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("isSensitive", new TableInfo.Column("isSensitive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("isAi", new TableInfo.Column("isAi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("speaking", new TableInfo.Column("speaking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("canSpeaking", new TableInfo.Column("canSpeaking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("isThinking", new TableInfo.Column("isThinking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("question", new TableInfo.Column("question", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("satisfactionStatus", new TableInfo.Column("satisfactionStatus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("satisfactionId", new TableInfo.Column("satisfactionId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("sensitiveType", new TableInfo.Column("sensitiveType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("sensitiveWord", new TableInfo.Column("sensitiveWord", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAssistantChatAIInfoBean.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAssistantChatAIInfoBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAssistantChatAIInfoBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAssistantChatAIInfoBean = new TableInfo("AssistantChatAIInfoBean", _columnsAssistantChatAIInfoBean, _foreignKeysAssistantChatAIInfoBean, _indicesAssistantChatAIInfoBean);
        final TableInfo _existingAssistantChatAIInfoBean = TableInfo.read(_db, "AssistantChatAIInfoBean");
        if (!_infoAssistantChatAIInfoBean.equals(_existingAssistantChatAIInfoBean)) {
          return new RoomOpenHelper.ValidationResult(false, "AssistantChatAIInfoBean(com.sw.chatgpt.data.bean.AssistantChatAIInfoBean).\n"
                  + " Expected:\n" + _infoAssistantChatAIInfoBean + "\n"
                  + " Found:\n" + _existingAssistantChatAIInfoBean);
        }
        // Reached only when all three tables matched, which lets the open go on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "7e29aae2f51aa860088a083dee82f0d5", "eb360b974d3c26780bcb2238e5b37019");
    // The file name comes from the Room configuration. With a null name the SQLite helper opens an
    // in-memory database, and the callback above drives creation and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The actual SQLite helper comes from whatever factory the configuration carries, so this
    // class does not fix the SQLite backend.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. The tracker watches
    // only the three table names listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatAIInfoBean","ToolChatAIInfoBean","AssistantChatAIInfoBean");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or, if a
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatAIInfoBean`");
      _db.execSQL("DELETE FROM `ToolChatAIInfoBean`");
      _db.execSQL("DELETE FROM `AssistantChatAIInfoBean`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally so a failed delete still rolls back and releases the
      // lock before the cleanup steps.
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main file. VACUUM cannot run inside a
      // transaction, so it is skipped when a caller's outer transaction is still open. For
      // example, if clearAllTables is called inside another transaction, endTransaction here
      // leaves inTransaction true and no VACUUM runs.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation declares. The DAO
    // implementations own the lists.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatAiInfoDao.class, ChatAiInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ToolChatAiInfoDao.class, ToolChatAiInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AssistantChatAiInfoDao.class, AssistantChatAiInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is always empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist. Version changes to 8 must come from migrations or fallback options
    // given to the database builder.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public ChatAiInfoDao chatAiInfoDao() {
    // The unsynchronized read is the fast path once the DAO exists. The locked recheck makes sure
    // two threads that both saw null still create only one instance.
    if (_chatAiInfoDao != null) {
      return _chatAiInfoDao;
    } else {
      synchronized(this) {
        if(_chatAiInfoDao == null) {
          _chatAiInfoDao = new ChatAiInfoDao_Impl(this);
        }
        return _chatAiInfoDao;
      }
    }
  }

  @Override
  public ToolChatAiInfoDao toolChatAiInfoDao() {
    // Same lazy, once-only creation as chatAiInfoDao, for the tool table's DAO.
    if (_toolChatAiInfoDao != null) {
      return _toolChatAiInfoDao;
    } else {
      synchronized(this) {
        if(_toolChatAiInfoDao == null) {
          _toolChatAiInfoDao = new ToolChatAiInfoDao_Impl(this);
        }
        return _toolChatAiInfoDao;
      }
    }
  }

  @Override
  public AssistantChatAiInfoDao assistantChatAiInfoDao() {
    // Same lazy, once-only creation, for the assistant table's DAO.
    if (_assistantChatAiInfoDao != null) {
      return _assistantChatAiInfoDao;
    } else {
      synchronized(this) {
        if(_assistantChatAiInfoDao == null) {
          _assistantChatAiInfoDao = new AssistantChatAiInfoDao_Impl(this);
        }
        return _assistantChatAiInfoDao;
      }
    }
  }
}
