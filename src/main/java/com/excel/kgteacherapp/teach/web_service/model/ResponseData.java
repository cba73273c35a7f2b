/*
 * Holds the outcome of one web-service call (progress percentage, response body and code, error
 * code, message and exception text, server date, URL, completion code and a string map of callback
 * data) and implements Parcelable so it can pass between Android components. writeToParcel and the
 * private Parcel constructor must stay in step. Both handle the nine scalar fields in the same
 * order, then an entry count, then alternating key and value strings. The copy constructor and the
 * positional constructor each fill only some fields, and neither sets callbackData.
 */
package com.excel.kgteacherapp.teach.web_service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ResponseData implements Parcelable {
    public int percentage;
    public String response;
    public String responseCode;
   public int errorCode;
    public String errorMessage;
    public String exception;
    public String serverDate;
    public String serviceUrl;
    public int serviceCompletionCode;

    /**
     * A null map and an empty map both parcel as a count of zero, and both read back as null.
     */
    public Map<String, String> callbackData;

    /**
     * Android calls createFromParcel to rebuild an instance from the bytes that writeToParcel
     * produced.
     */
    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData createFromParcel(Parcel source) {
            return new ResponseData(source);
        }

        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }
    };

    public ResponseData() {
    }

    /**
     * Copies the nine scalar fields. Strings are shared, which is harmless because they are
     * immutable, but callbackData is not copied, so the new instance starts with it null.
     */
    public ResponseData(ResponseData src) {
        this.percentage = src.percentage;
        this.response = src.response;
        this.responseCode = src.responseCode;
        this.errorCode = src.errorCode;
        this.errorMessage = src.errorMessage;
        this.exception = src.exception;
        this.serverDate = src.serverDate;
        this.serviceUrl = src.serviceUrl;
        this.serviceCompletionCode = src.serviceCompletionCode;
        this.percentage = src.percentage;
    }

    /**
     * serviceCompletionCode stays at its default of 0 and callbackData stays null, and serviceName
     * is not stored in any field.
     */
    public ResponseData(int percentage, String response, String responseCode, int errorCode, String errorMessage, String serviceName, String exception, String serverDate, String serviceUrl){
        this.percentage = percentage;
        this.response = response;
        this.responseCode = responseCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.exception = exception;
        this.serverDate = serverDate;
        this.serviceUrl = serviceUrl;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.percentage);
        dest.writeString(this.response);
        dest.writeString(this.responseCode);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeString(this.exception);
        dest.writeString(this.serverDate);
        dest.writeString(this.serviceUrl);
        dest.writeInt(this.serviceCompletionCode);
        // A zero count serves for both null and empty maps, so the reader needs no separate flag.
        if (this.callbackData == null){
            dest.writeInt(0);
        } else {
            Set<Map.Entry<String, String>> entries = this.callbackData.entrySet();
            // Entries are written in the map's iteration order. For a two-entry map the parcel
            // receives 2, then key1, value1, key2, value2.
            dest.writeInt(this.callbackData.size());
            for (Map.Entry<String, String> entry : entries) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    private ResponseData(Parcel source) {
        this.percentage = source.readInt();
        this.response = source.readString();
        this.responseCode = source.readString();
        this.errorCode = source.readInt();
        this.errorMessage = source.readString();
        this.exception = source.readString();
        this.serverDate = source.readString();
        this.serviceUrl = source.readString();
        this.serviceCompletionCode = source.readInt();
        int size = source.readInt();
        // The map is allocated only when at least one entry follows. A zero count leaves
        // callbackData null, and the loop below then does not run.
        if (size != 0) {
            // LinkedHashMap keeps the entries in the order they were written.
            this.callbackData = new LinkedHashMap<>();
        }
        for (int i=0; i<size; i++) {
            String key = source.readString();
            String value = source.readString();
            this.callbackData.put(key, value);
        }
    }
}
