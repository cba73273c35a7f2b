/*
 * Implements ClassDataDAO on a RoomDatabase. An insertion adapter binds a ClassDataTable's id and
 * name into an INSERT OR REPLACE that runs inside a transaction. getTeacherClasses reads every row
 * back into new ClassDataTable objects by column name.
 */
package com.excel.kgteacherapp.database.TeacherClass;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassDataDAO_Impl implements ClassDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassDataTable> __insertionAdapterOfClassDataTable;

  public ClassDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassDataTable = new EntityInsertionAdapter<ClassDataTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ClassDataTable`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassDataTable value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
  }

  @Override
  public void insertData(final ClassDataTable data) {
    // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassDataTable.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClassDataTable> getTeacherClasses() {
    final String _sql = "SELECT * FROM ClassDataTable";
    // No arguments are bound. The cursor and the pooled statement are released in finally even if
    // mapping fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // An empty table gives an empty list, never null.
      final List<ClassDataTable> _result = new ArrayList<ClassDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassDataTable _item;
        _item = new ClassDataTable();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
