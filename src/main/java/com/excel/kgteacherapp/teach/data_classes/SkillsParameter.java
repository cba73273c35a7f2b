/*
 * Plain holder for one rubric parameter: its ids, its name, a sequence kept as a string, and its
 * list of grading scale steps.
 */
package com.excel.kgteacherapp.teach.data_classes;

import java.util.ArrayList;

public class SkillsParameter {
    public String RubricId;
    public String ParameterId;
    public String ParameterName;
    public String Sequence;
    public ArrayList<SkillGradingSacle> GradingSacles;
}
