package com.excel.kgteacherapp.database.TeacherClass;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ClassDataTable implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;

    protected ClassDataTable(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<ClassDataTable> CREATOR = new Creator<ClassDataTable>() {
        @Override
        public ClassDataTable createFromParcel(Parcel in) {
            return new ClassDataTable(in);
        }

        @Override
        public ClassDataTable[] newArray(int size) {
            return new ClassDataTable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    /**
     * ClassDataDAO_Impl creates each row through this no-argument constructor before filling its
     * fields from the cursor.
     */
    public ClassDataTable() {

    }
}
