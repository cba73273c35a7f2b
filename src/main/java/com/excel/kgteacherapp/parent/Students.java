/*
 * Plain record of one ward, filled by ParseResponse.parseWards and shown in the list.
 */
package com.excel.kgteacherapp.parent;

public class Students {
    public String StudentName;
    public String StudentId;
    public String StudentImagePath;
    public String ClassId ;
    public String ClassName;
    public String SectionId;
    public String SectionName;
    public String UserPhotoName;
}
