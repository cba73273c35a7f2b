/*
 * Drives both teacher dashboards, the tabbed OldDashboardActivity and the pager-based
 * DashboardActivity, after storeTeacherSession has put a teacher session in place. chooser, chosen
 * and choose open the toolbar's class picker, read which of its two sections is drawn white and
 * tap one; reopening a dashboard afterwards checks that the choice was kept. signOut walks the
 * side menu and its confirmation, and assertSignedOut checks that every session value was cleared.
 * Each test waits for four tabs or for the dashboard adapter before touching the chooser, since
 * those appear only once the class sections have loaded.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.excel.kgteacherapp.attendance.view.AttendancePagerFragment;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.gallery.view.GalleryFragment;
import com.excel.kgteacherapp.parent.HomePagerFragment;
import com.excel.kgteacherapp.parent.NotificationFragment;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.DashboardActivity;
import com.excel.kgteacherapp.teach.view.LoginActivity;
import com.excel.kgteacherapp.teach.view.OldDashboardActivity;
import com.excel.kgteacherapp.teach.view.ReportFragment;
import com.excel.kgteacherapp.teach.view.TeachContainerFragment;
import com.excel.kgteacherapp.teach.view.ViewPagerAdapterDashboard;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

public class TeacherDashboardTest extends AppTest {

    /** Opens the class chooser from the toolbar once it lists both class sections. */
    private static GridView chooser(AppCompatActivity dashboard) {
        // The toolbar icon shows the chooser as a fragment tagged "dialog", which the wait below
        // looks up.
        dashboard.findViewById(R.id.rightImage_two).performClick();
        // A one-element array lets the lambda hand the found grid back out.
        GridView[] grid = new GridView[1];
        waitFor("the class chooser", () -> {
            Fragment dialog = dashboard.getSupportFragmentManager().findFragmentByTag("dialog");
            View view = dialog == null ? null : dialog.getView();
            // Waits for two children, the stub teacher's two sections; until the grid lays out,
            // the count is lower.
            return view != null && (grid[0] = view.findViewById(R.id.grade_grid_view)).getChildCount() == 2;
        });
        return grid[0];
    }

    /** The chooser entry drawn as selected, and every entry's text. */
    private static String chosen(GridView grid) {
        // Joins the text of every white entry; with one selected the result is just its name, for
        // example "LKG-A", and it is empty when none is white.
        String chosen = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView entry = grid.getChildAt(i).findViewById(R.id.button_grid);
            if (entry.getCurrentTextColor() == Color.WHITE) {
                chosen += entry.getText();
            }
        }
        return chosen;
    }

    private static void choose(GridView grid, int position) {
        // Passes the position as the id too, then waits until the grid is detached, which means
        // the chooser dialog has gone.
        grid.performItemClick(grid.getChildAt(position), position, position);
        waitFor("the chooser closed", () -> !grid.isAttachedToWindow());
    }

    /** Taps the drawer's "Sign Out", confirms, and returns the screen started. */
    private static Intent signOut(AppCompatActivity dashboard) {
        // The left toolbar icon opens the side menu; the stub teacher's menu holds one row, Sign
        // Out.
        dashboard.findViewById(R.id.leftImage_one).performClick();
        RecyclerView menu = dashboard.findViewById(R.id.SideBarRecycleList);
        waitFor("the side menu", () -> menu.getChildCount() == 1);
        View row = menu.getChildAt(0);
        assertTrue(shows(row, "Sign Out"));
        // The row is tapped at its centre with a down and, 50 ms later, an up event sent to the
        // list, so the tap goes through the list's own touch dispatch.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("the sign-out question", () -> shows(latestDialog().getWindow().getDecorView(), "Do you want to sign out?"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextStarted(dashboard);
    }

    /**
     * Checks sign-in was started, the dashboard is finishing, both the in-memory and stored login
     * flags are false, the user id is null or empty and the class section is blank.
     */
    private static void assertSignedOut(AppCompatActivity dashboard, Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertFalse(Constants.isUserLoggedIn || Constants.getLoginDetails(context()));
        assertTrue(User.getActiveUser(context()).userId == null || User.getActiveUser(context()).userId.isEmpty());
        assertEquals("", Constants.getClassSection(context()));
    }

    @Test
    public void oldDashboardChoosesClassOpensItsTabsAndSignsOut() throws Exception {
        storeTeacherSession();
        OldDashboardActivity first = open(OldDashboardActivity.class, new Intent(context(), OldDashboardActivity.class));
        TabLayout tabs = first.findViewById(R.id.dashboard_bottom_tabLayout);
        // Four tabs mean the class sections have loaded and the chooser can be opened.
        waitFor("the class sections", () -> tabs.getTabCount() == 4);
        GridView grid = chooser(first);
        // The first section is selected by default; choosing the second and then reopening the
        // dashboard checks that the choice was stored.
        assertEquals("LKG-A", chosen(grid));
        choose(grid, 1);
        first.finish();

        OldDashboardActivity dashboard = open(OldDashboardActivity.class, new Intent(context(), OldDashboardActivity.class));
        TabLayout dashboardTabs = dashboard.findViewById(R.id.dashboard_bottom_tabLayout);
        waitFor("the class sections again", () -> dashboardTabs.getTabCount() == 4);
        GridView again = chooser(dashboard);
        // The reopened chooser must highlight the section chosen on the first screen.
        assertEquals("UKG-B", chosen(again));
        choose(again, 1);

        // pages and titles are parallel arrays indexed by tab position.
        Class<?>[] pages = {TeachContainerFragment.class, AttendancePagerFragment.class, ReportFragment.class, GalleryFragment.class};
        String[] titles = {"Teach", "Attendance", "Report", "Gallery"};
        TextView title = dashboard.findViewById(R.id.toolbar_header_textView);
        // Tabs are visited from last to first so every selection changes page; each waits until
        // its fragment has a view and its visible hint set before the toolbar title is checked.
        for (int i = 3; i >= 0; i--) {
            Class<?> page = pages[i];
            dashboardTabs.getTabAt(i).select();
            waitFor(titles[i] + " page", () -> dashboard.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> page.isInstance(f) && f.getView() != null && f.getUserVisibleHint()));
            assertEquals(titles[i], title.getText().toString());
        }

        assertSignedOut(dashboard, signOut(dashboard));
    }

    @Test
    public void oldDashboardTakesBackBeforeItHasPages() {
        storeTeacherSession();
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        OldDashboardActivity dashboard = open(OldDashboardActivity.class, new Intent(context(), OldDashboardActivity.class));
        // With no network the dashboard has no pages yet, and back must still be reported as
        // handled.
        assertTrue(dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void classChooserOpenAcrossRecreationClosesAndChoosingStillWorks() {
        storeTeacherSession();
        // A controller is used so the activity can be recreated as on a configuration change.
        ActivityController<OldDashboardActivity> controller = Robolectric.buildActivity(OldDashboardActivity.class,
                new Intent(context(), OldDashboardActivity.class)).setup();
        TabLayout tabs = controller.get().findViewById(R.id.dashboard_bottom_tabLayout);
        waitFor("the class sections", () -> tabs.getTabCount() == 4);
        chooser(controller.get());

        // Recreating while the chooser is open must drop the restored chooser, and a fresh one
        // must still apply a choice, read back by opening it once more.
        OldDashboardActivity dashboard = controller.recreate().get();
        waitFor("the chooser closed", () -> dashboard.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        TabLayout again = dashboard.findViewById(R.id.dashboard_bottom_tabLayout);
        waitFor("the class sections again", () -> again.getTabCount() == 4);
        choose(chooser(dashboard), 1);
        assertEquals("UKG-B", chosen(chooser(dashboard)));
    }

    @Test
    public void dashboardChoosesClassOverItsPagesAndSignsOut() throws Exception {
        storeTeacherSession();
        DashboardActivity first = open(DashboardActivity.class, new Intent(context(), DashboardActivity.class));
        ViewPager pager = first.findViewById(R.id.dashboardViewPager);
        // The adapter turning into ViewPagerAdapterDashboard marks the sections as loaded.
        waitFor("the class sections", () -> pager.getAdapter() instanceof ViewPagerAdapterDashboard);
        PagerAdapter pages = pager.getAdapter();
        GridView grid = chooser(first);
        assertEquals("LKG-A", chosen(grid));
        choose(grid, 1);
        // Choosing a class installs a new adapter of the same type, so the pages are rebuilt for
        // that class.
        assertTrue(pager.getAdapter() instanceof ViewPagerAdapterDashboard);
        assertNotSame(pages, pager.getAdapter());
        first.finish();

        DashboardActivity dashboard = open(DashboardActivity.class, new Intent(context(), DashboardActivity.class));
        ViewPager dashboardPager = dashboard.findViewById(R.id.dashboardViewPager);
        waitFor("the class sections again", () -> dashboardPager.getAdapter() instanceof ViewPagerAdapterDashboard);
        GridView again = chooser(dashboard);
        assertEquals("UKG-B", chosen(again));
        choose(again, 1);

        assertSignedOut(dashboard, signOut(dashboard));
    }

    @Test
    public void bottomNavigationMovesTheDashboardPager() {
        storeTeacherSession();
        DashboardActivity dashboard = open(DashboardActivity.class, new Intent(context(), DashboardActivity.class));
        ViewPager pager = dashboard.findViewById(R.id.dashboardViewPager);
        waitFor("the class sections", () -> pager.getAdapter() instanceof ViewPagerAdapterDashboard);

        // Home maps to page 1 and notification to page 2; home shows the stub's week for LKG-A,
        // and notification its empty message.
        dashboard.findViewById(R.id.home).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor("LKG-A's week on the home page", () -> shows(page(dashboard, HomePagerFragment.class), "Colour Sorting"));
        dashboard.findViewById(R.id.notification).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shows(page(dashboard, NotificationFragment.class), "No notifications"));
    }

    /** The view of the dashboard page of this kind, when it is the page on show. */
    private static View page(AppCompatActivity dashboard, Class<?> kind) {
        // Returns the first fragment of that kind with its visible hint set, or null when none
        // matches.
        return dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> kind.isInstance(f) && f.getUserVisibleHint()).map(Fragment::getView).findFirst().orElse(null);
    }
}
