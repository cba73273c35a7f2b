/*
 * Backs the rubric DAO with hand-bound SQLite statements on a shared RoomDatabase. The two inserts
 * and the update each run in their own transaction that commits only after the statement succeeds.
 * The two queries bind their filters, read every matching row through a cursor into new entity
 * objects, and return them as a list. Each statement or query object borrowed from the database is
 * released in a finally block, so a failure mid-call still frees it.
 */
package com.excel.kgteacherapp.database.Rubrics;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class RubricsDataDAO_Impl implements RubricsDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRubricsDataTable;

  private final EntityInsertionAdapter __insertionAdapterOfRubricsProgressionDataTable;

  /**
   * A single reusable UPDATE statement that is acquired and released on each call instead of being
   * compiled every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRubricsProgressionMeasurementId;

  public RubricsDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubricsDataTable = new EntityInsertionAdapter<RubricsDataTable>(__db) {
      @Override
      public String createQuery() {
        // With nullif(?, 0), a primaryId of 0 is stored as NULL so SQLite picks the next key; any
        // other value overwrites the row that already has that key.
        return "INSERT OR REPLACE INTO `RubricsDataTable`(`primaryId`,`id`,`name`,`measurementDescriptionOne`,`measurementDescriptionTwo`,`measurementDescriptionThree`,`activityId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubricsDataTable value) {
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
        if (value.measurementDescriptionOne == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.measurementDescriptionOne);
        }
        if (value.measurementDescriptionTwo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.measurementDescriptionTwo);
        }
        if (value.measurementDescriptionThree == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.measurementDescriptionThree);
        }
        if (value.activityId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.activityId);
        }
      }
    };
    this.__insertionAdapterOfRubricsProgressionDataTable = new EntityInsertionAdapter<RubricsProgressionDataTable>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the bind indices below: 1 primaryId, 2 studentId, 3
        // activityId, 4 measurementId, 5 rubricId.
        return "INSERT OR REPLACE INTO `RubricsProgressionDataTable`(`primaryId`,`studentId`,`activityId`,`measurementId`,`rubricId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubricsProgressionDataTable value) {
        stmt.bindLong(1, value.primaryId);
        if (value.studentId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.studentId);
        }
        if (value.activityId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.activityId);
        }
        // measurementId is a primitive int, so it is always bound as a number and an unset value
        // goes in as 0.
        stmt.bindLong(4, value.measurementId);
        if (value.rubricId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.rubricId);
        }
      }
    };
    this.__preparedStmtOfUpdateRubricsProgressionMeasurementId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE RubricsProgressionDataTable set measurementId=? WHERE studentId=? and activityId=? and rubricId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertData(RubricsDataTable rubricsData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubricsDataTable.insert(rubricsData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRubricsProgressionData(RubricsProgressionDataTable rubricsProgressionData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubricsProgressionDataTable.insert(rubricsProgressionData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRubricsProgressionMeasurementId(int type, String stuId, String actId,
      String rubriId) {
    // The statement is taken before the transaction starts and handed back only after the
    // transaction ends, so it is never released while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRubricsProgressionMeasurementId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The ? placeholders are bound in the order of the SQL text: the new measurement first, then
      // the three WHERE ids.
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      // A null id binds SQL NULL, and since "= NULL" is never true in SQL, the update then matches
      // no rows.
      if (stuId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, stuId);
      }
      _argIndex = 3;
      if (actId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, actId);
      }
      _argIndex = 4;
      if (rubriId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, rubriId);
      }
      // The count of changed rows is not used, so a call that matches nothing returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRubricsProgressionMeasurementId.release(_stmt);
    }
  }

  @Override
  public List<RubricsDataTable> getRubricsData(String actId) {
    final String _sql = "SELECT * FROM RubricsDataTable WHERE activityId=?";
    // The 1 is the number of bind arguments the pooled query object must hold for this SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Passing null binds SQL NULL, which makes the equality filter false for every row and yields
    // an empty list rather than rows whose activityId is null.
    if (actId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, actId);
    }
    // The read runs without an explicit transaction, unlike the writes above.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once before the loop; a missing column throws here before
      // any rows are read.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfMeasurementDescriptionOne = _cursor.getColumnIndexOrThrow("measurementDescriptionOne");
      final int _cursorIndexOfMeasurementDescriptionTwo = _cursor.getColumnIndexOrThrow("measurementDescriptionTwo");
      final int _cursorIndexOfMeasurementDescriptionThree = _cursor.getColumnIndexOrThrow("measurementDescriptionThree");
      final int _cursorIndexOfActivityId = _cursor.getColumnIndexOrThrow("activityId");
      // The list is sized to the cursor's row count, so an activity with no rubrics returns an
      // empty list, not null.
      final List<RubricsDataTable> _result = new ArrayList<RubricsDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubricsDataTable _item;
        _item = new RubricsDataTable();
        // Each column is read into a new object in the order of the index lookups; null text
        // columns come back as null strings.
        _item.primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.measurementDescriptionOne = _cursor.getString(_cursorIndexOfMeasurementDescriptionOne);
        _item.measurementDescriptionTwo = _cursor.getString(_cursorIndexOfMeasurementDescriptionTwo);
        _item.measurementDescriptionThree = _cursor.getString(_cursorIndexOfMeasurementDescriptionThree);
        _item.activityId = _cursor.getString(_cursorIndexOfActivityId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if reading
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubricsProgressionDataTable> getRubricsProgressionData(String actId, String rubriId) {
    final String _sql = "SELECT * FROM RubricsProgressionDataTable WHERE activityId=? and rubricId=?";
    // Two placeholders here: the activity id binds to index 1 and the rubric id to index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (actId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, actId);
    }
    _argIndex = 2;
    if (rubriId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rubriId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfStudentId = _cursor.getColumnIndexOrThrow("studentId");
      final int _cursorIndexOfActivityId = _cursor.getColumnIndexOrThrow("activityId");
      final int _cursorIndexOfMeasurementId = _cursor.getColumnIndexOrThrow("measurementId");
      final int _cursorIndexOfRubricId = _cursor.getColumnIndexOrThrow("rubricId");
      final List<RubricsProgressionDataTable> _result = new ArrayList<RubricsProgressionDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubricsProgressionDataTable _item;
        _item = new RubricsProgressionDataTable();
        // measurementId is read with getInt, so a NULL in that column comes back as 0.
        _item.primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.studentId = _cursor.getString(_cursorIndexOfStudentId);
        _item.activityId = _cursor.getString(_cursorIndexOfActivityId);
        _item.measurementId = _cursor.getInt(_cursorIndexOfMeasurementId);
        _item.rubricId = _cursor.getString(_cursorIndexOfRubricId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
