/*
 * Plain holder for one resource's id, name, path and type, all as strings.
 */
package com.excel.kgteacherapp.teach.data_classes;

public class SkillsResource{
    public String ResourceId;
    public String ResourceName;
    public String ResourcePath;
    public String ResourceType;
}
