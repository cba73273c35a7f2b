/*
 * Declares the Room database entry point as an abstract class whose six abstract getters each hand
 * out one DAO. AppDatabase_Impl supplies the bodies, and DatabaseManager builds an instance by
 * file name through Room.
 */
package com.excel.kgteacherapp.database;

import androidx.room.RoomDatabase;

import com.excel.kgteacherapp.database.Activity.ActivityDataDAO;
import com.excel.kgteacherapp.database.Event.EventDataDAO;
import com.excel.kgteacherapp.database.Rubrics.RubricsDataDAO;
import com.excel.kgteacherapp.database.Student.StudentDataDAO;
import com.excel.kgteacherapp.database.TeacherClass.ClassDataDAO;
import com.excel.kgteacherapp.database.Weeek.WeekDataDAO;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ClassDataDAO classDataDAO();
    public abstract WeekDataDAO weekDataDAO();
    public abstract ActivityDataDAO activityDataDAO();
    public abstract StudentDataDAO studentDAO();
    public abstract RubricsDataDAO rubricsDataDAO();
    public abstract EventDataDAO eventDataDAO();
}
