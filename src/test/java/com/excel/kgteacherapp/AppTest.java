/*
 * Base class for the Robolectric UI tests. It starts the PortalServer backend for each test class,
 * then resets the backend's data and the app's static flags before every test. waitFor is the
 * polling core: nextStarted and the subclasses' checks build on it by idling the main looper until
 * a condition holds. tapSignIn drives LoginActivity's own fields and button, while
 * storeTeacherSession calls the token and user-details URLs directly and stores the results with
 * the app's Constants and ParseResponse. shows searches a view tree for visible text.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.view.LoginActivity;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import portalstub.PortalServer;

/** Runs each test against the backend stand-in, with its data fresh and no one signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs once before each test class; the per-test data reset is done below.
     */
    @BeforeClass
    public static void startBackend() {
        PortalServer.start();
    }

    @Before
    public void freshState() {
        PortalServer.reset();
        // These Constants flags are static and outlive a single test in the same JVM, so a login
        // or click from one test would otherwise carry into the next.
        Constants.isUserLoggedIn = false;
        Constants.isStudentListClicked = false;
        Constants.clickedgalleryImageView = false;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run, the backend's replies included, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // At most 400 rounds, each of 50 ms of looper time and 25 ms of real sleep, so about 20 s
        // of simulated time and over 10 s of real time pass before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives network replies arriving on other threads time to land, so the
            // next idle can deliver them.
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling instead of ending the wait early.
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda pass out the intent it polled;
        // getNextStartedActivity removes each intent it returns, so a second call would give a
        // later one or null.
        waitFor("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in through the sign-in screen and returns the screen it starts. */
    protected static Intent signIn(String schoolCode, String userName, String password) {
        return nextStarted(tapSignIn(schoolCode, userName, password));
    }

    /** Fills the sign-in screen's fields and taps its button. */
    protected static LoginActivity tapSignIn(String schoolCode, String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.schoolCodeEditText)).setText(schoolCode);
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(userName);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /** The session sign-in stores for the stand-in's teacher before its parent check, made with the app's own code. */
    protected static void storeTeacherSession() {
        try {
            // The token request is a form POST, and its reply supplies the SchoolId and UserId
            // used by the next calls.
            JSONObject token = new JSONObject(fetch(WebServicesURL.SERVICE_TOKEN, "grant_type=" + Constants.GRANT_TYPE
                    + "&username=teacher1&password=teacher%40123&client_id=" + Constants.CLIENT_ID
                    + "&client_secret=" + Constants.CLIENT_SECRET + "&orgId=SUNKG"));
            Constants.saveSchoolId(context(), token.getString("SchoolId"));
            // The user details come from a GET whose path is UserId, SchoolId and
            // Constants.roleId; the app's ParseResponse then stores them.
            ParseResponse.parseUserDetails(fetch(WebServicesURL.SERVICE_USER_DETAILS + token.getString("UserId") + "/"
                    + token.getString("SchoolId") + "/" + Constants.roleId, null), context());
            // Both the static flag and the saved preference are set, so code reading either one
            // sees a signed-in session.
            Constants.isUserLoggedIn = true;
            Constants.saveLogin(context(), true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's answer to a GET, or to a POST of the form when one is given. */
    protected static String fetch(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A null form means a GET; setDoOutput makes HttpURLConnection send a POST with the form
        // as its body.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException on an HTTP error status, so a 4xx or 5xx reply
        // reaches the caller as an exception, not as a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a visible view under the root shows this text. */
    protected static boolean shows(View root, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops there, even if a
        // child is marked visible.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matching uses contains, so a search for "Week1" would also match a view showing
        // "Week10".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
