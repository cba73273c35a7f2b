/*
 * Carries out each ActivityDataDAO query against one RoomDatabase. The constructor builds an
 * insertion adapter and two shared update statements once. Each write method wraps its statement
 * in a transaction and commits only if execution returns normally. The two reads bind weekId, walk
 * a Cursor and copy every column into a new ActivityDataTable. Column names, bind positions and
 * field assignments must stay in step with ActivityDataTable and with each other, because a
 * mismatch either throws at getColumnIndexOrThrow or stores a value in the wrong column.
 */
package com.excel.kgteacherapp.database.Activity;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ActivityDataDAO_Impl implements ActivityDataDAO {
  /**
   * Database every method runs its statements and transactions on.
   */
  private final RoomDatabase __db;

  /**
   * Built once; it supplies the INSERT OR REPLACE text and binds one entity per call.
   */
  private final EntityInsertionAdapter<ActivityDataTable> __insertionAdapterOfActivityDataTable;

  /**
   * Reused across calls: acquire hands out the compiled UPDATE and release returns it, so each
   * acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAssessStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCompletionStatus;

  public ActivityDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityDataTable = new EntityInsertionAdapter<ActivityDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a primaryId of 0 into NULL so SQLite assigns a fresh key. A new
        // ActivityDataTable() with primaryId 0 gets the next rowid, while one read back with
        // primaryId 5 replaces row 5. Only primaryId is declared as a key, so inserting the same
        // id twice with primaryId 0 stores two rows.
        return "INSERT OR REPLACE INTO `ActivityDataTable`(`primaryId`,`id`,`name`,`skillId`,`skillName`,`isCompleted`,`isAssessed`,`learningOutComes`,`skills`,`explanation`,`learningContentId`,`weekId`,`activityImage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityDataTable value) {
        // Positions 1 to 13 follow the column list in createQuery, so moving a column there
        // requires moving its bind here.
        stmt.bindLong(1, value.primaryId);
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.skillId);
        if (value.skillName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.skillName);
        }
        // The two flags are stored as plain integers; the update methods only ever set them to 1,
        // while insert stores whatever the entity holds.
        stmt.bindLong(6, value.isCompleted);
        stmt.bindLong(7, value.isAssessed);
        if (value.learningOutComes == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.learningOutComes);
        }
        if (value.skills == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.skills);
        }
        if (value.explanation == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.explanation);
        }
        // The field learningContents is written to the column learningContentId.
        if (value.learningContents == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.learningContents);
        }
        if (value.weekId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.weekId);
        }
        if (value.activityImage == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.activityImage);
        }
      }
    };
    this.__preparedStmtOfUpdateAssessStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ActivityDataTable set isAssessed=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCompletionStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ActivityDataTable set isCompleted=1 WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertData(ActivityDataTable activityDataTable) {
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back before the exception propagates.
      __insertionAdapterOfActivityDataTable.insert(activityDataTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAssessStatus(String activityId) {
    // Acquired before the transaction so the finally block can always release it, even when
    // binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAssessStatus.acquire();
    __db.beginTransaction();
    try {
      // A null id binds SQL NULL, and id=NULL is never true, so the update then changes no rows
      // instead of failing.
      if (activityId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, activityId);
      }
      // The affected-row count is discarded, so an id that matches no row is not reported to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is back in the shared slot for the next
      // call.
      __preparedStmtOfUpdateAssessStatus.release(_stmt);
    }
  }

  @Override
  public void updateCompletionStatus(String activityId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompletionStatus.acquire();
    __db.beginTransaction();
    try {
      if (activityId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, activityId);
      }
      // Every row with this id is flagged, not only the first, since id is not a key.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCompletionStatus.release(_stmt);
    }
  }

  @Override
  public List<ActivityDataTable> getTeachActivities(String weekId) {
    final String _sql = "SELECT * FROM ActivityDataTable WHERE weekId=? and isAssessed=0";
    // Pooled query with one argument slot; the release in the finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the updates, a null weekId matches no rows and yields an empty list.
    if (weekId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weekId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent from the result, which
      // surfaces any drift between the entity and the table.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSkillId = _cursor.getColumnIndexOrThrow("skillId");
      final int _cursorIndexOfSkillName = _cursor.getColumnIndexOrThrow("skillName");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final int _cursorIndexOfIsAssessed = _cursor.getColumnIndexOrThrow("isAssessed");
      final int _cursorIndexOfLearningOutComes = _cursor.getColumnIndexOrThrow("learningOutComes");
      final int _cursorIndexOfSkills = _cursor.getColumnIndexOrThrow("skills");
      final int _cursorIndexOfExplanation = _cursor.getColumnIndexOrThrow("explanation");
      final int _cursorIndexOfLearningContents = _cursor.getColumnIndexOrThrow("learningContentId");
      final int _cursorIndexOfWeekId = _cursor.getColumnIndexOrThrow("weekId");
      final int _cursorIndexOfActivityImage = _cursor.getColumnIndexOrThrow("activityImage");
      // Sized to the row count up front so the loop never grows the list; an empty week returns an
      // empty list, never null.
      final List<ActivityDataTable> _result = new ArrayList<ActivityDataTable>(_cursor.getCount());
      // The cursor starts before the first row, so each row, including the first, is copied
      // exactly once.
      while(_cursor.moveToNext()) {
        final ActivityDataTable _item;
        _item = new ActivityDataTable();
        _item.primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.skillId = _cursor.getInt(_cursorIndexOfSkillId);
        _item.skillName = _cursor.getString(_cursorIndexOfSkillName);
        _item.isCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
        _item.isAssessed = _cursor.getInt(_cursorIndexOfIsAssessed);
        _item.learningOutComes = _cursor.getString(_cursorIndexOfLearningOutComes);
        _item.skills = _cursor.getString(_cursorIndexOfSkills);
        _item.explanation = _cursor.getString(_cursorIndexOfExplanation);
        // Read back from learningContentId, matching the bind at position 11 of the insert.
        _item.learningContents = _cursor.getString(_cursorIndexOfLearningContents);
        _item.weekId = _cursor.getString(_cursorIndexOfWeekId);
        _item.activityImage = _cursor.getString(_cursorIndexOfActivityImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released even if a column lookup throws, so neither the cursor nor the pooled
      // statement is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ActivityDataTable> getAssessedActivities(String weekId) {
    // Same mapping as getTeachActivities with only the isAssessed filter changed, so the two lists
    // for one week never share a row.
    final String _sql = "SELECT * FROM ActivityDataTable WHERE weekId=? and isAssessed=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (weekId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weekId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSkillId = _cursor.getColumnIndexOrThrow("skillId");
      final int _cursorIndexOfSkillName = _cursor.getColumnIndexOrThrow("skillName");
      final int _cursorIndexOfIsCompleted = _cursor.getColumnIndexOrThrow("isCompleted");
      final int _cursorIndexOfIsAssessed = _cursor.getColumnIndexOrThrow("isAssessed");
      final int _cursorIndexOfLearningOutComes = _cursor.getColumnIndexOrThrow("learningOutComes");
      final int _cursorIndexOfSkills = _cursor.getColumnIndexOrThrow("skills");
      final int _cursorIndexOfExplanation = _cursor.getColumnIndexOrThrow("explanation");
      final int _cursorIndexOfLearningContents = _cursor.getColumnIndexOrThrow("learningContentId");
      final int _cursorIndexOfWeekId = _cursor.getColumnIndexOrThrow("weekId");
      final int _cursorIndexOfActivityImage = _cursor.getColumnIndexOrThrow("activityImage");
      final List<ActivityDataTable> _result = new ArrayList<ActivityDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivityDataTable _item;
        _item = new ActivityDataTable();
        _item.primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.skillId = _cursor.getInt(_cursorIndexOfSkillId);
        _item.skillName = _cursor.getString(_cursorIndexOfSkillName);
        _item.isCompleted = _cursor.getInt(_cursorIndexOfIsCompleted);
        _item.isAssessed = _cursor.getInt(_cursorIndexOfIsAssessed);
        _item.learningOutComes = _cursor.getString(_cursorIndexOfLearningOutComes);
        _item.skills = _cursor.getString(_cursorIndexOfSkills);
        _item.explanation = _cursor.getString(_cursorIndexOfExplanation);
        _item.learningContents = _cursor.getString(_cursorIndexOfLearningContents);
        _item.weekId = _cursor.getString(_cursorIndexOfWeekId);
        _item.activityImage = _cursor.getString(_cursorIndexOfActivityImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as the teach query; any change to the mapping above must be made in both
      // methods.
      _cursor.close();
      _statement.release();
    }
  }
}
