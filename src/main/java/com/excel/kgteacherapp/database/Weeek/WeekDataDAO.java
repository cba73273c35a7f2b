/*
 * Declares the Room operations on WeekDataTable: insert-or-replace of one row, and a lookup of
 * every row whose classId equals a given value.
 */
package com.excel.kgteacherapp.database.Weeek;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WeekDataDAO {

    @Insert(onConflict = REPLACE)
    public void insertData(WeekDataTable data);

    @Query("SELECT * FROM WeekDataTable WHERE classId=:classId")
    public List<WeekDataTable> getWeeks(int classId);
}
