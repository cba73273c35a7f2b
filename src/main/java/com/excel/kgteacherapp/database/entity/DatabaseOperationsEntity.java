/*
 * Mutable carrier passed into and back out of DatabaseAsyncOperation. The list fields hold rows to
 * write or receive query results, and the remaining fields are query and update parameters.
 */
package com.excel.kgteacherapp.database.entity;

import com.excel.kgteacherapp.database.Activity.ActivityDataTable;
import com.excel.kgteacherapp.database.Rubrics.RubricsDataTable;
import com.excel.kgteacherapp.database.Rubrics.RubricsProgressionDataTable;
import com.excel.kgteacherapp.database.Student.StudentDataTable;
import com.excel.kgteacherapp.database.TeacherClass.ClassDataTable;
import com.excel.kgteacherapp.database.Weeek.WeekDataTable;

import java.util.List;

public class DatabaseOperationsEntity {

    public List<WeekDataTable> weekData;
    public List<ClassDataTable> classData;
    public List<ActivityDataTable> activityData;
    public List<RubricsDataTable> rubricsData;
    public List<StudentDataTable> studentData;
    public List<RubricsProgressionDataTable> rubricsProgressionData;
    /**
     * weekId filters activity queries, and studentId and measurementId are read only by the
     * rubrics progression update.
     */
    public String weekId;
    public String activityId;

    public String studentId;
    public String rubricsId;
    public int measurementId;
}
