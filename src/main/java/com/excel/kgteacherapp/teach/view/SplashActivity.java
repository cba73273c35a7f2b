/*
 * Splash screen that checks whether a newer build is listed on the Play Store before moving on. A
 * background task scrapes the store page for the "Current Version" text and passes it to
 * checkForAppUpdateComparingPlayStoreVersionName on the main thread. If the store version is
 * numerically higher, an update dialog offers to open the store or to go on; otherwise the app
 * goes on. Going on waits 3 seconds and then opens StudentListActivity or LoginActivity, depending
 * on the saved login. onDestroy cancels both the pending navigation and the task.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.StudentListActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SplashActivity extends AppCompatActivity {

    ImageView appIconSplash;
    Handler handler;
    Runnable runnable;
    /**
     * Kept in a field so onDestroy can cancel the task if the activity closes before it finishes.
     */
    GetVersionCode getVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appIconSplash = (ImageView) findViewById(R.id.appIconSplash);
        // The Play Store page is read in the background; when it has been read (or has failed
        // within the 30 second timeout), the task hands the version on to
        // checkForAppUpdateComparingPlayStoreVersionName.
        getVersionNameFromPlayStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void navigateToNextPage() {
        // The saved login state is read now but used by the delayed runnable 3 seconds later.
        Constants.isUserLoggedIn = Constants.getLoginDetails(SplashActivity.this);
        if (Constants.isNetworkAvailable(SplashActivity.this)) {
            appIconSplash.setVisibility(View.VISIBLE);
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    Log.d("Handler", "inside");
                    handler.removeCallbacks(runnable);
                    if (Constants.isUserLoggedIn) {
                        Intent studentListActivity = new Intent(SplashActivity.this, StudentListActivity.class);
                        startActivity(studentListActivity);
                        // finish removes the splash screen from the back stack so back does not
                        // return to it.
                        finish();
                    } else {
                        Intent loginActivity = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(loginActivity);
                        finish();
                    }
                }
            };

            // The splash screen stays visible for 3000 ms before navigating.
            handler.postDelayed(runnable, 3000);
        } else {
            Constants.showNoNetworkAvailableMessage(SplashActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // handler is null when navigateToNextPage never reached its online branch.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (getVersionCode != null) {
            getVersionCode.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Called from onPostExecute with the scraped version, or with null when scraping found nothing
     * or failed.
     */
    public void checkForAppUpdateComparingPlayStoreVersionName(String playStoreVersionName) {
        if (Constants.isNetworkAvailable(SplashActivity.this)) {
            String versionName = null;
            try {
                versionName = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ApplicationDialogManager.dismiss();
            try {
                // A null store version skips the comparison and navigates; otherwise dots are
                // stripped, so installed "1.0.3" (103) against store "1.0.4" (104) shows the
                // update dialog.
                if (playStoreVersionName != null && (value(versionName) < value(playStoreVersionName))) {
                    Log.v("playStoreVersionName", "" + value(playStoreVersionName));
                    Log.v("versionName", "" + value(versionName));
                    showAppUpdateInfo(false, updatelaterFromPlaystoreAppUpdateCheckClickListener);
                } else {
                    navigateToNextPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                navigateToNextPage();
            }
        } else {
            Constants.myLearnDialogWithMessage(SplashActivity.this, getString(R.string.no_network),
                    getString(R.string.network_error), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null, null);
        }
    }

    /**
     * Removes every dot and parses the rest as a long, so " 2.1.5 " becomes "215" and then 215; a
     * non-digit character throws NumberFormatException.
     */
    private long value(String string) {
        string = string.trim();
        if (string.contains(".")) {
            string = string.replace(".", "");
            return value(string);
        } else {
            return Long.valueOf(string);
        }
    }

    private void getVersionNameFromPlayStore() {
        // The main thread does not wait for the task; onPostExecute carries on with the check.
        getVersionCode = new GetVersionCode();
        getVersionCode.execute();
    }

    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            finish();
        }
    };

    /**
     * "Later" goes on with normal navigation despite the newer version.
     */
    private View.OnClickListener updatelaterFromPlaystoreAppUpdateCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navigateToNextPage();
        }
    };

    /**
     * Runs the store-page fetch off the main thread and returns the found version text, or null.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;

            try {
                // The base URL can be overridden by the "kgteacherapp.store_url" system property;
                // the request times out after 30000 ms.
                Document document = Jsoup.connect(System.getProperty("kgteacherapp.store_url", "https://play.google.com/store/apps/details") + "?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if(document!=null){
                    // Version text is taken from the siblings of any element whose own text
                    // contains "Current Version".
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    Elements elements;
                    for (Element ele : element) {
                        if(ele.siblingElements()!=null){
                            elements = ele.siblingElements();
                            for(Element els:elements){
                                // Each sibling overwrites newVersion, so the last sibling of the
                                // last match wins.
                                newVersion = els.text();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // failure leaves the version null, which skips the update check
            }
            return newVersion;
        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d("update", "playstore version " + onlineVersion);
            checkForAppUpdateComparingPlayStoreVersionName(onlineVersion);

        }

    }

    /**
     * With force true the dialog has no "later" button; this class only calls it with false.
     */
    private void showAppUpdateInfo(boolean force, View.OnClickListener cancelListener) {
        if (force) {
            Constants.myLearnDialogWithMessage(SplashActivity.this, getString(R.string.app_update_to_latest), getString(R.string.app_update),
                    getString(R.string.update_now), updateClickListener, null, null);
        } else {
            Constants.myLearnDialogWithMessage(SplashActivity.this, getString(R.string.app_update_to_latest), getString(R.string.app_update),
                    getString(R.string.update_now), updateClickListener, getString(R.string.later), cancelListener);
        }
    }
}
