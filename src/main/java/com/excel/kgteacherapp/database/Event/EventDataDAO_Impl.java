/*
 * Implements the event insert against a RoomDatabase by pairing a prepared INSERT OR REPLACE
 * statement with a binder that copies the entity's four fields into it. insertData wraps that one
 * statement in a transaction so it commits only if the insert returns normally.
 */
package com.excel.kgteacherapp.database.Event;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDataDAO_Impl implements EventDataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEventDataTable;

  public EventDataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventDataTable = new EntityInsertionAdapter<EventDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh key: an entity with id
        // 0 becomes a new row, while id 5 replaces the existing row 5.
        return "INSERT OR REPLACE INTO `EventDataTable`(`id`,`name`,`date`,`description`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventDataTable value) {
        // The id is bound as a primitive long and never as NULL; a null string field below is
        // bound as SQL NULL instead.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
      }
    };
  }

  @Override
  public void insertData(EventDataTable eventData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventDataTable.insert(eventData);
      // Without this mark, endTransaction rolls the insert back, which is also what happens when
      // insert throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
