/*
 * Implements WeekDataDAO on a RoomDatabase. insertData binds a WeekDataTable's four fields into an
 * INSERT OR REPLACE inside a transaction. getWeeks binds a class id into a filtered SELECT and
 * maps each matching row onto a new WeekDataTable by column name.
 */
package com.excel.kgteacherapp.database.Weeek;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeekDataDAO_Impl implements WeekDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WeekDataTable> __insertionAdapterOfWeekDataTable;

  public WeekDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeekDataTable = new EntityInsertionAdapter<WeekDataTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WeekDataTable`(`primaryId`,`id`,`name`,`classId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeekDataTable value) {
        // Bind positions 1 to 4 must match the column order in createQuery.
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
        stmt.bindLong(4, value.classId);
      }
    };
  }

  @Override
  public void insertData(final WeekDataTable data) {
    // A failed insert skips setTransactionSuccessful and is rolled back by endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeekDataTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WeekDataTable> getWeeks(final int classId) {
    final String _sql = "SELECT * FROM WeekDataTable WHERE classId=?";
    // The query has one placeholder, so the statement gets one argument slot and classId is bound
    // at index 1. For example, getWeeks(7) runs the query with classId=7.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      // A class id with no matching rows gives an empty list, not null.
      final List<WeekDataTable> _result = new ArrayList<WeekDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WeekDataTable _item;
        _item = new WeekDataTable();
        _item.primaryId = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.classId = _cursor.getInt(_cursorIndexOfClassId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are closed and released in finally, so the pooled statement is
      // returned even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
