/*
 * Keeps one signed-in user as a single Gson JSON string in shared preferences. saveUser writes the
 * whole object, getActiveUser reads it back and clearUserData removes it. All three work on the
 * same file and key, so reads see whatever the last saveUser call wrote. Every field is public and
 * starts as "".
 */
package com.excel.kgteacherapp.teach.data_classes;

import android.content.Context;

import com.google.gson.Gson;

/**
 * The signed-in user, kept as Gson JSON in shared preferences.
 */
public class User {
    private static final String USER_PREF = "UserSharedPreference";
    private static final String USER_KEY = "user";

    /**
     * The "" defaults matter beyond the empty User: Gson builds objects through the no-argument
     * constructor, so a field missing from the stored JSON keeps "" instead of becoming null.
     */
    public String userId = "";
    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    public String uniqueId = "";
    public String loginId = "";
    public String userTypeId = "";
    public String userStatus = "";
    public String mobileNo = "";
    public String email = "";
    public String fullName = "";
    public String dateOfBirth = "";
    public String gender = "";
    public String occupation = "";
    public String presentAddress = "";
    public String permanentAddress = "";
    public String userPhoto = "";
    public String userFoundAsType = "";

    public User() {
    }

    public User(String userId, String firstName, String middleName, String lastName, String uniqueId,
                String loginId, String userTypeId, String userStatus, String mobileNo, String email,
                String fullName, String dateOfBirth, String gender, String occupation,
                String presentAddress, String permanentAddress, String userPhoto, String userFoundAsType) {
        this.userId = userId;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.uniqueId = uniqueId;
        this.loginId = loginId;
        this.userTypeId = userTypeId;
        this.userStatus = userStatus;
        this.mobileNo = mobileNo;
        this.email = email;
        this.fullName = fullName;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.occupation = occupation;
        this.presentAddress = presentAddress;
        this.permanentAddress = permanentAddress;
        this.userPhoto = userPhoto;
        this.userFoundAsType = userFoundAsType;
    }

    /**
     * Replaces any user saved before; apply writes in the background, but getActiveUser sees the
     * new value at once.
     */
    public void saveUser(Context context) {
        context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE).edit()
                .putString(USER_KEY, new Gson().toJson(this)).apply();
    }

    /**
     * An empty User when none is stored, never null.
     */
    public static User getActiveUser(Context context) {
        String json = context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE).getString(USER_KEY, "");
        // An empty stored string means nobody is saved, so callers can read userId without a null
        // check.
        return json.isEmpty() ? new User() : new Gson().fromJson(json, User.class);
    }

    public static void clearUserData(Context context) {
        // Removes only the user key; any other entry in the file stays.
        context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE).edit().remove(USER_KEY).apply();
    }
}
