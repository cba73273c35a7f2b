/*
 * Pairs a file path with a flag for whether it is selected.
 */
package com.excel.kgteacherapp.entities;

public class FileMeta {

   public String filePath;
   public boolean selectedStatus;
}
