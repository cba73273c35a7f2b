/*
 * Plain holder pairing an int id and a name with a list of Week objects.
 */
package com.excel.kgteacherapp.entities;

import com.excel.kgteacherapp.teach.data_classes.Week;

import java.util.ArrayList;

public class Class {

    public int id;
    public String name;
    public ArrayList<Week> weeks;
}
