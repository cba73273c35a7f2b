/*
 * A subject group's score value, together with its per-topic performance entries.
 */
package com.excel.kgteacherapp.parent;

import java.util.List;

public class PerformanceBySubject {
    public int value;
    public String groupName;
    public List<PerformanceByTopic> topics;
}
