/*
 * Holds one process-wide AppDatabase for the file named by APP_DATABASE_NAME, built through Room
 * from a Context. getInstance creates the manager on its first call and then returns that same
 * one, ignoring any Context passed later.
 */
package com.excel.kgteacherapp.database;

import android.content.Context;

import androidx.room.Room;

public class DatabaseManager {
    private static DatabaseManager dbManager = null;
    private static String APP_DATABASE_NAME="KG_TEACHER_DB";
    private Context context;
    private AppDatabase db;

    private DatabaseManager(){}

    public DatabaseManager(Context context) {
        this.context = context;
        db = Room.databaseBuilder(context, AppDatabase.class, APP_DATABASE_NAME).build();
        db = Room.databaseBuilder(context, AppDatabase.class, APP_DATABASE_NAME).build();
    }

    public static DatabaseManager getInstance(Context context) {
        if (dbManager == null) {
            dbManager = new DatabaseManager(context);
        }
        return dbManager;
    }

    public AppDatabase getDatabase() {
        return db;
    }
}
