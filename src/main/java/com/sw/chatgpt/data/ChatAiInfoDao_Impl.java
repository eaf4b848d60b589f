/*
 * Implements ChatAiInfoDao on a Room database for ChatAIInfoBean rows. The constructor builds the
 * insert, delete-by-id and update-by-id adapters and one shared delete-by-type statement, and
 * every later call reuses them on the same __db. Each write method runs its one statement inside
 * its own transaction. The read method maps every matching row back into a fresh bean. Booleans
 * are stored as 0/1 integers and nullable strings as SQL NULL, so the bind positions must follow
 * each query's column order. The row id links the calls: addChatInfo returns it, and update and
 * deleteChatInfo find the row by that id alone.
 */
package com.sw.chatgpt.data;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sw.chatgpt.data.bean.ChatAIInfoBean;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatAiInfoDao_Impl implements ChatAiInfoDao {
  // Every query and transaction in this class runs on this database, which is passed in once at
  // construction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatAIInfoBean> __insertionAdapterOfChatAIInfoBean;

  // Matches only on the bean's id, so a delete removes at most one row.
  private final EntityDeletionOrUpdateAdapter<ChatAIInfoBean> __deletionAdapterOfChatAIInfoBean;

  // Rewrites all 19 columns of the row whose id matches the bean's id.
  private final EntityDeletionOrUpdateAdapter<ChatAIInfoBean> __updateAdapterOfChatAIInfoBean;

  // Compiled once and borrowed on each call through acquire and release, rather than being rebuilt
  // every time.
  private final SharedSQLiteStatement __preparedStmtOfDeletePortraitChatInfo;

  public ChatAiInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatAIInfoBean = new EntityInsertionAdapter<ChatAIInfoBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean that was never saved gets a fresh id
        // from SQLite, while a nonzero id is inserted as given. With OR ABORT, a clash on an
        // existing id fails the statement, for example id 12 when row 12 already exists.
        return "INSERT OR ABORT INTO `ChatAIInfoBean` (`id`,`type`,`chatType`,`portraitId`,`isSensitive`,`isAi`,`content`,`speaking`,`canSpeaking`,`userId`,`isThinking`,`question`,`isCheck`,`showCheck`,`satisfactionStatus`,`satisfactionId`,`sensitiveType`,`sensitiveWord`,`chatId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatAIInfoBean value) {
        // Positions 1 to 19 follow the column list in createQuery one for one, so adding or
        // reordering a column means changing both places together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getChatType());
        stmt.bindLong(4, value.getPortraitId());
        // true is stored as 1 and false as 0. The read path treats any nonzero value as true.
        final int _tmp = value.isSensitive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1 = value.isAi() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // A null string is bound as SQL NULL instead of being passed to bindString.
        // getAllChatAIInfoByType turns NULL back into null, so null survives a save and reload.
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        final int _tmp_2 = value.getSpeaking() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = value.getCanSpeaking() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        final int _tmp_4 = value.isThinking() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        if (value.getQuestion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQuestion());
        }
        final int _tmp_5 = value.isCheck() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6 = value.getShowCheck() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        stmt.bindLong(15, value.getSatisfactionStatus());
        stmt.bindLong(16, value.getSatisfactionId());
        stmt.bindLong(17, value.getSensitiveType());
        if (value.getSensitiveWord() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSensitiveWord());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChatId());
        }
      }
    };
    this.__deletionAdapterOfChatAIInfoBean = new EntityDeletionOrUpdateAdapter<ChatAIInfoBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id takes part in the match. The bean's other fields can differ from the stored
        // row and the row is still deleted.
        return "DELETE FROM `ChatAIInfoBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatAIInfoBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChatAIInfoBean = new EntityDeletionOrUpdateAdapter<ChatAIInfoBean>(__db) {
      @Override
      public String createQuery() {
        // id is both set and matched, and both slots take the same value, so the id never changes.
        // If no row has that id, 0 rows change and nothing is inserted.
        return "UPDATE OR ABORT `ChatAIInfoBean` SET `id` = ?,`type` = ?,`chatType` = ?,`portraitId` = ?,`isSensitive` = ?,`isAi` = ?,`content` = ?,`speaking` = ?,`canSpeaking` = ?,`userId` = ?,`isThinking` = ?,`question` = ?,`isCheck` = ?,`showCheck` = ?,`satisfactionStatus` = ?,`satisfactionId` = ?,`sensitiveType` = ?,`sensitiveWord` = ?,`chatId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatAIInfoBean value) {
        // Positions 1 to 19 fill the SET list in the same order as the insert bind.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getChatType());
        stmt.bindLong(4, value.getPortraitId());
        final int _tmp = value.isSensitive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1 = value.isAi() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        final int _tmp_2 = value.getSpeaking() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = value.getCanSpeaking() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        final int _tmp_4 = value.isThinking() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        if (value.getQuestion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQuestion());
        }
        final int _tmp_5 = value.isCheck() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6 = value.getShowCheck() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        stmt.bindLong(15, value.getSatisfactionStatus());
        stmt.bindLong(16, value.getSatisfactionId());
        stmt.bindLong(17, value.getSensitiveType());
        if (value.getSensitiveWord() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSensitiveWord());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChatId());
        }
        // Position 20 is the WHERE id, bound after the 19 SET values. Example: a bean with id 7
        // sets id to 7 where id = 7.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfDeletePortraitChatInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of the given type in one statement, for example all rows with type 2.
        final String _query = "DELETE FROM ChatAIInfoBean WHERE type = ?";
        return _query;
      }
    };
  }

  @Override
  public long addChatInfo(final ChatAIInfoBean bean) {
    // Stops this blocking call from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. If it throws, endTransaction
    // in finally rolls it back.
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row. For a bean with id 0, this is the id that SQLite
      // assigned.
      long _result = __insertionAdapterOfChatAIInfoBean.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteChatInfo(final ChatAIInfoBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted. Because the match is by id, this is 0 or 1.
      _total +=__deletionAdapterOfChatAIInfoBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatAIInfoBean bean) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is 1 when a row with the bean's id exists and 0 otherwise.
      _total +=__updateAdapterOfChatAIInfoBean.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deletePortraitChatInfo(final int type) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement. It must be released in finally, after the transaction ends, so
    // the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePortraitChatInfo.acquire();
    int _argIndex = 1;
    // type fills the single placeholder. The result counts the rows removed, so if 3 rows have
    // type 2, deleting type 2 returns 3, and an unused type returns 0.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePortraitChatInfo.release(_stmt);
    }
  }

  @Override
  public List<ChatAIInfoBean> getAllChatAIInfoByType(final int type) {
    final String _sql = "SELECT * FROM ChatAIInfoBean WHERE type = ?";
    // Takes a pooled query object with one argument slot. The finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the order of SELECT *
      // does not matter. A column missing from the table throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfPortraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "portraitId");
      final int _cursorIndexOfIsSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "isSensitive");
      final int _cursorIndexOfIsAi = CursorUtil.getColumnIndexOrThrow(_cursor, "isAi");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfSpeaking = CursorUtil.getColumnIndexOrThrow(_cursor, "speaking");
      final int _cursorIndexOfCanSpeaking = CursorUtil.getColumnIndexOrThrow(_cursor, "canSpeaking");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsThinking = CursorUtil.getColumnIndexOrThrow(_cursor, "isThinking");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfIsCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheck");
      final int _cursorIndexOfShowCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "showCheck");
      final int _cursorIndexOfSatisfactionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfactionStatus");
      final int _cursorIndexOfSatisfactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfactionId");
      final int _cursorIndexOfSensitiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitiveType");
      final int _cursorIndexOfSensitiveWord = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitiveWord");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      // Sized to the row count. If no row matches, the list comes back empty, not null.
      final List<ChatAIInfoBean> _result = new ArrayList<ChatAIInfoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatAIInfoBean _item;
        _item = new ChatAIInfoBean();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        final int _tmpPortraitId;
        _tmpPortraitId = _cursor.getInt(_cursorIndexOfPortraitId);
        _item.setPortraitId(_tmpPortraitId);
        final boolean _tmpIsSensitive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSensitive);
        // Any nonzero stored value reads as true.
        _tmpIsSensitive = _tmp != 0;
        _item.setSensitive(_tmpIsSensitive);
        final boolean _tmpIsAi;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAi);
        _tmpIsAi = _tmp_1 != 0;
        _item.setAi(_tmpIsAi);
        final String _tmpContent;
        // The NULL check keeps a stored NULL as null rather than reading it as a string.
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final boolean _tmpSpeaking;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSpeaking);
        _tmpSpeaking = _tmp_2 != 0;
        _item.setSpeaking(_tmpSpeaking);
        final boolean _tmpCanSpeaking;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanSpeaking);
        _tmpCanSpeaking = _tmp_3 != 0;
        _item.setCanSpeaking(_tmpCanSpeaking);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpIsThinking;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsThinking);
        _tmpIsThinking = _tmp_4 != 0;
        _item.setThinking(_tmpIsThinking);
        final String _tmpQuestion;
        if (_cursor.isNull(_cursorIndexOfQuestion)) {
          _tmpQuestion = null;
        } else {
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        }
        _item.setQuestion(_tmpQuestion);
        final boolean _tmpIsCheck;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCheck);
        _tmpIsCheck = _tmp_5 != 0;
        _item.setCheck(_tmpIsCheck);
        final boolean _tmpShowCheck;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowCheck);
        _tmpShowCheck = _tmp_6 != 0;
        _item.setShowCheck(_tmpShowCheck);
        final int _tmpSatisfactionStatus;
        _tmpSatisfactionStatus = _cursor.getInt(_cursorIndexOfSatisfactionStatus);
        _item.setSatisfactionStatus(_tmpSatisfactionStatus);
        final int _tmpSatisfactionId;
        _tmpSatisfactionId = _cursor.getInt(_cursorIndexOfSatisfactionId);
        _item.setSatisfactionId(_tmpSatisfactionId);
        final int _tmpSensitiveType;
        _tmpSensitiveType = _cursor.getInt(_cursorIndexOfSensitiveType);
        _item.setSensitiveType(_tmpSensitiveType);
        final String _tmpSensitiveWord;
        if (_cursor.isNull(_cursorIndexOfSensitiveWord)) {
          _tmpSensitiveWord = null;
        } else {
          _tmpSensitiveWord = _cursor.getString(_cursorIndexOfSensitiveWord);
        }
        _item.setSensitiveWord(_tmpSensitiveWord);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        _result.add(_item);
      }
      // There is no ORDER BY, so rows come back in whatever order SQLite yields.
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Needs no type converters, because every column maps directly to an int, a boolean or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
