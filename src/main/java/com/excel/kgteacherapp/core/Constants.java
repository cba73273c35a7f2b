/*
 * Holds the app's fixed settings and in-memory flags, and wraps shared preferences for the login
 * flag, school id, class section and signed-in user; logout clears most of them in one pass. Every
 * message helper ends in myLearnDialogWithMessage. The snackbar helper falls back to a toast
 * through the application context that getBundleId caches, so getBundleId must have run before
 * that toast can show. The file helpers turn a picked Uri into a readable local path: a file path
 * as it is, a provider's data column when readable, a raw: document id, or else a copy in the
 * cache dir named by the file's display name. The remaining helpers tint drawables, convert units
 * and open evidence files in a player or an image screen.
 */
package com.excel.kgteacherapp.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.parent.ExoAudioAndVideoPlayer;
import com.excel.kgteacherapp.teach.data_classes.Grade;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.FullScreenImagePage;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * App-wide settings, stored session values and shared dialog, drawable and file helpers.
 */
public class Constants {
    public static final String GRANT_TYPE = "password";
    public static final String CLIENT_ID = "kgapp";
    public static final String CLIENT_SECRET = "kgapp-secret";
    public static final int roleId = 2;
    public static final int maxEvidenceUploadCount = 5;
    public static final String[] acceptedFileExtensionsForKnowledgeBooster = {".jpg", ".jpeg", ".png", ".mp4", ".mp3"};
    /**
     * Built once when the class loads; the trailing slash lets a file name be appended directly.
     */
    public static final String CONTENT_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KGTeacherApp/";

    /**
     * Process-wide flags that live only in memory and reset when the process restarts; the login
     * state that survives a restart is the one written by saveLogin, and logout clears both.
     */
    public static boolean isUserLoggedIn = false;
    public static boolean isStudentListClicked = false;
    public static boolean clickedgalleryImageView = false;

    private static final String LOGIN_PREF = "LoginSharedPreference";
    private static final String SCHOOL_PREF = "SchoolIdSharedPreference";
    private static final String CLASS_SECTION_PREF = "ClassSectionSharedPreference";
    private static final String STUDENT_PREF = "StudentDetailSharedPreference";
    /**
     * The same key is read from both the class-section file and the student file, which is what
     * lets getClassSection fall back from one to the other.
     */
    private static final String CLASS_SECTION_KEY = "classSection";
    // For mLearnSnackBar's Toast when it gets no view; every screen calls getBundleId first.
    private static Context appContext;

