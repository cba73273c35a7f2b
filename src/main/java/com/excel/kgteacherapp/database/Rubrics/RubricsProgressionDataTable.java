/*
 * Records which measurement a student reached for one rubric within one activity, stored as a
 * database row and passable as a Parcelable. The insert uses a primaryId of 0 to request a new
 * key, and the update rewrites measurementId by the student, activity and rubric ids. The Parcel
 * constructor reads the five fields in the order writeToParcel writes them.
 */
package com.excel.kgteacherapp.database.Rubrics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class RubricsProgressionDataTable implements Parcelable {

    /**
     * A value of 0 means the row has no key yet and the database will assign one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int primaryId;
    public String studentId;
    public String activityId;
    /**
     * A primitive int, so an unset measurement is 0 rather than null.
     */
    public int measurementId;
    public String rubricId;


    /**
     * Must mirror writeToParcel's order: int, string, string, int, string.
     */
    protected RubricsProgressionDataTable(Parcel in) {
        primaryId = in.readInt();
        studentId = in.readString();
        activityId = in.readString();
        measurementId = in.readInt();
        rubricId = in.readString();
    }

    public RubricsProgressionDataTable() {
    }

    /**
     * Lets a Parcel rebuild single objects or arrays of this type.
     */
    public static final Creator<RubricsProgressionDataTable> CREATOR = new Creator<RubricsProgressionDataTable>() {
        @Override
        public RubricsProgressionDataTable createFromParcel(Parcel in) {
            return new RubricsProgressionDataTable(in);
        }

        @Override
        public RubricsProgressionDataTable[] newArray(int size) {
            return new RubricsProgressionDataTable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(primaryId);
        parcel.writeString(studentId);
        parcel.writeString(activityId);
        parcel.writeInt(measurementId);
        parcel.writeString(rubricId);
    }
}
