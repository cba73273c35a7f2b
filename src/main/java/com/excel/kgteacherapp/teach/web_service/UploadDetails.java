package com.excel.kgteacherapp.teach.web_service;

import java.io.File;

/**
 * An image file to upload and the name it is sent under.
 */
public class UploadDetails {
    private final File imageDirectory;
    private final String fileName;

    /**
     * Neither value is checked, so a null file or name reaches the getters unchanged.
     */
    public UploadDetails(File imageDirectory, String fileName) {
        this.imageDirectory = imageDirectory;
        this.fileName = fileName;
    }

    public File getImageDirectory() {
        return imageDirectory;
    }

    public String getFileName() {
        return fileName;
    }
}
