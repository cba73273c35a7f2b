/*
 * Parcelable week holding an id, a name and an optional list of Asset objects that travels inside
 * the same parcel.
 */
package com.excel.kgteacherapp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeekOld implements Parcelable {

    public String weekName;
    public int weekId;
    public ArrayList<Asset> assetArrayList;

    protected WeekOld(Parcel in) {
        weekId = in.readInt();
        weekName = in.readString();
        // A leading flag byte tells a null list from an empty one. 0 leaves assetArrayList null,
        // and 1 reads the list with Asset's class loader so its elements unparcel as Asset.
        if (in.readByte() == 1) {
            assetArrayList = new ArrayList<Asset>();
            in.readList(assetArrayList, Asset.class.getClassLoader());
        } else {
            assetArrayList = null;
        }
    }

    public static final Creator<WeekOld> CREATOR = new Creator<WeekOld>() {
        @Override
        public WeekOld createFromParcel(Parcel in) {
            return new WeekOld(in);
        }

        @Override
        public WeekOld[] newArray(int size) {
            return new WeekOld[size];
        }
    };

    public WeekOld() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weekId);
        dest.writeString(weekName);
        // A null list writes only the 0 byte. An empty list writes 1 and then a zero-length list,
        // so it comes back empty rather than null.
        if (assetArrayList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(assetArrayList);
        }
    }
}
