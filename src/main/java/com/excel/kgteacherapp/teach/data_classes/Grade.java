/*
 * Plain holder for a class and section pair, with a sequence number kept as a string and a
 * selection flag that starts false.
 */
package com.excel.kgteacherapp.teach.data_classes;

public class Grade {
    public boolean isSelected;
    public String classId;
    public String className;
    public String sectionId;
    public String sectionName;
    public String classSequenceNo;

}
