/*
 * Plain holder for a content item's int id, name and type string.
 */
package com.excel.kgteacherapp.entities;

public class LearningContent {
    public int contentId;
    public String contentName;
    public String contentType;
}
