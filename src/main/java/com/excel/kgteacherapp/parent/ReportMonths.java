/*
 * A report month, with its id, display name and ordering sequence number.
 */
package com.excel.kgteacherapp.parent;

public class ReportMonths {
    public String monthId;
    public int sequenceNumber;
    public String monthName;
}
