/*
 * One topic's score within a group, with its sequence, name and display text.
 */
package com.excel.kgteacherapp.parent;

public class PerformanceByTopic {
    public int value;
    public int sequence;
    public String groupName;
    public String name;
    public String displayValue;
}
