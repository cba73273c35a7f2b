/*
 * Plain holder for an activity name, a video path and an int image value.
 */
package com.excel.kgteacherapp.entities;

public class StudentActivity {

    public String activityName;
    public String VideoPath;
    public int activityImage;
}
