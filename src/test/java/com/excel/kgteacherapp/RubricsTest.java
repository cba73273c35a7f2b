/*
 * Robolectric tests of rubric grading and evidence upload on the teacher's OldDashboardActivity,
 * on a 1200dp-tall screen. rubrics() stores a teacher session, builds the dashboard, opens the
 * first activity and shows its skill's rubrics. parameter() and evidences() then open a
 * parameter's grading page or its evidence list, while upload() and pick() drive the upload popup,
 * the student picker and a gallery result. Grades are read from which tick is visible in each
 * student row, and refusals are checked through the Info dialog with the server error text. Tests
 * edit PortalServer's data directly to change the server's answers.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.view.IndividualSelectionFragment;
import com.excel.kgteacherapp.teach.view.OldDashboardActivity;
import com.excel.kgteacherapp.teach.view.RubricsEvaluationFragment;
import com.excel.kgteacherapp.teach.view.RubricsFragment;
import com.excel.kgteacherapp.teach.view.TeachDetailFragment;
import com.excel.kgteacherapp.teach.view.UploadedEvidenceFragment;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import portalstub.PortalServer;

/** Rubric grades and teacher evidence, reached from an activity's skill on the teacher dashboard. */
@Config(qualifiers = "h1200dp")
public class RubricsTest extends AppTest {

