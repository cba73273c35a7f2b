/*
 * Robolectric tests of the dashboard's gallery tab: events are paged over a date range,
 * descriptions expand per row, an event is added with an image attached through FilePicker, the
 * add popup checks its input, and a server error is shown once. The tests share the dashboard,
 * tabs and gallery fields. openDashboard() sets the first two, and openGallery() selects the
 * gallery tab and stores the fragment's current view in gallery, so it must run before gallery is
 * used. pickDate() drives a DatePickerDialog, and onScreen() finds views inside popups by
 * searching window roots from the newest back.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.FilePicker;
import com.excel.kgteacherapp.gallery.view.GalleryFragment;
import com.excel.kgteacherapp.teach.view.FullScreenImagePage;
import com.excel.kgteacherapp.teach.view.OldDashboardActivity;

import com.google.android.material.tabs.TabLayout;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import portalstub.PortalServer;

public class GalleryTest extends AppTest {

    /**
     * The field is null until openDashboard runs. JUnit makes a new instance for each test, so
     * each test starts without a dashboard.
     */
    private OldDashboardActivity dashboard;
    private TabLayout tabs;
    private View gallery;

    @Test
    public void eventsPageThroughTheRangeAndStartAgainWhenDatesChange() {
        openGallery();
        RecyclerView rows = gallery.findViewById(R.id.gallery_recycler_view);
        // DatePickerDialog months start at 0, so 6 is July, matching "10-07-2024" further down.
        pickDate(gallery.findViewById(R.id.fromDateEventLayout), 2024, 6, 1);
        waitFor("the first page", () -> shows(rows, "Parents Meeting"));
        // The first page holds 10 events.
        assertEquals(10, rows.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page, which brings the total to 12.
        rows.scrollBy(0, 100000);
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 12);
        rows.scrollBy(0, 100000);
        waitFor("the last event", () -> shows(rows, "Sports Day"));

        pickDate(gallery.findViewById(R.id.toDateEventLayout), 2024, 6, 10);
        // Changing the end date starts the list again from the new range, which has 6 events.
        waitFor("the new range", () -> rows.getAdapter().getItemCount() == 6 && shows(rows, "Puppet Show"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void eachRowExpandsItsOwnDescription() {
        openGallery();
        RecyclerView rows = gallery.findViewById(R.id.gallery_recycler_view);
        pickDate(gallery.findViewById(R.id.fromDateEventLayout), 2024, 6, 1);
        waitFor("the first page", () -> shows(rows, "Parents Meeting"));
        rows.getChildAt(0).findViewById(R.id.more_icon).performClick();
        rows.getChildAt(1).findViewById(R.id.more_icon).performClick();
        // Rebinding every row checks that each expansion stays with its own row. The two tapped
        // rows keep unlimited lines, and the third still shows 3.
        rows.getAdapter().notifyDataSetChanged();
        waitFor("the rebound rows", () -> !rows.isLayoutRequested());
        for (int i = 0; i < 3; i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.gallery_detail_textView);
            assertEquals(i < 2 ? Integer.MAX_VALUE : 3, text.getMaxLines());
        }
    }

    @Test
    public void anAddedEventShowsInTheListWithItsImage() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file holds text, not image data. Its content is what the full-screen image URL is
        // later checked to serve.
        FileUtils.writeStringToFile(new File(Environment.getExternalStorageDirectory(), "picnic.png"), "picnic photo",
                StandardCharsets.UTF_8);
        openGallery();
        RecyclerView rows = gallery.findViewById(R.id.gallery_recycler_view);
        waitFor("the empty list", () -> shows(gallery, "No events found."));

        gallery.findViewById(R.id.fab_attach).performClick();
        ((EditText) onScreen(R.id.event_name_edit_text)).setText("Class Picnic");
        ((EditText) onScreen(R.id.event_details_edit_text)).setText("Lunch in the park.");
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // Year -1 keeps the picker's own date, so both dates become today, as the row check
        // expects.
        pickDate(onScreen(R.id.fromDateLayout), -1, 0, 0);
        pickDate(onScreen(R.id.toDateLayout), -1, 0, 0);
        onScreen(R.id.attachEventLayout).performClick();
        onScreen(R.id.attach_button).performClick();

        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        FilePicker picker = open(FilePicker.class, request.intent);
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // The item is clicked with a null view. Only the position is needed to pick the file.
            if (files.getAdapter().getItem(i).equals("picnic.png")) files.performItemClick(null, i, i);
        }
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The attached file's name shows in the popup once the picker's result comes back.
        assertEquals("picnic.png", ((TextView) onScreen(R.id.attachEventTextView)).getText().toString());

        onScreen(R.id.event_popup_select_button).performClick();
        // The new row must show its name and today's date in the dd-MM-yyyy format.
        waitFor("the added event", () -> shows(rows, "Class Picnic") && shows(rows, today));
        assertEquals("Event saved.", ShadowToast.getTextOfLatestToast());

        rows.findViewById(R.id.gallery_image).performClick();
        Intent full = nextStarted(dashboard);
        assertEquals(FullScreenImagePage.class.getName(), full.getComponent().getClassName());
        // The image link handed to the full-screen page serves the text written to picnic.png.
        assertEquals("picnic photo", fetch(full.getStringExtra("EventImage"), null));
        open(FullScreenImagePage.class, full);
    }

    @Test
    public void thePopupRefusesMissingNameOrDatesAndAnEndBeforeTheStart() {
        openGallery();
        TextView listTo = gallery.findViewById(R.id.toDateEventTextview);
        String today = listTo.getText().toString();
        gallery.findViewById(R.id.fab_attach).performClick();
        View save = onScreen(R.id.event_popup_select_button);

        // The checks come in order: name, then start date, then end date, then the range. Each tap
        // here meets the next check.
        save.performClick();
        assertEquals("Please enter the event name.", ShadowToast.getTextOfLatestToast());
        ((EditText) onScreen(R.id.event_name_edit_text)).setText("Class Picnic");
        save.performClick();
        assertEquals("Please choose a start date.", ShadowToast.getTextOfLatestToast());
        pickDate(onScreen(R.id.fromDateLayout), 2024, 6, 10);
        save.performClick();
        assertEquals("Please choose an end date.", ShadowToast.getTextOfLatestToast());
        pickDate(onScreen(R.id.toDateLayout), 2024, 6, 5);
        save.performClick();
        waitFor("the date message", () -> shows(latestDialog().getWindow().getDecorView(),
                "The end date can't be before the start date."));

        // After the refusal, the popup's end date reads the start date, 10 July, not the rejected
        // 5 July.
        assertEquals("10-07-2024", ((TextView) onScreen(R.id.toDateCalenderTextview)).getText().toString());
        // The gallery's own list end date is not touched by the popup.
        assertEquals(today, listTo.getText().toString());
        // The server still has 12 events, so the refused event was not saved.
        assertEquals(12, PortalServer.data().getAsJsonArray("events").size());
    }

    @Test
    public void aServerErrorShowsTheServerMessageOnceEvenWhenTheTabWasHidden() {
        PortalServer.data().remove("events"); // the stand-in now answers GetListOfEvents with HTTP 500
        // Tab 2 is opened first, so the failed fetch happens while the gallery tab is hidden.
        openDashboard().getTabAt(2).view.performClick();
        waitFor("the failed list", () -> shadowOf((Application) context()).getBroadcastIntents().stream()
                .anyMatch(i -> "serviceError".equals(i.getStringExtra("GetListOfEvents"))));
        // The main looper is idled so the error broadcast is delivered before the gallery is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        openGallery();
        assertTrue(latestDialog().isShowing());
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "Something went wrong on the server"));
        latestDialog().dismiss();

        tabs.getTabAt(2).view.performClick();
        openGallery();
        // Leaving and coming back shows no new dialog, so the error is reported only once.
        assertFalse(latestDialog().isShowing());

        pickDate(gallery.findViewById(R.id.fromDateEventLayout), 2024, 6, 1);
        // A new date pick fetches again, and the error dialog comes back.
        waitFor("the server error", () -> latestDialog().isShowing()
                && shows(latestDialog().getWindow().getDecorView(), "Something went wrong on the server"));
    }

    /** The dashboard on the session sign-in stores for the teacher. */
    private TabLayout openDashboard() {
        storeTeacherSession();
        dashboard = open(OldDashboardActivity.class, new Intent(context(), OldDashboardActivity.class));
        tabs = dashboard.findViewById(R.id.dashboard_bottom_tabLayout);
        // The wait ends once there are four tabs and the last one has its custom view. Index 3 is
        // used as the gallery tab.
        waitFor("the tabs", () -> tabs.getTabCount() == 4 && tabs.getTabAt(3).getCustomView() != null);
        return tabs;
    }

    /** Selects the gallery tab, opening the dashboard first when it is not open. */
    private void openGallery() {
        if (dashboard == null) openDashboard();
        tabs.getTabAt(3).view.performClick();
        waitFor("the gallery", () -> dashboard.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GalleryFragment && f.getView() != null));
        // The first GalleryFragment's view is taken, and it is read again on each call, so gallery
        // follows the fragment currently shown.
        gallery = dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GalleryFragment).findFirst().get().getView();
    }

    /** Taps the date field and sets the picker it opens (year -1 keeps the picker's date). */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // Only a positive year changes the date. Otherwise the picker keeps whatever it opened
        // with.
        if (year > 0) picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once the picker has closed, so the next tap does not land on it.
        waitFor("the picker to close", () -> !picker.isShowing());
    }

    /** The view with this id in the newest window that holds one (popups included). */
    private static View onScreen(int id) {
        // The always-true condition settles pending work so a popup that was just opened has its
        // window before the search.
        waitFor("the popup", () -> true);
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // The first match from the end wins, so a view in a popup is chosen over one with the same
        // id lower down.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + id);
    }
}
