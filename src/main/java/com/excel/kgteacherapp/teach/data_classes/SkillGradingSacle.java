/*
 * Plain holder for one grading scale step: its id, rating, min and max values, descriptor,
 * sequence number and a selection flag that starts false.
 */
package com.excel.kgteacherapp.teach.data_classes;

public class SkillGradingSacle {
    public String GradeId;
    public String Rating;
    public int MinValue;
    public int MaxValue;
    public String Descriptor;
    public boolean isSelected = false;
    public int SequenceNo;
}
