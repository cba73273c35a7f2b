package com.excel.kgteacherapp.database.Event;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An event row; id is generated when left 0.
 */
@Entity
public class EventDataTable {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    /**
     * Plain text; Room stores it as given, with no date parsing.
     */
    public String date;
    public String description;
}
