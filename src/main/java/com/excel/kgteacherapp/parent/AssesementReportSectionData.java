/*
 * Parcelable holder for one assessment report entry, made of a group name, name, integer value,
 * sequence number and display text; CREATOR rebuilds it from a Parcel.
 */
package com.excel.kgteacherapp.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class AssesementReportSectionData implements Parcelable {
    public String groupName;
    public String name;
    public int value;
    public int sequnceNo;
    public String displayValue;

    public static final Parcelable.Creator<AssesementReportSectionData> CREATOR
            = new Parcelable.Creator<AssesementReportSectionData>() {
        @Override
        public AssesementReportSectionData createFromParcel(Parcel in) {
            return new AssesementReportSectionData(in);
        }

        @Override
        public AssesementReportSectionData[] newArray(int size) {
            return new AssesementReportSectionData[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them (groupName, name, value,
     * sequnceNo, displayValue); changing one side alone misaligns every later field.
     */
    public AssesementReportSectionData(Parcel in) {
        this.groupName=in.readString();
        this.name=in.readString();
        this.value=in.readInt();
        this.sequnceNo=in.readInt();
        this.displayValue=in.readString();
    }


    /**
     * Leaves every field at its default, with null strings and zero ints, for callers that assign
     * them afterwards.
     */
    public AssesementReportSectionData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.name);
        dest.writeInt(this.value);
        dest.writeInt(this.sequnceNo);
        dest.writeString(this.displayValue);
    }
}
