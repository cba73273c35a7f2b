/*
 * Plain holder for one student's rubric row: domain, activity, parameter, rubric and skill ids,
 * the student's admission number, name and image path, two grade ids, an integer status and the
 * list of grading scale steps for that row.
 */
package com.excel.kgteacherapp.teach.data_classes;

import java.util.ArrayList;

public class Rubric {
    public String DomainId;
    public String ActivityId;
    public String ParameterId;
    public String ParameterName;
    public String StudentId;
    public String AdmissionNo;
    public String StudentName;
    public String StudentImagePath;
    public String RubricId;
    public String SkillId;
    public String GradeId;
    public String selectedGradeId;
    public int Status;
    public ArrayList<SkillGradingSacle> GradingSacles;
}
