/*
 * Holds the fields of one evidence file plus a list of Evidence items, and implements Parcelable
 * so the string fields can travel between Android components in an Intent or Bundle.
 */
package com.excel.kgteacherapp.teach;

import android.os.Parcel;
import android.os.Parcelable;

import com.excel.kgteacherapp.teach.data_classes.Evidence;

import java.util.ArrayList;

public class MyEvidences implements Parcelable {

    public ArrayList<Evidence> myEvidence;
    public String FileName;
    public String Id;
    public String FileId;
    public String FileURL;
    public String TypeOfEvidence;
    public String FileType;
    public String TotalNoOfPages;


    /**
     * Reads must follow the exact order used by writeToParcel: FileName, Id, FileId,
     * TypeOfEvidence, FileType; moving one read or write shifts every later value into the wrong
     * field.
     */
    protected MyEvidences(Parcel in) {
        FileName = in.readString();
        Id = in.readString();
        FileId = in.readString();
        TypeOfEvidence = in.readString();
        FileType = in.readString();
    }

    public static final Creator<MyEvidences> CREATOR = new Creator<MyEvidences>() {
        @Override
        public MyEvidences createFromParcel(Parcel in) {
            return new MyEvidences(in);
        }

        @Override
        public MyEvidences[] newArray(int size) {
            return new MyEvidences[size];
        }
    };

    /**
     * Used by the activity as a starting value; myEvidence is filled only after a GetEvidences
     * reply is parsed.
     */
    public MyEvidences() {}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(FileName);
        parcel.writeString(Id);
        parcel.writeString(FileId);
        parcel.writeString(TypeOfEvidence);
        parcel.writeString(FileType);
    }
}
