/*
 * Shared constants: Bundle keys for response messages, the codes 1–4 that name a message's kind,
 * and download folders and types.
 */
package com.excel.kgteacherapp.teach.web_service;

import android.os.Environment;

import java.io.File;

public class WebConstants {
   /**
    * Keys under which handler messages carry the response, its URL, error details and progress.
    */
   public static final String HANDLER_RESPONSE = "response";
        public static final String HANDLER_SERVICE_URL = "serviceUrl";
        public static final String HANDLER_ERROR_MSG = "errorMessage";
        public static final String HANDLER_RESP_CODE = "responseCode";
        public static final String HANDLER_ERROR_CODE = "errorCode";
        public static final String HANDLER_PERCENTAGE = "percentage";
        public static final String HANDLER_EXCEPTION = "exception";
        public static final String HANDLER_ERROR_DESC = "errorDescription";
        public static final String FETCH_SERVER_TIME = "GetServerTime";
        public static final String HANDLER_SERVER_DATE = "serverDate";
        /**
         * CommonDataService treats only code 4 as success and forwards that response; it turns
         * every other completion code into an error string.
         */
        public static final int SERVICE_PROGRESS_HANDLER_CODE = 1;
        public static final int SERVICE_FILE_SUCCESS_HANDLER_CODE = 2;
        public static final int SERVICE_ERROR_HANDLER_CODE = 3;
        public static final int SERVICE_DATA_SUCCESS_HANDLER_CODE = 4;


    public static final String APP_NAME = "Lumora";
    /**
     * Both paths are fixed once, when the class loads, under the external storage root.
     */
    public static final String EXTRACTED_FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator +"Saras"+File.separator+"Extracted";
    public static final String DOWNLOADED_FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator +"Saras"+File.separator+"Downloads";
    public final static int DOWNLOAD_FILES_LIMIT = 5;
    public static final String DOWNLOAD_PDF = "PDF";
    public static final String DOWNLOAD_ZIP = "ZIP";
    public static final String DOWNLOAD_FILES = "DownloadFiles";
}
