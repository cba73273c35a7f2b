/*
 * Pairs a category name with a selection flag.
 */
package com.excel.kgteacherapp.entities;

public class TeacherClass {

    public String categoryName;
    public boolean isSelected;
}
