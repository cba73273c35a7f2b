/*
 * Robolectric tests of the parent's Report page. A parent signs in, opens a ward's
 * ParentDashboard, switches to its report and picks months from a spinner. Subject ratings are
 * read as counts of filled star images, a subject row expands into its topics, and a second tab
 * shows completion percentages. row() and stars() search the view tree for a visible list row and
 * read its five stars, returning null and -1 when the row is absent, so waitFor can poll them.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.parent.ParentDashboard;
import com.excel.kgteacherapp.parent.StudentListActivity;
import com.excel.kgteacherapp.teach.view.ReportFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class ReportTest extends AppTest {

    @Test
    public void twoMonthsOfOneWardShowTheirOwnReports() {
        View report = reportOfAarav();
        Spinner months = report.findViewById(R.id.spinner);
        // Three months are offered: index 0 is June, 1 is July and 2 is a month with no data.
        assertEquals(3, months.getAdapter().getCount());
        assertTrue(shows(months, "June 2024"));
        waitFor("June's report", () -> stars(row(report, "Language")) == 4);
        assertEquals(3, stars(row(report, "Numeracy")));
        assertEquals(2, stars(row(report, "Music")));

        // June's syllabus completion for class 11: 2 of 3 activities done, Cognitive 1 of 2
        TabLayout.Tab progressTab = ((TabLayout) report.findViewById(R.id.reportTabLayout)).getTabAt(1);
        assertTrue(shows(progressTab.view, "Progress Report"));
        progressTab.view.performClick();
        View progress = report.findViewById(R.id.progressReportRecyclerView);
        // Cognitive is 1 of 2 done, 50%; overall 2 of 3 is 66.7%, shown rounded as 67%.
        waitFor("June's completion", () -> shows(row(progress, "Cognitive"), "50%"));
        assertTrue(shows(report.findViewById(R.id.overAllCountTextview), "67%"));
        assertTrue(shows(row(progress, "Language"), "100%"));

        months.setSelection(1);
        waitFor("July's report", () -> stars(row(report, "Language")) == 5);
        assertEquals(4, stars(row(report, "Numeracy")));
        assertFalse(shows(report, "Shapes"));
        // Tapping a subject row expands it in place, and its topics then show as rows of their
        // own.
        row(report, "Numeracy").performClick();
        waitFor("Numeracy's topics", () -> row(report, "Shapes") != null);
        assertEquals(4, stars(row(report, "Counting")));
        assertEquals(5, stars(row(report, "Shapes")));
    }

    @Test
    public void monthWithNoDataShowsTheEmptyMessage() {
        View report = reportOfAarav();
        waitFor("June's report", () -> row(report, "Language") != null);

        ((Spinner) report.findViewById(R.id.spinner)).setSelection(2);
        waitFor("the empty message", () -> shows(report, "No report data available."));
        // With no data, both the report heading and the subject rows are hidden.
        assertFalse(shows(report, "Performance Report"));
        assertFalse(shows(report, "Language"));

        // the month chooser stays, so another month can still be picked
        assertTrue(shows(report, "August 2024"));
        ((Spinner) report.findViewById(R.id.spinner)).setSelection(1);
        waitFor("July's report", () -> stars(row(report, "Language")) == 5);
    }

    @Test
    public void recycledSubjectRowWithoutTopicsDoesNothingWhenTapped() {
        View report = reportOfAarav();
        waitFor("June's report", () -> row(report, "Language") != null);
        RecyclerView list = report.findViewById(R.id.performanceReportRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // one subject row shows Language, which has topics, and is then reused for Music, which has none
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertEquals(3, adapter.getItemCount());
    }

    /** The Report page of ParentDashboard for ward 201, reached as a parent. */
    private static View reportOfAarav() {
        // Same parent sign-in as the other parent tests.
        StudentListActivity wards = open(StudentListActivity.class, signIn("SUNKG", "parent1", "parent@123"));
        waitFor("the ward list", () -> row(wards.findViewById(R.id.studentListRecyclerView), "Aarav") != null);
        row(wards.findViewById(R.id.studentListRecyclerView), "Aarav").performClick();
        ParentDashboard dashboard = open(ParentDashboard.class, nextStarted(wards));
        dashboard.findViewById(R.id.report).performClick();
        View[] report = new View[1];
        waitFor("the months", () -> {
            // The report fragment appears only after the report button is tapped, so it is looked
            // up by type on each poll; a set spinner adapter marks the months as loaded.
            dashboard.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ReportFragment).forEach(f -> report[0] = f.getView());
            return report[0] != null && ((Spinner) report[0].findViewById(R.id.spinner)).getAdapter() != null;
        });
        return report[0];
    }

    /** The shown list row under the root that holds this text, or null. */
    private static View row(View root, String text) {
        // Hidden and gone subtrees are skipped, so a hidden row never matches and waits keep
        // polling.
        if (!(root instanceof ViewGroup) || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            // Inside a RecyclerView each direct child is a whole row, so the row is returned if
            // anything in it shows the text; elsewhere the search goes deeper, and the first match
            // in child order wins.
            View found = root instanceof RecyclerView ? (shows(child, text) ? child : null) : row(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many of the row's five stars are filled. */
    private static int stars(View row) {
        if (row == null) {
            return -1;
        }
        int[] ids = {R.id.ratingImageView1, R.id.ratingImageView2, R.id.ratingImageView3, R.id.ratingImageView4, R.id.ratingImageView5};
        int filled = 0;
        for (int id : ids) {
            ImageView star = row.findViewById(id);
            // Drawables from one resource share a ConstantState, so comparing it with a freshly
            // loaded ic_rated tells filled stars from empty ones; three filled images give 3.
            if (star.getDrawable().getConstantState() == star.getContext().getDrawable(R.drawable.ic_rated).getConstantState()) {
                filled++;
            }
        }
        return filled;
    }
}
