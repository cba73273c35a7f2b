/*
 * Holds five strings describing one chosen evidence file; the constructor copies its arguments
 * into same-named public fields without checks.
 */
package com.excel.kgteacherapp.entities;

public class EvidenceModelClass {

    public String fileName;
    public String fileType;
    public String fileSize;
    public String selectedFilePath;
    public String playablePath;

    public EvidenceModelClass(String fileName, String fileType, String fileSize, String selectedFilePath, String playablePath) {

        this.fileName = fileName;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.selectedFilePath = selectedFilePath;
        this.playablePath = playablePath;
    }
}
