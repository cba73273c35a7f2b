/*
 * Plain holder for one evidence file's fields and three integer evidence-type values.
 */
package com.excel.kgteacherapp.teach;

public class MyEvidencesClass {

    public String FileName;
    public String Id;
    public String FileId;
    public String FileURL;
    public String TypeOfEvidence;
    public String FileType;
    public int imageEvidenceType;
    public int videoEvidenceType;
    public int audioEvidenceType;

}