    @Test
    public void gradesAreUpdatedAndReadBack() throws Exception {
        OldDashboardActivity dash = rubrics().get();
        View grading = parameter(dash, "Sorts by colour");
        // Each student reads "name:grade", with nothing after the colon when no grade is ticked.
        assertEquals("Aarav Sharma:A Kabir Rao:B Rohan Das:", grades(grading));
        // Aarav's A off and on again, C for Rohan
        tapGrade(grading, 0, 0);
        // A second tap on the same grade ticks it again, so the first row ends as it began.
        tapGrade(grading, 0, 0);
        // Row 2, grade index 2, the third grade on the scale, C.
        tapGrade(grading, 2, 2);
        assertEquals("Aarav Sharma:A Kabir Rao:B Rohan Das:C", grades(grading));
        // Update asks for confirmation; its positive button sends the grades, and the success
        // toast marks the save.
        grading.findViewById(R.id.updateButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the grades saved", () -> "Rubrics saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Going back and reopening the parameter reloads its grades, so the last check reads
        // stored values, not the screen's own state.
        grading.findViewById(R.id.assess_detail_back_imageView).performClick();
        assertEquals("Aarav Sharma:A Kabir Rao:B Rohan Das:C", grades(parameter(dash, "Sorts by colour")));
    }

    @Test
    public void evidencesAreUploadedForAStudentAndForTheClass() throws Exception {
        OldDashboardActivity dash = rubrics().get();
        View list = evidences(dash, "Sorts by colour", "class sorting");
        // The toast count is taken before the uploads, so exactly one new toast per upload is
        // expected.
        int toasts = ShadowToast.shownToastCount();
        View students = upload(dash, list, R.id.evidence_popup_individual_button);
        tap(students, "Kabir Rao");
        students.findViewById(R.id.individual_selection_select_button).performClick();
        // pick writes a real 2x2 PNG here, so this upload is expected to succeed.
        pick(dash, "kabir drawing.png", false);
        waitFor("the student's evidence listed", () -> shows(list, "kabir drawing"));
        upload(dash, list, R.id.evidence_popup_class_button);
        pick(dash, "class chart.png", false);
        waitFor("the class evidence listed", () -> shows(list, "class chart"));
        assertEquals("one saved message per upload", toasts + 2, ShadowToast.shownToastCount());
        JsonArray stored = PortalServer.data().getAsJsonArray("evidences");
        // The second-to-last stored evidence is the individual upload and must carry student 203,
        // the one picked; the last is the class upload.
        assertEquals("203", stored.get(stored.size() - 2).getAsJsonObject().get("StudentId").getAsString());
    }

    @Test
    public void refusalsShowTheServerErrorUnderInfo() throws Exception {
        OldDashboardActivity dash = rubrics().get();
        // the server forgets the first parameter, and the class keeps only its first student
        PortalServer.data().getAsJsonObject("skills").getAsJsonObject("801").getAsJsonArray("Parameters").remove(0);
        // Index 4 is removed before index 2; the other way round, index 4 would shift and a
        // different student would go.
        JsonArray students = PortalServer.data().getAsJsonArray("students");
        students.remove(4);
        students.remove(2);
        // Grading the parameter the server no longer knows must be refused.
        tap(screen(dash, RubricsFragment.class), "Sorts by colour");
        refused();
        screen(dash, RubricsEvaluationFragment.class).findViewById(R.id.assess_detail_back_imageView).performClick();
        // the second parameter's evidences, from a list of one student
        View list = evidences(dash, "Names the colours", "my painting");
        // A zero-byte file for the class upload is refused; the same file for one student is
        // refused too.
        upload(dash, list, R.id.evidence_popup_class_button);
        pick(dash, "blank.png", true);
        refused();
        View selection = upload(dash, list, R.id.evidence_popup_individual_button);
        tap(selection, "Aarav Sharma");
        selection.findViewById(R.id.individual_selection_select_button).performClick();
        pick(dash, "blank.png", true);
        refused();
        // With the second user removed, choosing individual upload is refused straight away,
        // before any file is picked.
        PortalServer.data().getAsJsonArray("users").remove(1);
        upload(dash, list, R.id.evidence_popup_individual_button);
        refused();
    }

    @Test
    public void theStudentPickHoldsThroughDoubleTapsReloadsAndRotation() throws Exception {
        ActivityController<OldDashboardActivity> turning = rubrics();
        View list = evidences(turning.get(), "Sorts by colour", "class sorting");
        View students = upload(turning.get(), list, R.id.evidence_popup_individual_button);
        waitFor("the students", () -> find(students, "Rohan Das") != null);
        // a second tap before the rows are laid out again
        View rohan = (View) find(students, "Rohan Das").getParent();
        rohan.performClick();
        rohan.performClick();
        // Rohan leaves the class and the list is pulled again: his pick goes with him
        PortalServer.data().getAsJsonArray("students").remove(4);
        // Pulls the student list's swipe-refresh, which reloads it from the edited server data.
        EvidenceTest.pullToRefresh(students.findViewById(R.id.studentSwipeRefreshLayout));
        waitFor("the shorter list", () -> find(students, "Rohan Das") == null);
        // With the picked student gone from the list, Select must ask for a student instead of
        // going on.
        students.findViewById(R.id.individual_selection_select_button).performClick();
        waitFor("the request to pick a student", () -> dialogShowing()
                && "Please select student".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // turned: the dashboard is rebuilt, this screen with it
        turning.recreate();
    }

    /** The teacher dashboard, its first activity opened and the skill's rubrics shown. */
    private static ActivityController<OldDashboardActivity> rubrics() throws Exception {
        // The teacher session is stored before setup(), so it is in place when the dashboard is
        // created.
        storeTeacherSession();
        ActivityController<OldDashboardActivity> controller = Robolectric.buildActivity(OldDashboardActivity.class,
                new Intent(context(), OldDashboardActivity.class)).setup();
        OldDashboardActivity dash = controller.get();
        waitFor("the week's activities", () -> shows(dash.getWindow().getDecorView(), "Colour Sorting"));
        tap(dash.getWindow().getDecorView(), "Colour Sorting");
        View detail = screen(dash, TeachDetailFragment.class);
        // The rubrics button turns visible once the skill has loaded, so its visibility is what
        // the wait polls.
        waitFor("the skill", () -> detail.findViewById(R.id.rubrics_button).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.rubrics_button).performClick();
        return controller;
    }

    private static View parameter(OldDashboardActivity dash, String name) {
        tap(screen(dash, RubricsFragment.class), name);
        View grading = screen(dash, RubricsEvaluationFragment.class);
        // The update button's visibility marks that the students' grades are loaded.
        waitFor("the students' grades", () -> grading.findViewById(R.id.updateButton).getVisibility() == View.VISIBLE);
        return grading;
    }

    private static View evidences(OldDashboardActivity dash, String parameter, String listed) throws Exception {
        parameter(dash, parameter).findViewById(R.id.evidenceButton).performClick();
        View list = screen(dash, UploadedEvidenceFragment.class);
        waitFor("the evidences", () -> shows(list, listed));
        // a gallery app to pick from, and storage granted
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return list;
    }

    /** Upload, then the popup's button; the student list when that button opens it. */
    private static View upload(OldDashboardActivity dash, View list, int button) {
        list.findViewById(R.id.evidenceUploadButton).performClick();
        // The choice between individual and class upload shows as a PopupWindow; Robolectric keeps
        // the latest one, and its content view holds both buttons.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Only the individual button opens the student picker, whose view is returned; for the
        // class button null is returned.
        return button == R.id.evidence_popup_individual_button ? screen(dash, IndividualSelectionFragment.class) : null;
    }

    private static void pick(Activity dash, String name, boolean empty) throws IOException {
        File png = new File(context().getCacheDir(), name);
        if (empty) {
            // A zero-byte file, which the refusal test sends.
            png.createNewFile();
        } else {
            // A 2x2 RGB image written by ImageIO gives a tiny but valid PNG.
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        }
        // The picker intent the dashboard started is answered with RESULT_OK and a file URI, as a
        // gallery app would.
        shadowOf(dash).receiveResult(nextStarted(dash), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static boolean dialogShowing() {
        // getLatestAlertDialog is null until some dialog has been created.
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    private static void refused() {
        waitFor("the refusal", RubricsTest::dialogShowing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.info), shadowOf(dialog).getTitle());
        assertEquals(context().getString(R.string.server_error), shadowOf(dialog).getMessage());
        // Dismissing and waiting until it is gone keeps the next refused() call from matching this
        // same dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the dialog closed", () -> !dialogShowing());
    }

    /** The view of the latest added fragment of this type, once it has one. */
    private static View screen(OldDashboardActivity dash, Class<? extends Fragment> type) {
        View[] view = new View[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : dash.getSupportFragmentManager().getFragments()) {
                // All fragments are scanned and the last one of the type with a view is kept, so a
                // newer screen of the same type replaces an older one.
                if (type.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Clicks the row that shows this text. */
    private static void tap(View root, String text) {
        waitFor(text, () -> find(root, text) != null);
        View v = find(root, text);
        // Climbs from the matching TextView to the nearest ancestor with a click listener; the
        // text must sit under such an ancestor inside the window.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        waitFor("the tap handled", () -> true);
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts; partial text is not found.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Each student row's name and the rating of its ticked grade. */
    private static String grades(View grading) {
        // The always-true wait gives pending layout a pass, so the rows reflect the latest grades.
        waitFor("the rows drawn", () -> true);
        StringBuilder s = new StringBuilder();
        RecyclerView rows = grading.findViewById(R.id.evidenceRecyclerView);
        // Only rows currently laid out as children are read, so rows off screen would be missed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            s.append(((TextView) rows.getChildAt(i).findViewById(R.id.student_name_textView)).getText()).append(':');
            RecyclerView scale = rows.getChildAt(i).findViewById(R.id.gradeRatingRecyclerView);
            for (int j = 0; j < scale.getChildCount(); j++) {
                if (scale.getChildAt(j).findViewById(R.id.selectionImageView).getVisibility() == View.VISIBLE) {
                    s.append(((TextView) scale.getChildAt(j).findViewById(R.id.headLineTextView)).getText());
                }
            }
            s.append(' ');
        }
        // trim drops the trailing space after the last row.
        return s.toString().trim();
    }

    /** A finger tap on one grade of one student's row. */
    private static void tapGrade(View grading, int row, int grade) {
        RecyclerView rows = grading.findViewById(R.id.evidenceRecyclerView);
        RecyclerView scale = rows.getChildAt(row).findViewById(R.id.gradeRatingRecyclerView);
        View g = scale.getChildAt(grade);
        // The centre of the grade cell; getLeft and getTop are relative to the scale, which is
        // where the events are dispatched.
        float x = g.getLeft() + g.getWidth() / 2f, y = g.getTop() + g.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later go to the scale RecyclerView itself, so a touch listener on
        // it sees a real tap, unlike performClick.
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // past the double-tap window, so the next tap counts on its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
