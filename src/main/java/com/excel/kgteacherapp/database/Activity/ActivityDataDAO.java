/*
 * Declares the queries on ActivityDataTable: upsert a row, flag one activity as assessed or
 * completed by its id, and list one week's rows split by isAssessed being 0 or 1.
 */
package com.excel.kgteacherapp.database.Activity;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

public interface ActivityDataDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertData(ActivityDataTable activityDataTable);

    @Query("UPDATE ActivityDataTable set isAssessed=1 WHERE id=:activityId")
    void updateAssessStatus(String activityId);

    @Query("UPDATE ActivityDataTable set isCompleted=1 WHERE id=:activityId")
    void updateCompletionStatus(String activityId);

    /**
     * Rows whose isAssessed is neither 0 nor 1 fall in neither list.
     */
    @Query("SELECT * FROM ActivityDataTable WHERE weekId=:weekId and isAssessed=0")
    List<ActivityDataTable> getTeachActivities(String weekId);

    @Query("SELECT * FROM ActivityDataTable WHERE weekId=:weekId and isAssessed=1")
    List<ActivityDataTable> getAssessedActivities(String weekId);

}
