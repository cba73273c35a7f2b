/*
 * Plain holder for one evidence file: its ids, name, type, URL and kind of evidence, plus three
 * integer type fields set directly by callers.
 */
package com.excel.kgteacherapp.teach.data_classes;

public class Evidence {
    public String Id;
    public String FileId;
    public String FileName;
    public String FileType;
    public String FileURL;
    public String TypeOfEvidence;
    public int imageEvidenceType;
    public int videoEvidenceType;
    public int audioEvidenceType;

}
