/*
 * Robolectric tests of the weekly assess pager and the filter screen, run against PortalServer's
 * seeded weeks w1 and w2. Each test first clears DatabaseManager's static instance. showAssess
 * then mounts AssessPagerFragment in a plain activity and waits until the week label reads Week1.
 * page finds a week's child fragment once its grid has rows. The tests check which activities each
 * week lists, complete one through its row's popup, and confirm that a newly mounted pager shows
 * the stored completion.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.database.DatabaseManager;
import com.excel.kgteacherapp.database.entity.DatabaseAsyncOperation;
import com.excel.kgteacherapp.database.entity.DatabaseOperationsEntity;
import com.excel.kgteacherapp.teach.view.AssessPagerFragment;
import com.excel.kgteacherapp.teach.view.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AssessTest extends AppTest {

    @Before
    public void freshDatabase() throws Exception {
        // Clears the static dbManager field through reflection, so this test does not reuse the
        // previous test's instance.
        Field manager = DatabaseManager.class.getDeclaredField("dbManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** Nothing in the app hosts the assess pager: added the way a dashboard tab's pager adds its shown page. */
    private static AssessPagerFragment showAssess() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AssessPagerFragment assess = new AssessPagerFragment();
        assess.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, assess).commitNow();
        TextView week = assess.getView().findViewById(R.id.assess_week_textView);
        // The check uses equals rather than shows, so only an exact Week1 label ends the wait.
        waitFor("the seeded weeks", () -> week.getText().toString().equals("Week1"));
        return assess;
    }

    /** The page of one week, once its grid has rows. */
    private static View page(AssessPagerFragment assess, String weekId) {
        // Each week is its own child fragment of the assess pager, told apart by its AssessWeekId
        // argument.
        for (Fragment f : assess.getChildFragmentManager().getFragments()) {
            RecyclerView grid = f.getView() == null ? null : f.getView().findViewById(R.id.assess_recycler_grid);
            // A page whose grid has no rows yet counts as not ready, so a waitFor calling this
            // keeps polling until rows are bound.
            if (grid != null && grid.getChildCount() > 0 && weekId.equals(f.getArguments().getString("AssessWeekId"))) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void assessShowsEachWeeksAssessedActivitiesAndStoresCompletion() throws Exception {
        // The first mount loads the seeded weeks before any activity is marked.
        showAssess();
        // Nothing in the app marks an activity assessed yet: done here through its own operation.
        for (String activityId : new String[]{"a1", "a10"}) {
            DatabaseOperationsEntity mark = new DatabaseOperationsEntity();
            mark.activityId = activityId;
            // get() blocks until the async update finishes, so the second mount sees both marks.
            new DatabaseAsyncOperation(context(), mark, "assessed", "update_activity_assess_status", "").execute().get();
        }
        AssessPagerFragment assess = showAssess();
        waitFor("both weeks' pages", () -> page(assess, "w1") != null && page(assess, "w2") != null);
        View week1 = page(assess, "w1");
        View week2 = page(assess, "w2");
        // The counter reads 0/1 before the popup's complete action and 1/1 after it; each marked
        // activity shows only on its own week's page.
        assertTrue(shows(week1, "Scissor Jumps") && shows(week1, "0/1"));
        assertFalse(shows(week1, "Colouring - Tools of Personal Hygiene"));
        assertTrue(shows(week2, "Colouring - Tools of Personal Hygiene"));
        assertFalse(shows(week2, "Scissor Jumps"));

        // The more icon opens a popup window, and the application shadow's latest popup holds the
        // complete option.
        week1.findViewById(R.id.more_imageView).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.complete_pop_up_text).performClick();
        // The count on the shown page changes at once, before the write is confirmed.
        assertTrue(shows(week1, "1/1"));
        // A broadcast carrying the operationType extra update_activity_completion_status is taken
        // as the sign that the completion was written.
        waitFor("the completion stored", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "update_activity_completion_status".equals(i.getStringExtra("operationType"))));

        // A newly mounted pager reads the stored state, so 1/1 here shows the completion
        // persisted; its row shows the completed icon and hides the more icon.
        AssessPagerFragment again = showAssess();
        waitFor("the week reloaded", () -> page(again, "w1") != null);
        View reloaded = page(again, "w1");
        assertTrue(shows(reloaded, "1/1"));
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.completed_imageView).getVisibility());
        assertEquals(View.GONE, reloaded.findViewById(R.id.more_imageView).getVisibility());
    }

    @Test
    public void theWeekOnShowStaysWhenTheTabIsShownAgain() {
        AssessPagerFragment assess = showAssess();
        TextView week = assess.getView().findViewById(R.id.assess_week_textView);
        // The next arrow moves the label from Week1 to Week2.
        assess.getView().findViewById(R.id.assess_next_imageView).performClick();
        assertEquals("Week2", week.getText().toString());
        // Hiding and then showing the hint copies a tab being switched away and back.
        assess.setUserVisibleHint(false);
        assess.setUserVisibleHint(true);
        // No condition marks a reload as done, so the test lets one real second pass for any
        // reload before checking that the label stayed Week2.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("a reload's time", () -> System.currentTimeMillis() > settled);
        assertEquals("Week2", week.getText().toString());
    }

    @Test
    public void filterOffersTheWeeksSkillsAndClasses() {
        // showAssess runs first, so the weeks are loaded before the filter screen opens for w1.
        showAssess();
        FilterActivity filter = open(FilterActivity.class,
                new Intent(context(), FilterActivity.class).putExtra("WeekId", "w1"));
        RecyclerView classes = filter.findViewById(R.id.main_filterRecyclerView);
        RecyclerView skills = filter.findViewById(R.id.subFilterRecyclerView);
        waitFor("the week's skills", () -> shows(skills, "Gross Motor Development") && shows(classes, "UKG"));
        assertTrue(shows(skills, "Creative / Aesthetic Development"));
        // A skill that the other checks show is offered elsewhere is absent for w1, so the list is
        // limited to that week.
        assertFalse(shows(skills, "Fine Motor Development"));

        // Choosing the second class, which has no skills for this week, hides the skill list and
        // shows the empty message.
        classes.getChildAt(1).performClick();
        assertTrue(shows(filter.findViewById(R.id.subFilterView), "No data found."));
        assertEquals(View.GONE, skills.getVisibility());
        // bound again, the rows keep the highlight on the chosen class alone
        classes.getAdapter().notifyDataSetChanged();
        // hasPendingAdapterUpdates turns false once the rebind has been laid out.
        waitFor("the rows bound again", () -> !classes.hasPendingAdapterUpdates());
        // The chosen class at index 1 is white and the other row gray, so the highlight follows
        // the selection rather than the row's position.
        assertEquals(context().getColor(R.color.colorLightGray), ((ColorDrawable) classes.getChildAt(0).getBackground()).getColor());
        assertEquals(context().getColor(R.color.whiteColor), ((ColorDrawable) classes.getChildAt(1).getBackground()).getColor());
        classes.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, skills.getVisibility());

        // Taps the third skill's container; the tick must appear on that row while row 0 stays
        // unticked.
        skills.getChildAt(2).findViewById(R.id.sub_filter_container).performClick();
        waitFor("the tick", () -> skills.getChildAt(2).findViewById(R.id.selected_imageView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, skills.getChildAt(0).findViewById(R.id.selected_imageView).getVisibility());
    }
}
