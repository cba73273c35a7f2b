/*
 * Parcelable record of four strings, so it can be put into an Intent or Bundle and rebuilt.
 */
package com.excel.kgteacherapp.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class SyllabusCompletionData implements Parcelable {


    public String groupName;
    public String name;
    public String value;
    public String sequnceNo;

    /**
     * Reads the fields in the same order writeToParcel writes them; changing either order without
     * the other swaps values between fields.
     */
    public SyllabusCompletionData(Parcel in) {

        groupName = in.readString();
        name = in.readString();
        value = in.readString();
        sequnceNo = in.readString();

    }

    /**
     * Used when the fields are filled in directly rather than read from a Parcel.
     */
    public SyllabusCompletionData(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(sequnceNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Android uses this to rebuild single objects and arrays when reading a Parcel.
     */
    public static final Creator<SyllabusCompletionData> CREATOR = new Creator<SyllabusCompletionData>() {
        @Override
        public SyllabusCompletionData createFromParcel(Parcel in) {
            return new SyllabusCompletionData(in);
        }

        @Override
        public SyllabusCompletionData[] newArray(int size) {
            return new SyllabusCompletionData[size];
        }
    };
}
