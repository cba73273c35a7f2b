/*
 * Declares the Room operations on ClassDataTable: insert-or-replace of one class row, and a read
 * of every row with no ordering requested.
 */
package com.excel.kgteacherapp.database.TeacherClass;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ClassDataDAO {

    @Insert(onConflict = REPLACE)
    public void insertData(ClassDataTable data);

    @Query("SELECT * FROM ClassDataTable")
    public List<ClassDataTable> getTeacherClasses();

}
