/*
 * Declares the Room operations on the StudentDataTable table: insert-or-replace of one row, and a
 * read of every row with no ordering requested.
 */
package com.excel.kgteacherapp.database.Student;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StudentDataDAO {

    @Insert(onConflict = REPLACE)
    public void insertData(StudentDataTable data);

    @Query("SELECT * FROM StudentDataTable")
    public List<StudentDataTable> getStudents();

}
