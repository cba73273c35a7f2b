/*
 * Parcelable record of one student. It mixes identity, class and section, attendance for two
 * sessions, upload counts per media type and several UI selection flags. An instance can be built
 * empty and filled field by field, or rebuilt from a Parcel. The Parcel constructor and
 * writeToParcel handle all twenty-four fields in one shared order that differs from declaration
 * order.
 */
package com.excel.kgteacherapp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Student implements Parcelable {

    public String StudentName;
    public String StudentId;
    public String StudentImagePath;
    public boolean selectedForIndividualEvidence;
    /**
     * Starts false for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it from the last byte in the parcel.
     */
    public boolean isSelected = false;
    public boolean isProgressTowardsStandardsSelected;
    public boolean isMeetTheStandardsSelected;
    public boolean isExceedTowardsStandardSelected;
    public int uploadedImageCount;
    public int uploadedAudioCount;
    public int uploadedVideoCount;
    public boolean isPresent;
    public boolean isAbsent;
    public boolean isOnLeave;
    public String ClassName;
    public String ClassId;
    public String SectionId;
    public String SectionName;
    public String AttendanceDate;
    public String UserPhotoName;

    public int Session1Attandance;

    public int Session2Attandance;

    public int Session2AttandanceStatus;

    public int Session1AttandanceStaus;

    /**
     * Reads must follow writeToParcel exactly. For example, StudentId is read before StudentName,
     * and Session2AttandanceStatus before Session1AttandanceStaus. Swapping either pair would
     * silently swap the values, because both fields in each pair have the same type.
     */
    public Student(Parcel in) {
        StudentId = in.readString();
        StudentName = in.readString();
        StudentImagePath = in.readString();
        isProgressTowardsStandardsSelected = in.readByte() != 0;
        isMeetTheStandardsSelected = in.readByte() != 0;
        isExceedTowardsStandardSelected = in.readByte() != 0;
        selectedForIndividualEvidence = in.readByte() != 0;
        uploadedImageCount = in.readInt();
        uploadedAudioCount = in.readInt();
        uploadedVideoCount = in.readInt();
        isPresent = in.readByte() != 0;
        isAbsent = in.readByte() != 0;
        isOnLeave = in.readByte() != 0;
        ClassName = in.readString();
        ClassId = in.readString();
        SectionId = in.readString();
        SectionName = in.readString();
        Session1Attandance = in.readInt();
        Session2Attandance = in.readInt();
        Session2AttandanceStatus = in.readInt();
        Session1AttandanceStaus = in.readInt();
        AttendanceDate = in.readString();
        UserPhotoName = in.readString();
        isSelected = in.readByte() != 0;

    }

    /**
     * Leaves every field at its Java default, and isSelected at its explicit false.
     */
    public Student(){

    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each field exactly once, in the sequence the Parcel constructor reads. A field
        // added to either method must be added at the same position in the other.
        dest.writeString(StudentId);
        dest.writeString(StudentName);
        dest.writeString(StudentImagePath);
        // Each boolean is written as a byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isProgressTowardsStandardsSelected ? 1 : 0));
        dest.writeByte((byte) (isMeetTheStandardsSelected ? 1 : 0));
        dest.writeByte((byte) (isExceedTowardsStandardSelected ? 1 : 0));
        dest.writeByte((byte) (selectedForIndividualEvidence ? 1 : 0));
        dest.writeInt(uploadedImageCount);
        dest.writeInt(uploadedAudioCount);
        dest.writeInt(uploadedVideoCount);
        dest.writeByte((byte) (isPresent ? 1 : 0));
        dest.writeByte((byte) (isAbsent ? 1 : 0));
        dest.writeByte((byte) (isOnLeave ? 1 : 0));
        dest.writeString(ClassName);
        dest.writeString(ClassId);
        dest.writeString(SectionId);
        dest.writeString(SectionName);
        dest.writeInt(Session1Attandance);
        dest.writeInt(Session2Attandance);
        dest.writeInt(Session2AttandanceStatus);
        dest.writeInt(Session1AttandanceStaus);
        dest.writeString(AttendanceDate);
        dest.writeString(UserPhotoName);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
