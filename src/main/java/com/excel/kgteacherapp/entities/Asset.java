/*
 * Parcelable record for one asset, with names, ids, a completion count and completed and assessed
 * flags, so it can be passed between Android components. Its parcel constructor reads fields back
 * in the same order writeToParcel writes them.
 */
package com.excel.kgteacherapp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Asset implements Parcelable {


    public int assetId;
    public String assetName;
    public String categoryName;
    public String className;
    public int completionCount;
    public boolean isCompleted;
    public boolean isAssessed;
    public int weekId;
    public int categoryId;
    public int classId;
    public int assetImage;

    /**
     * Reads the eleven fields in declaration order. That order must match writeToParcel exactly,
     * since a parcel has no field names and any shift misreads every later value.
     */
    protected Asset(Parcel in) {
        assetId = in.readInt();
        assetName = in.readString();
        categoryName = in.readString();
        className = in.readString();
        completionCount = in.readInt();
        isCompleted = in.readByte() != 0;
        isAssessed = in.readByte() != 0;
        weekId = in.readInt();
        categoryId = in.readInt();
        classId = in.readInt();
        assetImage = in.readInt();

    }

    /**
     * Android uses this to rebuild Asset objects and arrays from a parcel; WeekOld's readList
     * finds it through Asset's class loader.
     */
    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    public Asset() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(assetId);
        dest.writeString(assetName);
        dest.writeString(categoryName);
        dest.writeString(className);
        dest.writeInt(completionCount);
        // Booleans go out as one byte each, 1 for true and 0 for false, and come back true for any
        // non-zero byte.
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeByte((byte) (isAssessed ? 1 : 0));
        dest.writeInt(weekId);
        dest.writeInt(categoryId);
        dest.writeInt(classId);
        dest.writeInt(assetImage);
    }

}
