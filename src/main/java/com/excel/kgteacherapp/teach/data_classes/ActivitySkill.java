/*
 * Holds one activity skill: the activity, domain, learning outcome, skill, rubric and grading
 * scale ids, plus lists of resources and rubric parameters. It implements Parcelable by hand. Only
 * the eleven string fields go through the parcel, so a copy made by CREATOR has both lists null.
 */
package com.excel.kgteacherapp.teach.data_classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ActivitySkill implements Parcelable{
    public String ActivityId;
    public String ActivityName;
    public String DomainId;
    public String DomainName;
    public String LearningOutcome;
    public String SkillId;
    public String SkillName;
    public String ActivitySkills;
    public String Explanations;
    public String RubricId;
    public String GradingScaleId;
    /**
     * Filled directly by callers and not written to the parcel, so it is lost when an instance is
     * parcelled and rebuilt.
     */
    public ArrayList<SkillsResource> skillResources;
    public ArrayList<SkillsParameter> skillParameters;
    /**
     * Follows writeToParcel's order, which differs from the declaration order: LearningOutcome,
     * ActivitySkills and Explanations come before SkillId and SkillName. Both sides must change
     * together.
     */
    public ActivitySkill(Parcel in){
        ActivityId = in.readString();
        ActivityName = in.readString();
        DomainId = in.readString();
        DomainName = in.readString();
        LearningOutcome = in.readString();
        ActivitySkills = in.readString();
        Explanations = in.readString();
        SkillId = in.readString();
        SkillName = in.readString();
        RubricId = in.readString();
        GradingScaleId = in.readString();
    }

    public ActivitySkill() {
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
        dest.writeString(LearningOutcome);
        dest.writeString(ActivitySkills);
        dest.writeString(Explanations);
        dest.writeString(SkillId);
        dest.writeString(SkillName);
        dest.writeString(RubricId);
        dest.writeString(GradingScaleId);
    }
    /**
     * Used by Android to rebuild instances from a parcel; newArray returns an array of nulls.
     */
    public  static final Parcelable.Creator<ActivitySkill> CREATOR = new Creator<ActivitySkill>() {
        @Override
        public ActivitySkill createFromParcel(Parcel source) {
            return new ActivitySkill(source);
        }

        @Override
        public ActivitySkill[] newArray(int size) {
            return new ActivitySkill[size];
        }
    };
}