    /**
     * Besides returning the package name, which callers use as a prefix for broadcast actions,
     * this caches the application context rather than the passed one, so the static field does not
     * keep an activity alive.
     */
    public static String getBundleId(Context context) {
        appContext = context.getApplicationContext();
        return context.getPackageName();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Session values

    public static void saveLogin(Context context, boolean isLoggedIn) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // getLoginDetails sees the new value immediately.
        context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE).edit().putBoolean("isUserLoggedIn", isLoggedIn).apply();
    }

    public static boolean getLoginDetails(Context context) {
        return context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE).getBoolean("isUserLoggedIn", false);
    }

    public static void saveSchoolId(Context context, String schoolId) {
        context.getSharedPreferences(SCHOOL_PREF, Context.MODE_PRIVATE).edit().putString("SchoolId", schoolId).apply();
    }

    public static String getSchoolId(Context context) {
        // Returns "" when no school has been saved.
        return context.getSharedPreferences(SCHOOL_PREF, Context.MODE_PRIVATE).getString("SchoolId", "");
    }

    public static void clearSchoolId(Context context) {
        // clear empties the whole school file, not just the SchoolId key.
        context.getSharedPreferences(SCHOOL_PREF, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Stored the way StudentListActivity stores the ward: a JSONObject run through Gson, which
     * reads back as {"nameValuePairs":{...}}.
     */
    public static void saveClassSection(Context context, Grade grade) {
        try {
            // getActivitySkills reads classId and sectionId back under these exact lower camel
            // case names, from inside the nameValuePairs wrapper.
            JSONObject classSection = new JSONObject();
            classSection.put("classId", grade.classId);
            classSection.put("className", grade.className);
            classSection.put("sectionId", grade.sectionId);
            classSection.put("sectionName", grade.sectionName);
            String json = new Gson().toJson(classSection, JSONObject.class);
            context.getSharedPreferences(CLASS_SECTION_PREF, Context.MODE_PRIVATE).edit().putString(CLASS_SECTION_KEY, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The teacher's class section when one is stored, otherwise the chosen ward, otherwise "".
     */
    public static String getClassSection(Context context) {
        String classSection = context.getSharedPreferences(CLASS_SECTION_PREF, Context.MODE_PRIVATE).getString(CLASS_SECTION_KEY, "");
        // An empty string means no teacher section is stored, so the ward record kept under the
        // same key in the student file is used; if that is missing too, the result stays "".
        if (classSection.isEmpty()) {
            classSection = context.getSharedPreferences(STUDENT_PREF, Context.MODE_PRIVATE).getString(CLASS_SECTION_KEY, "");
        }
        return classSection;
    }

    public static void logout(Context context) {
        // Clears the in-memory flag, the stored login flag, the saved user, every key in the
        // school file and every key in the student file.
        isUserLoggedIn = false;
        saveLogin(context, false);
        User.clearUserData(context);
        clearSchoolId(context);
        context.getSharedPreferences(STUDENT_PREF, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // Messages

    public static void myLearnDialogWithMessage(Context context, String message, String title, String positiveText,
                                                final View.OnClickListener positiveListener, String negativeText,
                                                final View.OnClickListener negativeListener) {
        // Not cancelable, so the dialog closes only through one of its buttons; AlertDialog
        // dismisses itself after a button's handler runs, so a null listener still closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            // The View listener is handed the dialog's own button, looked up by
                            // the which constant, as the clicked view.
                            positiveListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                });
        // A null negativeText gives a one-button dialog, and negativeListener is then ignored.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            });
        }
        builder.show();
    }

    public static void showNoNetworkAvailableMessage(Context context) {
        showNoNetworkAvailableMessage(context, context.getString(R.string.ok), null);
    }

    public static void showNoNetworkAvailableMessage(Context context, View.OnClickListener listener) {
        showNoNetworkAvailableMessage(context, context.getString(R.string.ok), listener);
    }

    /**
     * All three no-network variants end here: no-network message, network-error title, a single
     * button.
     */
    public static void showNoNetworkAvailableMessage(Context context, String buttonText, View.OnClickListener listener) {
        myLearnDialogWithMessage(context, context.getString(R.string.no_network), context.getString(R.string.network_error),
                buttonText, listener, null, null);
    }

    public static void showServerErrorMessage(Context context) {
        showServerErrorMessage(context, context.getString(R.string.ok), null);
    }

    /**
     * Same shape as the no-network dialog, with the server-error text and the info title.
     */
    public static void showServerErrorMessage(Context context, String buttonText, View.OnClickListener listener) {
        myLearnDialogWithMessage(context, context.getString(R.string.server_error), context.getString(R.string.info),
                buttonText, listener, null, null);
    }

    public static void showOtherErrorMessage(Context context, String message) {
        myLearnDialogWithMessage(context, message, context.getString(R.string.info), context.getString(R.string.ok), null, null, null);
    }

    public static void mLearnSnackBar(View view, String message) {
        // A snackbar needs a view to find its parent layout; without one the message goes to a
        // toast on the context cached by getBundleId.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
        }
    }

    // Loader views: no GIF decoder is bundled, so the loader is shown and hidden as it is.

    public static void startGifImage(ImageView preLoaderImageView, ImageView preLoadedImageView, Context context, TextView titleTextView) {
        // Shows both loader image views and a loading caption in the title view; stopGifImage
        // undoes all three.
        preLoaderImageView.setVisibility(View.VISIBLE);
        preLoadedImageView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getString(R.string.loading));
        titleTextView.setVisibility(View.VISIBLE);
    }

    public static void stopGifImage(ImageView preLoaderImageView, ImageView preLoadedImageView, TextView titleTextView) {
        // GONE rather than INVISIBLE, so the hidden loader takes no layout space.
        preLoaderImageView.setVisibility(View.GONE);
        preLoadedImageView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
    }

    // Drawables and views

    public static Drawable getCustomColorTintAppliedDrawable(Context context, Drawable drawable, int colorRes) {
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource; colorRes is a color resource id resolved
        // through ContextCompat.
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, colorRes));
        return tinted;
    }

    /**
     * Same as getCustomColorTintAppliedDrawable, with the arguments in another order.
     */
    public static Drawable applyColorToDrawable(int colorRes, Drawable drawable, Context context) {
        return getCustomColorTintAppliedDrawable(context, drawable, colorRes);
    }

    /**
     * Here color is an already resolved color int, and radius is in dp: radius 8 at a density of
     * 2.0 gives 16 px corners.
     */
    public static Drawable getColoredBackgroundWithCorner(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }

    public static int pxToDp(int px) {
        // Divides by the system display density and rounds: 30 px at density 2.0 gives 15, and 3
        // px gives 1.5, rounded to 2.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of any view in the window is enough; the view need not be the focused
        // field.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void onBackPressed(FragmentActivity activity) {
        // Forwards to the activity, which pops the fragment back stack before closing the activity
        // itself.
        activity.onBackPressed();
    }

    // Files and URIs

    public static boolean isDriveUri(Uri uri) {
        // Matches the Google Drive document provider authorities, current and legacy.
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // Matches the system Downloads document provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static String getPathFromDrive(Context context, Uri uri) {
        // Always makes a fresh copy in the cache dir, replacing an older file of the same name.
        return copyToCache(context, uri);
    }

    /**
     * The copy made by getPathFromDrive, made now if it is not there yet.
     */
    public static String getPlayablePathFromDrive(Context context, Uri uri) {
        // Looks the copy up by display name alone, so any cached file with that name is taken as
        // the copy.
        File copy = new File(context.getCacheDir(), getDisplayName(context, uri));
        return copy.exists() ? copy.getAbsolutePath() : copyToCache(context, uri);
    }

    public static String getFilePATH(Context context, Uri uri) {
        // getDocumentId needs a document Uri. A Downloads id such as
        // raw:/storage/emulated/0/Download/a.pdf carries a real path, so dropping the four
        // characters of raw: gives /storage/emulated/0/Download/a.pdf; any other id is copied to
        // the cache.
        String id = DocumentsContract.getDocumentId(uri);
        return id.startsWith("raw:") ? id.substring(4) : copyToCache(context, uri);
    }

    /**
     * file:// gives its path; content:// gives the _data column, else a copy in the cache dir.
     * "" when nothing can be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor on every path, including when the query throws.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The column can name a file this app cannot read, so the path is returned only
                // when it exists and is readable; otherwise control falls through to the copy.
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).canRead()) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no cursor, no data column, an unreadable path or a query error.
        return copyToCache(context, uri);
    }

    private static String getDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Takes the provider's display name when it has one, else the last path segment of the
            // Uri.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getLastPathSegment();
    }

    private static String copyToCache(Context context, Uri uri) {
        // The copy is named after the display name, so two Uris with the same name share one cache
        // file, and the later copy replaces the earlier.
        File copy = new File(context.getCacheDir(), getDisplayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            FileUtils.copyInputStreamToFile(in, copy);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // "" signals failure, so callers need to check for an empty path before using it.
            return "";
        }
    }

    /**
     * The file's bytes as unsigned values 0..255.
     */
    public static JSONArray convertStringToJSONArray(String path) {
        JSONArray jsonArray = new JSONArray();
        try {
            // The whole file is read into memory before any value is added; if reading fails, the
            // array stays empty.
            for (byte b : FileUtils.readFileToByteArray(new File(path))) {
                // Masks off sign extension: a byte of -1 becomes 255, and 127 stays 127.
                jsonArray.put(b & 0xFF);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static Bitmap decodeFile(String path) {
        // BitmapFactory returns null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Audio and video open in the app's player, anything else as a full-screen image.
     */
    public static void playEvidence(Context context, String path) {
        // Lower-casing makes the extension check case-insensitive, so clip.MP4 opens in the
        // player; the two screens read the path under different extra keys.
        String lower = path.toLowerCase();
        Intent intent;
        if (lower.endsWith(".mp3") || lower.endsWith(".mp4")) {
            intent = new Intent(context, ExoAudioAndVideoPlayer.class);
            intent.putExtra("LearningContentFileName", path);
        } else {
            intent = new Intent(context, FullScreenImagePage.class);
            intent.putExtra("EventImage", path);
        }
        context.startActivity(intent);
    }
}
