/*
 * Defines the row shape of ActivityDataTable and lets a row travel inside a Parcel, writing and
 * reading its 13 fields in one fixed order.
 */
package com.excel.kgteacherapp.database.Activity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ActivityDataTable")
public class ActivityDataTable implements Parcelable {
    /**
     * Zero means not yet stored: the insert turns 0 into NULL so the database assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int primaryId;

    public String id;
    public String name;
    public int skillId;
    public String skillName;
    /**
     * Integer flags; the DAO updates set them to 1 and the week queries filter on isAssessed being
     * 0 or 1.
     */
    public int isCompleted;
    public int isAssessed;
    public String learningOutComes;
    public String skills;
    public String explanation;
    /**
     * Stored under the column name learningContentId, which the DAO binds and reads by that name.
     */
    @ColumnInfo(name = "learningContentId")
    public String learningContents;
    public String weekId;
    public String activityImage;

    /**
     * Reads must follow writeToParcel field for field; a swapped pair of same-typed fields would
     * load into the wrong fields without any error.
     */
    protected ActivityDataTable(Parcel in) {
        primaryId = in.readInt();
        id = in.readString();
        name = in.readString();
        skillId = in.readInt();
        skillName = in.readString();
        isCompleted = in.readInt();
        isAssessed = in.readInt();
        learningOutComes = in.readString();
        skills = in.readString();
        explanation = in.readString();
        learningContents = in.readString();
        weekId = in.readString();
        activityImage = in.readString();
    }

    /**
     * Used by the DAO read path, which creates an empty row and then assigns each column.
     */
    public ActivityDataTable() {

    }

    public static final Creator<ActivityDataTable> CREATOR = new Creator<ActivityDataTable>() {
        @Override
        public ActivityDataTable createFromParcel(Parcel in) {
            return new ActivityDataTable(in);
        }

        @Override
        public ActivityDataTable[] newArray(int size) {
            return new ActivityDataTable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryId);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(skillId);
        dest.writeString(skillName);
        dest.writeInt(isCompleted);
        dest.writeInt(isAssessed);
        dest.writeString(learningOutComes);
        dest.writeString(skills);
        dest.writeString(explanation);
        dest.writeString(learningContents);
        dest.writeString(weekId);
        dest.writeString(activityImage);
    }
}
