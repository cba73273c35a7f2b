package com.excel.kgteacherapp.database.Weeek;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class WeekDataTable implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public int primaryId;
    public String id;
    public String name;
    public int classId;

    protected WeekDataTable(Parcel in) {
        // Fields are read in the order writeToParcel writes them: primaryId, id, name, classId.
        // Changing one order without the other scrambles the fields.
        primaryId = in.readInt();
        id = in.readString();
        name = in.readString();
        classId = in.readInt();
    }

    public static final Creator<WeekDataTable> CREATOR = new Creator<WeekDataTable>() {
        @Override
        public WeekDataTable createFromParcel(Parcel in) {
            return new WeekDataTable(in);
        }

        @Override
        public WeekDataTable[] newArray(int size) {
            return new WeekDataTable[size];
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
        dest.writeInt(classId);
    }

    /**
     * WeekDataDAO_Impl creates an empty row through this constructor and then assigns each field
     * from the cursor.
     */
    public WeekDataTable() {

    }
}
