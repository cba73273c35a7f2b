/*
 * Robolectric tests of the attendance tab in OldDashboardActivity, run against PortalServer data.
 * attendanceTab stores a teacher session, opens the dashboard, and waits for four tabs and a
 * stored class section. It then opens tab 1 and waits until the day pager rests on item 3 with
 * three students in session 0. The helpers walk nested pagers: page gives a pager's shown fragment
 * view, list taps a session tab inside a day and returns its student rows, and mark and save click
 * row choices and confirm the dialog.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.view.OldDashboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import portalstub.PortalServer;

public class AttendanceTest extends AppTest {

    @Test
    public void marksTodaysSessionsSavesAndReadsThemBack() throws Exception {
        OldDashboardActivity dash = attendanceTab();
        View day = page(dash.findViewById(R.id.attendance_view_pager));
        // Session 0's rows become present, absent, present.
        mark(day, 0, R.id.present_layout, R.id.absent_layout, R.id.present_layout);
        save(day, 0);
        waitFor("the saved toast", () -> ShadowToast.getTextOfLatestToast() != null);
        mark(day, 1, R.id.absent_layout, R.id.present_layout, R.id.present_layout);
        save(day, 1);
        // Waits for a second toast, then idles so that any further toast would also be counted;
        // exactly two means each save showed one.
        waitFor("the second saved toast", () -> ShadowToast.shownToastCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Attendance saved successfully", ShadowToast.getTextOfLatestToast());
        // Stored attendance is keyed by today's date in dd-MM-yyyy form.
        JsonObject stored = PortalServer.data().getAsJsonObject("attendance").getAsJsonObject(today());
        // Each student id maps to [session 0, session 1], with 1 for present and 0 for absent; the
        // third row, 205, was present both times and so gives [1,1].
        assertEquals("{\"201\":[1,0],\"203\":[0,1],\"205\":[1,1]}", stored.toString());

        TabLayout tabs = dash.findViewById(R.id.dashboard_bottom_tabLayout);
        // Switching to tab 0 and back loads the tab again; the wait below needs a page view
        // different from the old one.
        tabs.getTabAt(0).view.performClick();
        tabs.getTabAt(1).view.performClick();
        ViewPager days = dash.findViewById(R.id.attendance_view_pager);
        waitFor("the refetched week", () -> page(days) != day);
        RecyclerView session2 = list(page(days), 1);
        // Session index 1 reads back absent, present, present, the second save's marks; icons are
        // compared by the resource each drawable came from.
        assertEquals(R.drawable.ic_absent, icon(session2, 0, R.id.absent_imageView));
        assertEquals(R.drawable.ic_present, icon(session2, 1, R.id.present_imageView));
        assertEquals(R.drawable.ic_present, icon(session2, 2, R.id.present_imageView));
        assertEquals(R.drawable.ic_present, icon(list(page(days), 0), 0, R.id.present_imageView));
    }

    @Test
    public void aSaveAfterAnOfflineOneLeavesNoReceiverBehind() throws Exception {
        OldDashboardActivity dash = attendanceTab();
        View day = page(dash.findViewById(R.id.attendance_view_pager));
        mark(day, 0, R.id.present_layout, R.id.absent_layout, R.id.present_layout);
        ConnectivityManager network = context().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection, so the first save ends at the
        // no-network dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        save(day, 0);
        waitFor("the no-network message", () -> dialogSays(dash.getString(R.string.no_network)));
        // The same NetworkInfo is put back, so the second save goes online.
        shadowOf(network).setActiveNetworkInfo(online);
        save(day, 0);
        waitFor("the saved toast", () -> ShadowToast.shownToastCount() > 0);
        // Counts receivers for the action made of the bundle id followed by AttendanceFragment;
        // after both saves, none may remain registered.
        String action = Constants.getBundleId(dash) + "AttendanceFragment";
        assertEquals(0, shadowOf((Application) context()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(action)).count());
    }

    @Test
    public void aStoredClassSectionOfAnotherFormEndsTheLoadingWithAMessage() {
        storeTeacherSession();
        // The stored class section uses classId and sectionId keys; opening attendance with it
        // must end in the server-error dialog with the app's loading dialog gone.
        context().getSharedPreferences("ClassSectionSharedPreference", Context.MODE_PRIVATE).edit()
                .putString("classSection", "{\"classId\":\"11\",\"sectionId\":\"21\"}").commit();
        OldDashboardActivity dash = open(OldDashboardActivity.class, new Intent(context(), OldDashboardActivity.class));
        TabLayout tabs = dash.findViewById(R.id.dashboard_bottom_tabLayout);
        waitFor("the tabs", () -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).view.performClick();
        waitFor("the message", () -> dialogSays(dash.getString(R.string.server_error)));
        assertFalse(ApplicationDialogManager.isShowing());
    }

    @Test
    public void refusesAFutureDate() throws Exception {
        OldDashboardActivity dash = attendanceTab();
        // The next arrow moves the day pager one day ahead, to the date that tomorrowDate gives.
        dash.findViewById(R.id.attendance_next_imageView).performClick();
        View tomorrow = page(dash.findViewById(R.id.attendance_view_pager));
        mark(tomorrow, 0, R.id.present_layout, R.id.present_layout, R.id.present_layout);
        // The click goes straight to the button, not through save, since no confirm dialog is
        // expected; the disabled message shows and nothing is stored for tomorrow.
        saveButton(tomorrow, 0).performClick();
        assertTrue(dialogSays(dash.getString(R.string.attendance_disabled)));
        assertNull(PortalServer.data().getAsJsonObject("attendance").get(tomorrowDate()));
    }

    @Test
    public void refusesWhileAStudentIsUnmarked() throws Exception {
        OldDashboardActivity dash = attendanceTab();
        View day = page(dash.findViewById(R.id.attendance_view_pager));
        // Only two of the three rows are marked, so the save shows the select-student toast
        // instead of the confirm dialog.
        mark(day, 0, R.id.present_layout, R.id.absent_layout);
        saveButton(day, 0).performClick();
        assertEquals(dash.getString(R.string.select_student_text), ShadowToast.getTextOfLatestToast());
        assertFalse(dialogSays(dash.getString(R.string.submit_attendance)));
        assertNull(PortalServer.data().getAsJsonObject("attendance").get(today()));
    }

    /** The teacher session LoginActivity stores before its parent check, then the dashboard on its attendance tab. */
    private static OldDashboardActivity attendanceTab() throws Exception {
        storeTeacherSession();
        OldDashboardActivity dash = open(OldDashboardActivity.class, new Intent(context(), OldDashboardActivity.class));
        TabLayout tabs = dash.findViewById(R.id.dashboard_bottom_tabLayout);
        // Four tabs and a non-empty stored class section are both needed before tab 1 is tapped.
        waitFor("the class sections", () -> tabs.getTabCount() == 4 && !Constants.getClassSection(dash).isEmpty());
        tabs.getTabAt(1).view.performClick();
        ViewPager days = dash.findViewById(R.id.attendance_view_pager);
        // The pager's current item must reach 3, with three rows in session 0, before the tab
        // counts as loaded.
        waitFor("the week's attendance", () -> days.getAdapter() != null && days.getCurrentItem() == 3
                && list(page(days), 0).getChildCount() == 3);
        return dash;
    }

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) {
        // For a fragment pager adapter, instantiateItem returns the fragment already made for a
        // position, so this reads the shown page without adding one.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static ViewPager pagerOf(View day) {
        return day.findViewById(R.id.attendancePager);
    }

    /** The session's page of a day: its tab is tapped, and its student list returned. */
    private static RecyclerView list(View day, int session) {
        ViewPager sessions = pagerOf(day);
        ((TabLayout) day.findViewById(R.id.sessionTab)).getTabAt(session).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page(sessions).findViewById(R.id.attendance_recycler_view);
    }

    private static View saveButton(View day, int session) {
        // The save button sits in the list's parent view, so each session's button is found from
        // its own list.
        return ((View) list(day, session).getParent()).findViewById(R.id.saveAttendance);
    }

    private static void mark(View day, int session, int... choices) {
        RecyclerView rows = list(day, session);
        for (int i = 0; i < choices.length; i++) {
            // choices[i] is the layout clicked in row i; with fewer choices than rows, the later
            // rows stay unmarked.
            rows.getChildAt(i).findViewById(choices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void save(View day, int session) {
        saveButton(day, session).performClick();
        // The confirm dialog must show before its positive button is pressed, so a save that skips
        // confirmation fails here.
        assertTrue(dialogSays(context().getString(R.string.submit_attendance)));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean dialogSays(String text) {
        // latestDialog may already be dismissed, so isShowing is checked before its text is
        // searched.
        return latestDialog() != null && latestDialog().isShowing()
                && shows(latestDialog().getWindow().getDecorView(), text);
    }

    private static int icon(RecyclerView rows, int row, int id) {
        // getCreatedFromResId gives the resource id that the ImageView's drawable was loaded from.
        return shadowOf(((ImageView) rows.getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String today() {
        // The default time zone and the dd-MM-yyyy form match the keys that the stored attendance
        // is checked under.
        return new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
    }

    private static String tomorrowDate() {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so the last day of a month gives the first
        // day of the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }
}
