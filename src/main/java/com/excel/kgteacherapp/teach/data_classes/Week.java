/*
 * Plain holder for one week: its id and name, start and end dates as strings, week number and a
 * selection flag.
 */
package com.excel.kgteacherapp.teach.data_classes;

public class Week {
    public boolean isSelected;
    public String weekId;
    public String weekName;
    public String startDate;
    public String toDate;
    public int weekNo;
}
