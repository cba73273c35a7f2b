/*
 * One row of a flattened performance list, either a subject header or a topic line. Each
 * constructor fills only its own payload and leaves the other null, and every row starts
 * collapsed.
 */
package com.excel.kgteacherapp.parent;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RowModelPerformanceReport {
    /**
     * Source-only retention: the IntDef lets lint check the type argument, but any int is still
     * accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef ({RowType.SUBJECT, RowType.TOPIC})
    public @interface RowType {
        int SUBJECT = 1;
        int TOPIC = 2;
    }
    int type;
    PerformanceBySubject subject;
    PerformanceByTopic topic;
    Boolean isExpanded;

    public RowModelPerformanceReport(@RowType int type, PerformanceBySubject subject) {
        this.type = type;
        this.subject = subject;
        this.isExpanded = false;
    }

    public RowModelPerformanceReport(@RowType int type, PerformanceByTopic topic) {
        this.type = type;
        this.topic = topic;
        this.isExpanded = false;
    }
}
