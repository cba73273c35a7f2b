/*
 * Holds a subject's name and an integer percentage.
 */
package com.excel.kgteacherapp.parent;

public class Subject {

    public String subjectName;
    public int percentage;

}
