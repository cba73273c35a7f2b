/*
 * Robolectric tests of the parent side of the app, run against PortalServer. A test signs in as a
 * parent, picks a ward from the ward list and moves between weeks on the ParentDashboard pager. It
 * then opens an activity's detail and its learning content, and drives the ExoAudioAndVideoPlayer
 * and VideoActivity screens. The helpers form one path: wards() opens the list, visit() taps a
 * ward and builds its dashboard, week() finds the page on show, detail() taps an activity card and
 * content() taps a content row and returns the Intent it started. Loads are asynchronous, so every
 * read is guarded by a waitFor, and some tests reach private player and handler fields by
 * reflection.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.excel.kgteacherapp.core.CustomProgressBar;
import com.excel.kgteacherapp.parent.ExoAudioAndVideoPlayer;
import com.excel.kgteacherapp.parent.ParentDashboard;
import com.excel.kgteacherapp.parent.StudentListActivity;
import com.excel.kgteacherapp.teach.MyEvidencesActivity;
import com.excel.kgteacherapp.teach.data_classes.ActivitySkill;
import com.excel.kgteacherapp.teach.view.FullScreenImagePage;
import com.excel.kgteacherapp.teach.view.LearningContentWebViewActivity;
import com.excel.kgteacherapp.teach.view.TeachDetailFragment;
import com.excel.kgteacherapp.teach.view.TeachPagerFragment;
import com.excel.kgteacherapp.teach.view.VideoActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.time.Duration;

import portalstub.PortalServer;

public class HomeTest extends AppTest {

    /** Where the stand-in serves this media file. */
    static String media(String name) {
        // Builds the expected URL from the base address that PortalServer.start() returns. It
        // swaps the LearnActivKG/ segment for media/ and appends the file name, so expected URLs
        // share whatever host and path the server reports.
        return PortalServer.start().replace("LearnActivKG/", "media/") + name;
    }

    private static StudentListActivity wards() {
        // Every call signs in afresh and starts a new StudentListActivity, using the intent that
        // signIn returns as the launch intent.
        return open(StudentListActivity.class, signIn("SUNKG", "parent1", "parent@123"));
    }

    /** Taps the ward on the ward list and opens the dashboard it starts, once its weeks are shown. */
    private static ActivityController<ParentDashboard> visit(StudentListActivity list, int ward) {
        RecyclerView wards = list.findViewById(R.id.studentListRecyclerView);
        // The ward rows are bound after the list loads, so the view holder at this position stays
        // null until then; clicking too early would throw a NullPointerException.
        waitFor("the wards", () -> wards.findViewHolderForAdapterPosition(ward) != null);
        wards.findViewHolderForAdapterPosition(ward).itemView.performClick();
        // The click only records a start request. nextStarted hands back that intent, and the
        // dashboard is built and set up from it by hand, because Robolectric does not launch
        // started activities by itself.
        ActivityController<ParentDashboard> home = Robolectric.buildActivity(ParentDashboard.class, nextStarted(list)).setup();
        // A non-null adapter on the ViewPager marks the weeks as loaded; the callers read week
        // labels straight after this returns.
        waitFor("the weeks", () -> ((ViewPager) weeks(home.get()).findViewById(R.id.view_pager)).getAdapter() != null);
        return home;
    }

    private static View weeks(ParentDashboard home) {
        // The weeks screen is the TeachPagerFragment placed in mainFrameLayout. The cast throws if
        // another fragment, such as the detail page, has replaced it there.
        return ((TeachPagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout)).getView();
    }

    /** The activities of the week on show, once they have arrived. */
    private static View week(ParentDashboard home) {
        TeachPagerFragment pager = (TeachPagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
        // One-element array, so the lambda can pass out the page it finds.
        View[] shown = new View[1];
        waitFor("the week's activities", () -> {
            for (Fragment page : pager.getChildFragmentManager().getFragments()) {
                // The pager's child fragments include neighbour pages kept alive off screen.
                // getUserVisibleHint singles out the page on show, and the grid adapter check
                // waits for its cards; if several pages matched, the last one in the list would
                // win.
                if (page.getUserVisibleHint() && ((RecyclerView) page.getView().findViewById(R.id.recycler_grid)).getAdapter() != null) {
                    shown[0] = page.getView();
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Opens the activity at this place in the first week of the first ward, once its skill is shown. */
    static View detail(int activity) {
        // Always the first ward, position 0, reached through a fresh sign-in, so each call walks
        // the whole path from the ward list.
        return detail(visit(wards(), 0).get(), activity);
    }

    private static View detail(ParentDashboard home, int activity) {
        RecyclerView cards = week(home).findViewById(R.id.recycler_grid);
        // Scrolling first makes the RecyclerView create a holder for cards beyond the first
        // screenful, which findViewHolderForAdapterPosition needs.
        cards.scrollToPosition(activity);
        waitFor("the activity cards", () -> cards.findViewHolderForAdapterPosition(activity) != null);
        cards.findViewHolderForAdapterPosition(activity).itemView.performClick();
        // Two things must both hold: mainFrameLayout now holds a TeachDetailFragment, and its
        // evidence button has become visible, which here marks the skill as loaded.
        waitFor("the activity's skill", () -> home.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) instanceof TeachDetailFragment
                && home.findViewById(R.id.evidence_button).getVisibility() == View.VISIBLE);
        return home.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout).getView();
    }

    /** Taps the learning content at this place on the detail page and returns the screen it starts. */
    private static Intent content(View detail, int item) {
        RecyclerView list = detail.findViewById(R.id.learning_content_recyclerView);
        waitFor("the learning content", () -> list.findViewHolderForAdapterPosition(item) != null);
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        // The detail fragment's context is its host activity, which is where Robolectric records
        // the started intent.
        return nextStarted((android.app.Activity) detail.getContext());
    }

    /** Drags the resting pager by hand, slowly, to the next page. */
    private static void swipeToNext(ViewPager pager) {
        // Six steps of a tenth of the pager width move it 60% of a page to the left; with a 480 px
        // pager that is 48 px a step and 288 px in all. The 100 ms clock advances give the drag a
        // timeline, and endFakeDrag then settles on the next page.
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            pager.fakeDragBy(-pager.getWidth() * 0.1f);
        }
        pager.endFakeDrag();
        // The condition is always true; the call is used only for waitFor's pass over pending
        // work, so the page change completes before the week label is read.
        waitFor("the swipe", () -> true);
    }

    private static void leave(ActivityController<ParentDashboard> home) {
        // Back on the dashboard must finish it, not just pop a fragment. After the assertion the
        // controller takes the finished activity through pause, stop and destroy, as the system
        // would.
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawn(View image) {
        // Compares icons by the resource id that Robolectric's drawable shadow recorded, so it
        // only works for drawables loaded from a resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's runtime class, not its superclasses, and
        // setAccessible opens private fields such as audioExoPlayer or mListener.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Sets the music volume and tells observers, as the system does when the volume keys are pressed. */
    private static float setMusicVolume(int level) {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        // Notifies observers of Settings.System.CONTENT_URI. The null observer argument means none
        // is skipped, so a player screen watching that URI picks up the new level.
        context().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        waitFor("the volume change", () -> true);
        // The expected player volume is the level as a fraction of the music stream's maximum;
        // level 5 of a maximum of 15 would give 0.333.
        return (float) level / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private static void waitUntilReady(SimpleExoPlayer player) {
        // Preparing media from the server is asynchronous, and ExoPlayer reports no real duration
        // until it reaches STATE_READY, so duration and seek checks wait for it.
        waitFor("the player to be ready", () -> player.getPlaybackState() == Player.STATE_READY);
    }

    private static boolean usedAfterRelease() {
        // Looks through every log line so far for Android's "dead thread" warning, which Handler
        // logs when a message is sent to a looper that has quit, as happens when a released player
        // is still posted to.
        return ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.msg).contains("dead thread"));
    }

    @Test
    public void weeksMoveByArrowAndSwipeAndEachWardGetsItsWeekBack() {
        // One ward list serves all three visits, so switching wards is checked within a single
        // signed-in session.
        StudentListActivity list = wards();
        ActivityController<ParentDashboard> first = visit(list, 0);
        View weeks = weeks(first.get());
        ViewPager pager = weeks.findViewById(R.id.view_pager);
        assertEquals("Week 1", text(weeks, R.id.week_textView));
        // On the first week the previous arrow is gone rather than just disabled.
        assertEquals(View.GONE, weeks.findViewById(R.id.previous_imageView).getVisibility());

        swipeToNext(pager);
        assertEquals("Week 2", text(weeks, R.id.week_textView));
        weeks.findViewById(R.id.next_imageView).performClick();
        assertEquals("Week 3", text(weeks, R.id.week_textView));
        // Week 3 is the last week served for this ward, so the next arrow disappears there.
        assertEquals(View.GONE, weeks.findViewById(R.id.next_imageView).getVisibility());
        weeks.findViewById(R.id.previous_imageView).performClick();
        assertEquals("Week 2", text(weeks, R.id.week_textView));
        leave(first);

        // The second ward opens at Week 1, untouched by the first ward's position.
        ActivityController<ParentDashboard> second = visit(list, 1);
        assertEquals("Week 1", text(weeks(second.get()), R.id.week_textView));
        leave(second);

        // Returning to the first ward brings back Week 2, where it was left, and the page shown is
        // that week's content, not Week 1's.
        ParentDashboard again = visit(list, 0).get();
        assertEquals("Week 2", text(weeks(again), R.id.week_textView));
        assertTrue(shows(week(again), "Story Circle"));
    }

    @Test
    public void recreatedDashboardKeepsOneWeeksPage() {
        ActivityController<ParentDashboard> home = visit(wards(), 0);
        // recreate() tears down and rebuilds the activity as a configuration change does. The
        // restored fragment manager must not gain a second TeachPagerFragment, and the back stack
        // must still hold one entry.
        home.recreate();
        waitFor("the weeks again", () -> ((ViewPager) weeks(home.get()).findViewById(R.id.view_pager)).getAdapter() != null);
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TeachPagerFragment).count());
        assertEquals(1, home.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Week 1", text(weeks(home.get()), R.id.week_textView));
    }

    @Test
    public void refreshThatFindsNoWeeksEmptiesThePager() throws Exception {
        View weeks = weeks(visit(wards(), 0).get());
        // The served weeks are replaced by an empty array before the refresh runs. The refresh
        // listener is then taken from SwipeRefreshLayout's private mListener and called directly,
        // the same callback a pull gesture fires.
        PortalServer.data().add("weeks", new JsonArray());
        ((SwipeRefreshLayout.OnRefreshListener) field(weeks.findViewById(R.id.weekRefreshLayout), "mListener")).onRefresh();
        waitFor("the empty week message", () -> weeks.findViewById(R.id.noWeekDataTextView).getVisibility() == View.VISIBLE);
        // The always-true wait lets a layout pass run, so the pager's child views reflect the
        // empty adapter before they are counted.
        waitFor("a layout", () -> true);
        assertEquals(0, ((ViewPager) weeks.findViewById(R.id.view_pager)).getChildCount());
    }

    @Test
    public void eachWeekShowsItsActivitiesWithCompletedOverTotal() {
        ParentDashboard home = visit(wards(), 0).get();
        View week = week(home);
        assertTrue(shows(week, "Colour Sorting"));
        // Completed count and total sit in two TextViews; joined they read 2/3, so the total view
        // carries its own slash.
        assertEquals("2/3", text(week, R.id.activity_completion_value_textView) + text(week, R.id.activityTotaltextView));
        CustomProgressBar bar = week.findViewById(R.id.custom_progressbar);
        // The expected primary width is measured width × (2/3 × 100) / 100, cast to int; a 300 px
        // bar gives about 200 px, truncated toward zero. Measured width must be positive first, or
        // the comparison is meaningless.
        waitFor("the progress bar", () -> bar.getMeasuredWidth() > 0
                && bar.primaryView.getLayoutParams().width == (int) (bar.getMeasuredWidth() * (2 * 1.0 / 3 * 100) / 100.0));
        // Passing the bar's own width twice with "100" must stretch the primary view across the
        // whole bar once it is laid out.
        bar.setProgressWidth(bar.getMeasuredWidth(), bar.getMeasuredWidth(), "100");
        waitFor("the full bar", () -> bar.primaryView.getWidth() == bar.getWidth());

        // The next arrow moves to week 2, whose activities and 1/2 count differ from week 1's.
        weeks(home).findViewById(R.id.next_imageView).performClick();
        week = week(home);
        assertTrue(shows(week, "Story Circle"));
        assertEquals("1/2", text(week, R.id.activity_completion_value_textView) + text(week, R.id.activityTotaltextView));
    }

    @Test
    public void activityDetailShowsTheSkillAndOpensEachContentInItsScreen() {
        // Activity 0 of the first week; its detail shows the title, skill description, skill type,
        // activity text and four learning items by their display names.
        View detail = detail(0);
        assertTrue(shows(detail, "Colour Sorting") && shows(detail, "Sorts objects by colour and shape")
                && shows(detail, "Observing, matching, sorting") && shows(detail, "Children sort coloured blocks"));
        assertTrue(shows(detail, "Colour story.mp4") && shows(detail, "Colours around us.html")
                && shows(detail, "Colour card.png") && shows(detail, "Yellow chart.jpg"));

        // Item 0 is an .mp4 and opens ExoAudioAndVideoPlayer. The served file URL travels in the
        // LearningContentFileName extra and differs from the name shown in the list.
        Intent video = content(detail, 0);
        assertEquals(ExoAudioAndVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(media("story.mp4"), video.getStringExtra("LearningContentFileName"));

        // The .html item opens the WebView screen, which must load the served page's URL.
        Intent page = content(detail, 1);
        assertEquals(LearningContentWebViewActivity.class.getName(), page.getComponent().getClassName());
        WebView web = open(LearningContentWebViewActivity.class, page).findViewById(R.id.learning_content_webView);
        assertEquals(media("lesson.html"), shadowOf(web).getLastLoadedUrl());

        // Item 3, a .jpg, goes to FullScreenImagePage with its URL under EventImage; item 2 is not
        // opened here.
        Intent image = content(detail, 3);
        assertEquals(FullScreenImagePage.class.getName(), image.getComponent().getClassName());
        assertEquals(media("chart.jpg"), image.getStringExtra("EventImage"));
        // The image screen must still be running after creation.
        assertFalse(open(FullScreenImagePage.class, image).isFinishing());

        // The evidence button hands the current ActivitySkill to MyEvidencesActivity as a
        // Parcelable under skillsList; its ids tie it to skill 801 of activity 401.
        detail.findViewById(R.id.evidence_button).performClick();
        Intent evidences = nextStarted((android.app.Activity) detail.getContext());
        assertEquals(MyEvidencesActivity.class.getName(), evidences.getComponent().getClassName());
        ActivitySkill skill = evidences.getParcelableExtra("skillsList");
        assertEquals("801", skill.SkillId);
        assertEquals("401", skill.ActivityId);
    }

    @Test
    public void audioPlayerPlaysPausesSeeksAndFollowsTheVolume() throws Exception {
        // The first item of activity 1 is an .mp3, so the screen shows its audio layout and plays
        // through the private audioExoPlayer.
        Intent rhyme = content(detail(1), 0);
        ExoAudioAndVideoPlayer screen = open(ExoAudioAndVideoPlayer.class, rhyme);
        SimpleExoPlayer player = (SimpleExoPlayer) field(screen, "audioExoPlayer");
        assertEquals(Uri.parse(media("rhyme.mp3")), player.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audioLayout).getVisibility());
        waitUntilReady(player);
        long length = player.getDuration();
        // The end label is "/mm:ss" of the duration in milliseconds; 95000 ms gives 95000/60000 =
        // 1 and 95000/1000 % 60 = 35, so "/01:35".
        assertEquals(String.format("/%02d:%02d", length / 60000, length / 1000 % 60), text(screen.findViewById(R.id.audioLayout), R.id.player_end_time));
        SeekBar seekBar = screen.findViewById(R.id.mediacontroller_progress);
        // The seek bar counts whole seconds, so its maximum is the duration divided by 1000.
        assertEquals(length / 1000, seekBar.getMax());
        assertTrue(player.getPlayWhenReady());

        screen.findViewById(R.id.btnPlay).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play_small, drawn(screen.findViewById(R.id.btnPlay)));
        // The listener is called as a user drag to 1; since the bar counts seconds, the player
        // seeks to 1000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1, true);
        assertEquals(1000, player.getCurrentPosition());
        screen.findViewById(R.id.btnPlay).performClick();
        assertTrue(player.getPlayWhenReady());

        // The player's volume must match the stream fraction that setMusicVolume returns, within
        // 0.001; dropping the stream to 0 then also swaps the icon to volume-off.
        assertEquals(setMusicVolume(5), player.getVolume(), 0.001f);
        setMusicVolume(0);
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(R.drawable.ic_volume_off, drawn(screen.findViewById(R.id.audiovolumeImageView)));

        // Back must finish the screen and release the player, leaving it IDLE, with no message
        // then sent to its stopped thread.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertFalse(usedAfterRelease());
    }

    @Test
    public void audioPlayerPlaysAgainAfterTheAppReturnsAndStopsItsClockWhenLeft() throws Exception {
        ActivityController<ExoAudioAndVideoPlayer> screen = Robolectric.buildActivity(ExoAudioAndVideoPlayer.class, content(detail(1), 0)).setup();
        SimpleExoPlayer player = (SimpleExoPlayer) field(screen.get(), "audioExoPlayer");
        waitUntilReady(player);
        // Pause, stop, restart and resume imitate leaving the app and coming back; playback must
        // stay paused until the play button is tapped again.
        screen.pause().stop().restart().resume();
        assertFalse(player.getPlayWhenReady());
        screen.get().findViewById(R.id.btnPlay).performClick();
        assertTrue(player.getPlayWhenReady());

        // The position clock is a Runnable posted on a private Handler; both are fetched before
        // leaving so the test can check afterwards that it is no longer queued.
        Handler handler = (Handler) field(screen.get(), "handler");
        Runnable clock = (Runnable) field(screen.get(), "runnable");
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        waitFor("the clock to stop", () -> !handler.hasCallbacks(clock));
    }

    @Test
    public void playerClosesOnBackWhenTheNameHasNoKnownExtension() {
        // The name's upper-case extension is not taken as a known media type; even so, back must
        // still finish the screen.
        Intent clip = new Intent(context(), ExoAudioAndVideoPlayer.class).putExtra("LearningContentFileName", media("STORY.MP4"));
        ExoAudioAndVideoPlayer screen = open(ExoAudioAndVideoPlayer.class, clip);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoPlayerPlaysMutesAndLeavesFullScreenOnBack() {
        Intent story = content(detail(0), 0);
        ExoAudioAndVideoPlayer screen = open(ExoAudioAndVideoPlayer.class, story);
        // For video the player is reached through the PlayerView rather than a private field.
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) screen.findViewById(R.id.exoplayer)).getPlayer();
        assertEquals(Uri.parse(media("story.mp4")), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());
        waitUntilReady(player);

        // Each tap on muteVolume flips between 0 and full volume 1.
        screen.findViewById(R.id.muteVolume).performClick();
        assertEquals(0f, player.getVolume(), 0f);
        screen.findViewById(R.id.muteVolume).performClick();
        assertEquals(1f, player.getVolume(), 0f);
        // After unmuting, a system volume change still drives the player, here to level 10 over
        // the stream maximum.
        assertEquals(setMusicVolume(10), player.getVolume(), 0.001f);

        // enlarge requests landscape and swaps the normal toolbar for the player's own. The back
        // arrow in that toolbar returns to portrait without finishing, and only the later back
        // press finishes and releases the player.
        screen.findViewById(R.id.enlarge).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exoplayertoolbar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        screen.findViewById(R.id.backExoPlayerimageView).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar).getVisibility());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertFalse(usedAfterRelease());
    }

    @Test
    public void videoActivityPlaysItsPathAndPauses() {
        // VideoActivity takes its URL from the VideoPath extra and is already playing once
        // created.
        VideoActivity screen = open(VideoActivity.class, new Intent(context(), VideoActivity.class).putExtra("VideoPath", media("story.mp4")));
        VideoView video = screen.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(media("story.mp4"), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        screen.findViewById(R.id.playPauseButton).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(R.drawable.ic_ic_play, drawn(screen.findViewById(R.id.playPauseButton)));
        screen.findViewById(R.id.playPauseButton).performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void videoActivityResumesWhereTheUserSkippedAndStopsPollingWhenClosed() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent(context(), VideoActivity.class).putExtra("VideoPath", media("story.mp4"))).setup();
        VideoActivity screen = controller.get();
        VideoView video = screen.findViewById(R.id.videoView);
        // Seek to 30 s, pause, skip back, play: the video resumes at 20000 ms, so one skip back
        // moves 10 s.
        video.seekTo(30000);
        screen.findViewById(R.id.playPauseButton).performClick();
        screen.findViewById(R.id.seekBackwardButton).performClick();
        screen.findViewById(R.id.playPauseButton).performClick();
        assertEquals(20000, video.getCurrentPosition());

        // After destroy, updateTimeTask must no longer be queued on mHandler, so the position
        // polling ends with the screen.
        controller.pause().stop().destroy();
        assertFalse(((android.os.Handler) field(screen, "mHandler")).hasCallbacks((Runnable) field(screen, "updateTimeTask")));
    }
}
