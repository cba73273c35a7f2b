/*
 * Declares the storage calls for rubric definitions and for per-student rubric progression rows,
 * both keyed by activity. Inserts replace rows on key conflict, reads filter by activity (and
 * rubric), and the update rewrites the stored measurement for one student, activity and rubric
 * combination.
 */
package com.excel.kgteacherapp.database.Rubrics;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface RubricsDataDAO {
    @Insert(onConflict = REPLACE)
    void insertData(RubricsDataTable rubricsData);

    @Insert(onConflict = REPLACE)
    void insertRubricsProgressionData(RubricsProgressionDataTable rubricsProgressionData);

    @Query("SELECT * FROM RubricsDataTable WHERE activityId=:actId")
    List<RubricsDataTable> getRubricsData(String actId);

    @Query("SELECT * FROM RubricsProgressionDataTable WHERE activityId=:actId and rubricId=:rubriId")
    List<RubricsProgressionDataTable> getRubricsProgressionData(String actId, String rubriId);

    /**
     * Changes every row matching all three ids; if none match, nothing changes and no row is
     * created.
     */
    @Query("UPDATE RubricsProgressionDataTable set measurementId=:type WHERE studentId=:stuId and activityId=:actId and rubricId=:rubriId")
    void updateRubricsProgressionMeasurementId(int type, String stuId, String actId, String rubriId);

}
