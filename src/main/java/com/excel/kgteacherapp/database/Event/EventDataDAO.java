/*
 * Declares a single insert that stores one event row, replacing any row with a conflicting key.
 */
package com.excel.kgteacherapp.database.Event;

import androidx.room.Dao;
import androidx.room.Insert;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface EventDataDAO {

    @Insert(onConflict = REPLACE)
    void insertData(EventDataTable eventData);

}
