/*
 * Holds one rubric definition for an activity, with three measurement descriptions, and serves
 * both as a database row and as a Parcelable. The database layer fills it field by field through
 * the public no-argument constructor. Parcel transfer writes the seven fields in a fixed order in
 * writeToParcel and reads them back in the same order in the protected constructor, so the two
 * lists must change together.
 */
package com.excel.kgteacherapp.database.Rubrics;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class RubricsDataTable implements Parcelable {

    /**
     * Left at 0 for a new object; the insert turns 0 into NULL so the database assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int primaryId;
    public String id;
    public String name;
    public String measurementDescriptionOne;
    public String measurementDescriptionTwo;
    public String measurementDescriptionThree;
    public String activityId;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value.
     */
    protected RubricsDataTable(Parcel in) {
        primaryId = in.readInt();
        id = in.readString();
        name = in.readString();
        measurementDescriptionOne = in.readString();
        measurementDescriptionTwo = in.readString();
        measurementDescriptionThree = in.readString();
        activityId = in.readString();
    }

    public RubricsDataTable() {
    }

    /**
     * Required by Parcelable for rebuilding objects and arrays from a Parcel.
     */
    public static final Creator<RubricsDataTable> CREATOR = new Creator<RubricsDataTable>() {
        @Override
        public RubricsDataTable createFromParcel(Parcel in) {
            return new RubricsDataTable(in);
        }

        @Override
        public RubricsDataTable[] newArray(int size) {
            return new RubricsDataTable[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(primaryId);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(measurementDescriptionOne);
        parcel.writeString(measurementDescriptionTwo);
        parcel.writeString(measurementDescriptionThree);
        parcel.writeString(activityId);
    }
}
