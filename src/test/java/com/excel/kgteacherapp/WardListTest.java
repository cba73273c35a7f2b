/*
 * Covers the parent side of the app: the ward list, the parent dashboard, password change and
 * sign-out from the drawer, each reached by signing a parent in against the portal stub. The
 * helpers build on one another: wardList signs in and waits for both wards, dashboard taps the
 * second ward, and changePassword opens the drawer's second item. Tests then alter the stub data
 * or fill forms and wait for the outcome. Real draw traversals are on during each test and off
 * after it, and photos are compared pixel by pixel with the stub's media files under native
 * graphics.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.ChangePassword;
import com.excel.kgteacherapp.parent.FragmentStudentList;
import com.excel.kgteacherapp.parent.HomePagerFragment;
import com.excel.kgteacherapp.parent.NotificationFragment;
import com.excel.kgteacherapp.parent.ParentDashboard;
import com.excel.kgteacherapp.parent.StudentListActivity;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.LoginActivity;
import com.excel.kgteacherapp.teach.view.ReportFragment;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import portalstub.PortalServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WardListTest extends AppTest {

    /** Draws each frame, so the drawer and the refresh spinner run their animations. */
    @Before
    public void drawFrames() {
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void stopDrawingFrames() {
        // Turned off after each test so other classes keep the default shadow drawing.
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void wardListShowsTheParentsWardsWithPhotos() {
        // The stub's parent 101 has two wards, shown in this order.
        RecyclerView wards = wardList().findViewById(R.id.studentListRecyclerView);
        assertTrue(shows(wards.getChildAt(0), "Aarav Sharma"));
        assertTrue(shows(wards.getChildAt(1), "Diya Sharma"));
        // Photos load after the names, so the wait repeats until each bitmap matches its stub
        // image.
        waitFor("the photos", () -> photo(wards.getChildAt(0).findViewById(R.id.studentProfile), "child1.png")
                && photo(wards.getChildAt(1).findViewById(R.id.studentProfile), "child2.png"));
    }

    @Test
    public void pullToRefreshFetchesTheWardsAgain() {
        StudentListActivity list = wardList();
        // Moving student 203 to parent 101 gives the parent a third ward that only a fresh fetch
        // can show.
        for (JsonElement s : PortalServer.data().getAsJsonArray("students")) {
            if (s.getAsJsonObject().get("StudentId").getAsString().equals("203")) s.getAsJsonObject().addProperty("ParentId", "101");
        }
        View refresh = list.findViewById(R.id.studentRefreshLayout);
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 600 in 30-pixel steps, each event stamped later than the last,
        // followed by an up, is the pull that starts the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        RecyclerView wards = list.findViewById(R.id.studentListRecyclerView);
        waitFor("the refreshed wards", () -> shows(wards, "Kabir Rao"));
    }

    @Test
    public void tappingAWardStoresItAndOpensTheDashboard() throws Exception {
        StudentListActivity list = wardList();
        ((RecyclerView) list.findViewById(R.id.studentListRecyclerView)).getChildAt(1).performClick();
        // Tapping the second ward opens ParentDashboard and stores that ward as the class section.
        assertEquals(ParentDashboard.class.getName(), nextStarted(list).getComponent().getClassName());
        // The stored value is JSON with the ward's fields under nameValuePairs; the second ward is
        // student 202 in class 12, section 22.
        JSONObject ward = new JSONObject(Constants.getClassSection(context())).getJSONObject("nameValuePairs");
        assertEquals("202", ward.getString("StudentId"));
        assertEquals("12", ward.getString("classId"));
        assertEquals("22", ward.getString("sectionId"));
    }

    @Test
    public void drawerChooseWardClosesTheDrawer() {
        StudentListActivity list = wardList();
        // Drawer item 0 is the ward choice; on the ward list it only closes the drawer and starts
        // nothing.
        tapDrawerItem(list, 0);
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        waitFor("the drawer to close", () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(list.isFinishing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void signOutFromWardListClearsTheSession() throws Exception {
        StudentListActivity list = wardList();
        // signOut also checks the cleared session and the next cold start.
        signOut(list);
        assertTrue(list.isFinishing());
    }

    @Test
    public void dashboardShowsTheWardAndMovesBetweenPages() {
        ParentDashboard dashboard = dashboard();
        // The toolbar icon shows the chosen ward's photo, child2 belonging to the second ward.
        waitFor("the ward's photo", () -> photo(dashboard.findViewById(R.id.toolBarIconProfile), "child2.png"));
        ViewPager pager = dashboard.findViewById(R.id.dashboardViewPager);
        View nav = dashboard.findViewById(R.id.bottom_navigation);
        // The dashboard opens on home; report and notification move the pager, and home brings it
        // back to page 1.
        assertTrue(page(dashboard, pager) instanceof HomePagerFragment);
        nav.findViewById(R.id.report).performClick();
        assertTrue(page(dashboard, pager) instanceof ReportFragment);
        nav.findViewById(R.id.notification).performClick();
        Fragment notification = page(dashboard, pager);
        assertTrue(notification instanceof NotificationFragment);
        assertTrue(shows(notification.getView(), "No notifications"));
        nav.findViewById(R.id.home).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void signOutFromDashboardClearsTheSession() throws Exception {
        ParentDashboard dashboard = dashboard();
        signOut(dashboard);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void changePasswordChangesItOnTheStandIn() {
        ChangePassword screen = changePassword();
        // A success closes the screen with a toast, and signing in with the new password proves
        // the stub stored it.
        submit(screen, "parent@123", "parent@456", "parent@456");
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(context().getString(R.string.passwordchange_success), ShadowToast.getTextOfLatestToast());
        assertEquals(StudentListActivity.class.getName(), signIn("SUNKG", "parent1", "parent@456").getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksRefuseBeforeAnyCall() {
        ChangePassword screen = changePassword();
        // Rows are old, new, confirm and the expected toast: each field blank, new equal to old,
        // and a confirmation that differs.
        String[][] cases = {{"", "a1", "a1", context().getString(R.string.old_password)},
                {"parent@123", "", "a1", context().getString(R.string.new_password)},
                {"parent@123", "a1", "", context().getString(R.string.confirm_password)},
                {"parent@123", "parent@123", "parent@123", context().getString(R.string.old_new_password_not_same)},
                {"parent@123", "a1", "a2", context().getString(R.string.password_not_same)}};
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No alert and an unchanged stored password show that the checks stopped before any
        // request.
        assertTrue(alerts().isEmpty());
        assertFalse(screen.isFinishing());
        assertEquals("parent@123", PortalServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("Password").getAsString());
    }

    @Test
    public void changePasswordRefusalShowsOneDialog() {
        ChangePassword screen = changePassword();
        submit(screen, "parent@999", "parent@456", "parent@456");
        // A wrong old password must give exactly one failure alert, not two stacked.
        waitFor("the refusal", () -> !alerts().isEmpty());
        assertEquals(1, alerts().size());
        assertTrue(shows(alerts().get(0).getWindow().getDecorView(), context().getString(R.string.passwordchange_failed)));
        alerts().get(0).dismiss();

        // Removing the users array makes the stub fail the request, which must yield one
        // server-error alert with the screen still open.
        PortalServer.data().remove("users");
        submit(screen, "parent@123", "parent@456", "parent@456");
        waitFor("the server error", () -> !alerts().isEmpty());
        assertEquals(1, alerts().size());
        assertTrue(shows(alerts().get(0).getWindow().getDecorView(), context().getString(R.string.server_error)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wardListPageLetsGoOfItsReceiverWhenRemoved() {
        StudentListActivity list = wardList();
        // Adding and then removing the page checks that it unregisters its receiver, whose action
        // is the bundle id plus "FragmentStudentList".
        Fragment page = new FragmentStudentList();
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        list.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        String action = Constants.getBundleId(context()) + "FragmentStudentList";
        // Receivers are looked up on the application's shadow, where the registrations are
        // recorded.
        assertTrue(shadowOf(list.getApplication()).getRegisteredReceivers().stream().noneMatch(w -> w.getIntentFilter().hasAction(action)));
    }

    private static StudentListActivity wardList() {
        // Opens the list with the intent that signing in started.
        StudentListActivity list = open(StudentListActivity.class, signIn("SUNKG", "parent1", "parent@123"));
        RecyclerView wards = list.findViewById(R.id.studentListRecyclerView);
        waitFor("the wards", () -> wards.getChildCount() == 2);
        return list;
    }

    private static ParentDashboard dashboard() {
        StudentListActivity list = wardList();
        ((RecyclerView) list.findViewById(R.id.studentListRecyclerView)).getChildAt(1).performClick();
        // Opens the dashboard with the intent the ward tap started.
        return open(ParentDashboard.class, nextStarted(list));
    }

    private static ChangePassword changePassword() {
        StudentListActivity list = wardList();
        // Drawer item 1 opens the password screen.
        tapDrawerItem(list, 1);
        return open(ChangePassword.class, nextStarted(list));
    }

    private static void submit(ChangePassword screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.oldpasswordEditText)).setText(old);
        ((EditText) screen.findViewById(R.id.newPasswordEditText)).setText(fresh);
        ((EditText) screen.findViewById(R.id.confirmPasswordEditText)).setText(confirm);
        // Only submits; callers wait for the toast, alert or finish themselves.
        screen.findViewById(R.id.changePasswordUpdateButton).performClick();
    }

    /** Signs out through the drawer and checks that sign-in shows and the session is gone, for this launch and the next. */
    private static void signOut(Activity screen) throws Exception {
        tapDrawerItem(screen, 2);
        // The sign-out confirmation is the only alert expected on show.
        waitFor("the sign-out question", () -> !alerts().isEmpty());
        ((AlertDialog) alerts().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertFalse(Constants.getLoginDetails(context()));
        assertEquals("", User.getActiveUser(context()).userId);
        assertEquals("", Constants.getSchoolId(context()));
        assertEquals("", Constants.getClassSection(context()));
        assertEquals(LoginActivity.class, StartApp.launch().getClass());
    }

    private static void tapDrawerItem(Activity screen, int position) {
        screen.findViewById(R.id.leftImage_one).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Items are tapped only once the drawer is fully open, so the list has laid them out.
        waitFor("the drawer", () -> drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView items = screen.findViewById(R.id.SideBarRecycleList);
        View item = items.getChildAt(position);
        // getX and getY give the item's place inside the list, so the centre point is in the
        // list's coordinates for the touch events.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        items.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        items.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static List<Dialog> alerts() {
        // Counts only AlertDialogs still showing, so loading dialogs and dismissed alerts are
        // ignored.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).collect(Collectors.toList());
    }

    /** The pager's current page. */
    private static Fragment page(ParentDashboard dashboard, ViewPager pager) {
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            // A page counts as current when its view is a direct child of the pager and its
            // visible hint is set; null while none matches.
            if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    /** Whether the view shows this photo of the stand-in's media. */
    private static boolean photo(ImageView view, String media) {
        // sameAs checks size, configuration and pixels, so a placeholder or a scaled copy of the
        // image does not match.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(PortalServer.class.getResourceAsStream("/portalstub/media/" + media)));
    }
}
