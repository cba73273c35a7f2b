/*
 * One month's report: its syllabus completion items and assessment report sections, named by
 * month.
 */
package com.excel.kgteacherapp.parent;

import java.util.ArrayList;

public class Report {
    public String monthName;
    public ArrayList<SyllabusCompletionData> syllabusCompletionData;
    public ArrayList<AssesementReportSectionData> assesementReportSectionData;
}
