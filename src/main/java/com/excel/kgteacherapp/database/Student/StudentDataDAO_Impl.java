/*
 * Implements StudentDataDAO on a RoomDatabase. The constructor builds one insertion adapter that
 * turns a StudentDataTable into the twelve bound arguments of an INSERT OR REPLACE, and insertData
 * runs that adapter inside a transaction. getStudents maps each cursor row back onto a new
 * StudentDataTable by column name. The write and read sides must agree on column names, and
 * booleans are stored as the integers 1 and 0.
 */
package com.excel.kgteacherapp.database.Student;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StudentDataDAO_Impl implements StudentDataDAO {
  private final RoomDatabase __db;

  // Shared by every insertData call, it holds the insert SQL and the mapping from entity fields to
  // statement positions.
  private final EntityInsertionAdapter<StudentDataTable> __insertionAdapterOfStudentDataTable;

  public StudentDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudentDataTable = new EntityInsertionAdapter<StudentDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a primaryId of 0 into NULL so the database assigns the key. A primaryId of
        // 5 is kept, and OR REPLACE then overwrites any existing row with key 5 instead of
        // failing.
        return "INSERT OR REPLACE INTO `StudentDataTable`(`primaryId`,`id`,`name`,`studentImage`,`selectedForIndividualEvidence`,`uploadedImageCount`,`uploadedAudioCount`,`uploadedVideoCount`,`isPresent`,`isAbsent`,`isOnLeave`,`measurementId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudentDataTable value) {
        // Positions 1 to 12 follow the column list in createQuery, so reordering either side
        // stores values in the wrong columns.
        stmt.bindLong(1, value.primaryId);
        // Null strings go through bindNull because bindString rejects null.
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
        stmt.bindLong(4, value.studentImage);
        final int _tmp;
        // True is stored as 1 and false as 0, and the three attendance flags below use the same
        // mapping.
        _tmp = value.selectedForIndividualEvidence ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.uploadedImageCount);
        stmt.bindLong(7, value.uploadedAudioCount);
        stmt.bindLong(8, value.uploadedVideoCount);
        final int _tmp_1;
        _tmp_1 = value.isPresent ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAbsent ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isOnLeave ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        stmt.bindLong(12, value.measurementId);
      }
    };
  }

  @Override
  public void insertData(final StudentDataTable data) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back, so a failed row leaves no partial change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudentDataTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StudentDataTable> getStudents() {
    final String _sql = "SELECT * FROM StudentDataTable";
    // The query has no placeholders, so its argument count is 0. The statement is returned to
    // Room's pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStudentImage = _cursor.getColumnIndexOrThrow("studentImage");
      final int _cursorIndexOfSelectedForIndividualEvidence = _cursor.getColumnIndexOrThrow("selectedForIndividualEvidence");
      final int _cursorIndexOfUploadedImageCount = _cursor.getColumnIndexOrThrow("uploadedImageCount");
      final int _cursorIndexOfUploadedAudioCount = _cursor.getColumnIndexOrThrow("uploadedAudioCount");
      final int _cursorIndexOfUploadedVideoCount = _cursor.getColumnIndexOrThrow("uploadedVideoCount");
      final int _cursorIndexOfIsPresent = _cursor.getColumnIndexOrThrow("isPresent");
      final int _cursorIndexOfIsAbsent = _cursor.getColumnIndexOrThrow("isAbsent");
      final int _cursorIndexOfIsOnLeave = _cursor.getColumnIndexOrThrow("isOnLeave");
      final int _cursorIndexOfMeasurementId = _cursor.getColumnIndexOrThrow("measurementId");
      // The list is sized to the row count, and an empty table yields an empty list, not null.
      final List<StudentDataTable> _result = new ArrayList<StudentDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudentDataTable _item;
        _item = new StudentDataTable();
        _item.primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.studentImage = _cursor.getInt(_cursorIndexOfStudentImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelectedForIndividualEvidence);
        // Any non-zero value reads as true, so the 1 or 0 written by the insert adapter
        // round-trips unchanged.
        _item.selectedForIndividualEvidence = _tmp != 0;
        _item.uploadedImageCount = _cursor.getInt(_cursorIndexOfUploadedImageCount);
        _item.uploadedAudioCount = _cursor.getInt(_cursorIndexOfUploadedAudioCount);
        _item.uploadedVideoCount = _cursor.getInt(_cursorIndexOfUploadedVideoCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPresent);
        _item.isPresent = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAbsent);
        _item.isAbsent = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOnLeave);
        _item.isOnLeave = _tmp_3 != 0;
        _item.measurementId = _cursor.getInt(_cursorIndexOfMeasurementId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, closing the cursor before releasing the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }
}
