/*
 * Exercises the splash screen, the sign-in screen and the shared dialog and network helpers
 * against the portal stub, driving activities under Robolectric and polling with waitFor until the
 * expected alert, toast or started screen appears. Splash tests change the stub's store data, a
 * system property or the connectivity shadow before launching. Sign-in tests fill the form through
 * tapSignIn or signIn and then check the active user, school id and login flag the app keeps. The
 * helpers at the bottom read the most recently shown dialog, so each button assertion relies on
 * the wanted alert being the latest one.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.StudentListActivity;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.LoginActivity;
import com.excel.kgteacherapp.teach.view.SplashActivity;
import com.excel.kgteacherapp.teach.web_service.NetworkStateReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import portalstub.PortalServer;

public class SignInTest extends AppTest {

    @Test
    public void splashOffersUpdateWhenStoreVersionIsNewer() {
        // A store CurrentVersion of 1.1 makes the stub report a newer release than the installed
        // app, which is what raises the update prompt.
        PortalServer.data().getAsJsonObject("store").addProperty("CurrentVersion", "1.1");
        SplashActivity splash = launch();
        waitFor("the update prompt", () -> alertShows(context().getString(R.string.app_update_to_latest)));
        Dialog prompt = latestDialog();
        // Accepting the update must start a VIEW intent for this package's store page rather than
        // moving on to sign-in.
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.excel.kgteacherapp"), store.getData());

        // A second launch covers the decline branch; the wait compares against the first prompt so
        // the old dialog, still the latest until the new one shows, cannot satisfy it.
        SplashActivity later = launch();
        waitFor("the second update prompt", () -> latestDialog() != prompt && alertShows(context().getString(R.string.app_update_to_latest)));
        // Declining continues to sign-in, because no session has been stored in this test.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(later).getComponent().getClassName());
    }

    @Test
    public void splashWithSameVersionGoesToWardListForSignedInParent() throws Exception {
        // Signing in first leaves a parent session, so a cold start with a matching store version
        // should skip sign-in and land on the ward list.
        signIn("SUNKG", "parent1", "parent@123");
        assertEquals(StudentListActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void splashWithoutNetworkShowsNoNetworkMessage() {
        // A null active network info is how the app is made to see no connection at all.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        waitFor("the no-network message", () -> alertShows(context().getString(R.string.no_network)));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling four seconds lets any delayed finish run; the splash must then be finishing
        // without having started another screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashDoesNotWaitOnAStalledStorePage() throws Exception {
        // The current store URL is saved and put back in finally, so later tests still reach the
        // stub's store page.
        String store = System.getProperty("kgteacherapp.store_url");
        // Port 0 gets a free local port; nothing ever reads from or answers this socket, so a
        // request to it hangs, and launch must still return within ten seconds.
        try (ServerSocket stalled = new ServerSocket(0)) {
            System.setProperty("kgteacherapp.store_url", "http://127.0.0.1:" + stalled.getLocalPort() + "/store");
            long start = System.nanoTime();
            launch();
            assertTrue(Duration.ofNanos(System.nanoTime() - start).getSeconds() < 10);
        } finally {
            System.setProperty("kgteacherapp.store_url", store);
        }
    }

    @Test
    public void parentSignsInAndLandsOnWardList() {
        Intent next = signIn("SUNKG", "parent1", "parent@123");
        assertEquals(StudentListActivity.class.getName(), next.getComponent().getClassName());
        // A parent sign-in makes account 101 the active user typed as Parent, stores school id 1
        // and sets the login flag.
        User user = User.getActiveUser(context());
        assertEquals("101", user.userId);
        assertEquals("Parent", user.userFoundAsType);
        assertEquals("1", Constants.getSchoolId(context()));
        assertTrue(Constants.getLoginDetails(context()));
    }

    @Test
    public void wrongPasswordAndTeacherAccountAreRefused() {
        // A wrong password must raise the failure alert and start no screen.
        LoginActivity wrong = tapSignIn("SUNKG", "parent1", "parent@999");
        waitFor("the login-failed message", () -> alertShows(context().getString(R.string.login_failed_error)));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // A teacher account is refused like a wrong password, and afterwards the session stays
        // empty: blank user id, blank school id and a false login flag.
        LoginActivity teacher = tapSignIn("SUNKG", "teacher1", "teacher@123");
        waitFor("the refusal", () -> alertShows(context().getString(R.string.login_failed_error)));
        assertNull(shadowOf(teacher).getNextStartedActivity());
        assertEquals("", User.getActiveUser(context()).userId);
        assertEquals("", Constants.getSchoolId(context()));
        assertFalse(Constants.getLoginDetails(context()));
    }

    @Test
    public void tokenReplyThatIsNotJsonEndsInTheFailureMessage() {
        LoginActivity login = open(LoginActivity.class, new Intent(context(), LoginActivity.class));
        // A loading dialog is raised first so the test can check that the failure path also takes
        // it down.
        ApplicationDialogManager.show(login, "Loading");
        // Imitates the web service's reply: the action is the bundle id plus "LoginActivity", and
        // the Login extra carries an HTML page instead of JSON.
        context().sendBroadcast(new Intent(Constants.getBundleId(context()) + "LoginActivity")
                .putExtra("parcelType", "Login").putExtra("Login", "<html>Sign in to this Wi-Fi</html>"));
        waitFor("the failure message", () -> alertShows(context().getString(R.string.login_failed_header)));
        assertFalse(ApplicationDialogManager.isShowing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() {
        // Each row holds school code, user name, password and the toast expected when that one
        // field is blank.
        String[][] cases = {{"SUNKG", "", "parent@123", context().getString(R.string.emptyUserName)},
                {"SUNKG", "parent1", "", context().getString(R.string.password_empty)},
                {"", "parent1", "parent@123", context().getString(R.string.school_code_empty_text)}};
        for (String[] c : cases) {
            LoginActivity login = tapSignIn(c[0], c[1], c[2]);
            // One idle second lets the toast post; no dialog after the loop shows that no loading
            // dialog, and so no request, was started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        assertNull(latestDialog());
    }

    @Test
    public void aSecondFullScreenLoadingDialogReplacesTheFirstAndBothGo() {
        LoginActivity login = open(LoginActivity.class, new Intent(context(), LoginActivity.class));
        // Two full-screen loading dialogs in a row followed by one dismiss must leave neither
        // showing, so the manager cannot lose the first when the second replaces it.
        ApplicationDialogManager.show(login, "Loading", true);
        Dialog first = latestDialog();
        ApplicationDialogManager.show(login, "Signing in", true);
        ApplicationDialogManager.dismiss();
        assertFalse(first.isShowing() || latestDialog().isShowing());
    }

    @Test
    public void connectivityBroadcastsShareOneNetworkCallback() {
        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        // Counting callbacks beforehand ignores any registered at start-up; two identical
        // broadcasts must add exactly one.
        int before = shadowOf(manager).getNetworkCallbacks().size();
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        receiver.onReceive(context(), change);
        receiver.onReceive(context(), change);
        assertEquals(before + 1, shadowOf(manager).getNetworkCallbacks().size());
    }

    /**
     * Opens the splash with the package's launcher intent, the same route a home-screen tap takes.
     */
    private static SplashActivity launch() {
        return open(SplashActivity.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /**
     * True only when the latest dialog is a showing AlertDialog whose view tree contains the text.
     */
    private static boolean alertShows(String text) {
        Dialog d = latestDialog();
        return d instanceof AlertDialog && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    /**
     * Reads from the latest dialog, so call it right after waiting for the alert in question.
     */
    private static android.widget.Button button(int which) {
        return ((AlertDialog) latestDialog()).getButton(which);
    }
}
