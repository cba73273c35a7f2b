/*
 * Holds one activity's summary (ids, names, image paths, status and completion counts) and
 * implements Parcelable so it can travel in Intents and Bundles. The Parcel constructor and
 * writeToParcel handle the same nine fields in the same order. CREATOR rebuilds an instance
 * through that constructor.
 */
package com.excel.kgteacherapp.teach.data_classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Activity implements Parcelable{
    public String ActivityId;
    public String ActivityName;
    public String DomainId;
    public String DomainName;
    public String FirstImagePath;
    public String DefaultImage;
    public String ActivityStatus;
    public int CompletedActivitiesCount;
    public int TotalNoOfActivities;
    /**
     * Reads in exactly the order writeToParcel writes: five strings, the two counts, then
     * DefaultImage and ActivityStatus. Moving one side without the other shifts every later value.
     */
    public Activity(Parcel in){

        ActivityId = in.readString();
        ActivityName = in.readString();
        DomainId = in.readString();
        DomainName = in.readString();
        FirstImagePath = in.readString();
        CompletedActivitiesCount = in.readInt();
        TotalNoOfActivities = in.readInt();
        DefaultImage = in.readString();
        ActivityStatus = in.readString();
    }
    public Activity(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(ActivityId);
        dest.writeString(ActivityName);
        dest.writeString(DomainId);
        dest.writeString(DomainName);
        dest.writeString(FirstImagePath);
        dest.writeInt(CompletedActivitiesCount);
        dest.writeInt(TotalNoOfActivities);
        dest.writeString(DefaultImage);
        dest.writeString(ActivityStatus);
    }
    /**
     * Android calls this when unparcelling, for example for a parcelable list extra; newArray
     * returns an array of nulls.
     */
    public  static final Parcelable.Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel source) {
            return new Activity(source);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };
}
