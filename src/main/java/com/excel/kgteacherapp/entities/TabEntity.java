/*
 * Plain holder for a tab's name and an int image value.
 */
package com.excel.kgteacherapp.entities;

public class TabEntity {

    public String tabName;
    public int tabImage;
}
