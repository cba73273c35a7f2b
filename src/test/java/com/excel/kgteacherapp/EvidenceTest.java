/*
 * Robolectric tests of the teacher app's evidence screens and the web-service classes behind them,
 * run against the in-process PortalServer and its JSON data. The tests list a ward's evidences
 * from an activity's detail page, open them in a viewer, refresh, upload picked files, and then
 * read back what the server stored and serves. The private helpers build on each other:
 * evidences() leads to upload(), and installGallery() must run before choose() or pick() so a
 * registered gallery can answer the pick request. storedEvidence() reads the server data under a
 * lock on PortalServer.class, the same lock the tests take when they add a record. The last few
 * tests call CommonDataService, WebServiceWrapper, its task manager and HttpsSSLSocketFactory
 * directly, with no screen involved.
 */
package com.excel.kgteacherapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;

import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.core.FilePicker;
import com.excel.kgteacherapp.parent.ExoAudioAndVideoPlayer;
import com.excel.kgteacherapp.teach.MyEvidencesActivity;
import com.excel.kgteacherapp.teach.view.FullScreenImagePage;
import com.excel.kgteacherapp.teach.view.UploadEvidenceActivity;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.HttpsSSLSocketFactory;
import com.excel.kgteacherapp.teach.web_service.Status;
import com.excel.kgteacherapp.teach.web_service.UploadDetails;
import com.excel.kgteacherapp.teach.web_service.WebServiceWrapper;
import com.excel.kgteacherapp.teach.web_service.data_service.DataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.LongSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import portalstub.PortalServer;

public class EvidenceTest extends AppTest {

    /** Taps Evidences on an activity's detail page and opens the list it starts, once it has arrived. */
    private static MyEvidencesActivity evidences(View detail) {
        detail.findViewById(R.id.evidence_button).performClick();
        // The detail view's context is cast to Activity because nextStarted reads what that
        // activity started. The new screen is then opened from that intent.
        MyEvidencesActivity screen = open(MyEvidencesActivity.class, nextStarted((Activity) detail.getContext()));
        // The list gets an adapter once it is set up, and the test takes that as the evidences
        // having arrived.
        waitFor("the evidences", () -> rows(screen).getAdapter() != null);
        return screen;
    }

    private static RecyclerView rows(Activity screen) {
        // One helper serves both screens, because the list and upload screens keep their lists
        // under different ids.
        return screen.findViewById(screen instanceof MyEvidencesActivity ? R.id.myEvidencesRecyclerView : R.id.evidence_recyclerView);
    }

    /** The row showing this name, once it is laid out. */
    private static View row(Activity screen, String name) {
        // A one-slot array lets the lambda hand the view back, since a captured local must be
        // effectively final.
        View[] found = new View[1];
        waitFor("the row " + name, () -> {
            RecyclerView list = rows(screen);
            // Only children that are laid out are searched. If several rows show the name, the
            // last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), name)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent view(MyEvidencesActivity screen, String name) {
        // The clock moves on two seconds before each tap. Taps the test makes back to back are
        // then spaced apart in app time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(screen, name).findViewById(R.id.viewTextView).performClick();
        return nextStarted(screen);
    }

    /** Opens the upload screen from My evidences, with storage access granted. */
    private static UploadEvidenceActivity upload(MyEvidencesActivity evidences) {
        // Storage access is granted to the application before the upload button is tapped, so the
        // screen starts with both permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        evidences.findViewById(R.id.uploadButtonInMyEvidences).performClick();
        return open(UploadEvidenceActivity.class, nextStarted(evidences));
    }

    /** A gallery app that answers the upload screen's requests for content of these kinds. */
    private static void installGallery(String... types) throws Exception {
        // No real gallery activity runs. The test answers the pick itself through receiveResult in
        // pick().
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String type : types) {
            filter.addDataType(type);
        }
        // The activity is added first, because the filter is attached to an activity the package
        // manager already knows.
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** Taps this option (0 video, 1 image, 2 audio) in the options on show and returns the screen it starts. */
    private static Intent choose(UploadEvidenceActivity upload, int option) {
        // The options are read from the newest dialog, so that dialog must be showing when this is
        // called.
        RecyclerView options = latestDialog().findViewById(R.id.create_content_pop_up_list);
        // findViewHolderForAdapterPosition returns null until that row is bound, so the click
        // waits for it.
        waitFor("the options", () -> options.findViewHolderForAdapterPosition(option) != null);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        return nextStarted(upload);
    }

    /** Picks this file in the gallery for this option, with the options shown again first unless asked not to. */
    private static void pick(UploadEvidenceActivity upload, int option, File file, boolean showOptions) {
        // Tests pass false right after upload(), when the options are expected to be on show
        // already.
        if (showOptions) {
            upload.findViewById(R.id.add_evidence_button).performClick();
        }
        Intent asked = choose(upload, option);
        shadowOf(upload).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The condition is always true, so this call only settles pending work and does not wait
        // for a particular state.
        waitFor("the pick", () -> true);
    }

    private static void tap(ListView list, String name) {
        // Items are matched by equality with the name, so folders must be given with their
        // trailing slash, as in "Pictures/". The row view is built fresh from the adapter, and its
        // position doubles as its id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("No " + name + " in the file list");
    }

    private static void answer(String text) {
        // The cast to AlertDialog fails if the newest dialog is some other kind.
        waitFor("the question " + text, () -> shows(latestDialog().getWindow().getDecorView(), text));
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the answer", () -> true);
    }

    private static File picture(File folder, String name) throws IOException {
        // The picture is a 64 by 48 image in one solid colour. PNG is lossless, so the quality
        // value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 160, 90));
        File file = new File(folder, name);
        // The folders are made before the stream opens, so nested targets such as external
        // Pictures can be written.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] story() throws IOException {
        // The bytes come from the classpath resource next to PortalServer, which lets a test
        // compare an upload against the original file.
        try (InputStream in = PortalServer.class.getResourceAsStream("/portalstub/media/story.mp4")) {
            return IOUtils.toByteArray(in);
        }
    }

    private static JsonObject storedEvidence(String fileName) {
        synchronized (PortalServer.class) {
            // This is a linear search by FileName that returns the first match, or null when no
            // evidence has that name.
            for (JsonElement e : PortalServer.data().getAsJsonArray("evidences")) {
                if (e.getAsJsonObject().get("FileName").getAsString().equals(fileName)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static byte[] served(JsonObject evidence) throws IOException {
        // The "media/" prefix is cut from FileURL and the rest goes to HomeTest.media. For
        // example, "media/story.mp4" becomes media("story.mp4"), the same URL the player intent is
        // checked against.
        try (InputStream in = new URL(HomeTest.media(evidence.get("FileURL").getAsString().substring("media/".length()))).openStream()) {
            return IOUtils.toByteArray(in);
        }
    }

    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Every event carries the same time t. The drag runs from y 10 to 600 in steps of 30,
        // which is 20 moves, and then lifts at 600.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600, 0));
        // The layout must be refreshing once the finger lifts, which shows the drag went far
        // enough to start a refresh.
        assertTrue(layout.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation is ended here as the last frame would end it.
        View spinner = layout.getChildAt(0) instanceof ImageView ? layout.getChildAt(0) : layout.getChildAt(1);
        // onAnimationEnd is protected in View, so it is reached by reflection with setAccessible.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
    }

    @Test
    public void myEvidencesListsTheWardsFilesOpensThemAndRefreshes() throws Exception {
        MyEvidencesActivity screen = evidences(HomeTest.detail(0));
        // Each row shows the file's type as an upper-case extension next to its name.
        assertTrue(shows(row(screen, "my painting"), "PNG"));
        assertTrue(shows(row(screen, "colour song"), "MP3"));

        Intent picture = view(screen, "my painting");
        assertEquals(FullScreenImagePage.class.getName(), picture.getComponent().getClassName());
        assertEquals(HomeTest.media("activity1.png"), picture.getStringExtra("EventImage"));
        assertFalse(open(FullScreenImagePage.class, picture).isFinishing());

        // The painting record is deep-copied so that changing the copy leaves the stored painting
        // as it was. The new Id, name, URL and type turn the copy into a video entry.
        JsonObject video = storedEvidence("my painting.png").deepCopy();
        video.addProperty("Id", "9");
        video.addProperty("FileName", "bedtime story.mp4");
        video.addProperty("FileURL", "media/story.mp4");
        video.addProperty("FileType", ".mp4");
        synchronized (PortalServer.class) {
            PortalServer.data().getAsJsonArray("evidences").add(video);
        }
        // The screen loaded its list before the video was added, so it shows the new row only
        // after a refresh.
        pullToRefresh(screen.findViewById(R.id.swipeRefreshLayout));
        Intent play = view(screen, "bedtime story");
        assertEquals(ExoAudioAndVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(HomeTest.media("story.mp4"), play.getStringExtra("LearningContentFileName"));
        assertEquals(View.VISIBLE, open(ExoAudioAndVideoPlayer.class, play).findViewById(R.id.exoplayer).getVisibility());

        // left, the screen stops listening
        String action = Constants.getBundleId(context()) + "MyEvidenceActivity";
        // This counts registered receivers whose filter holds the action built from the bundle id
        // plus "MyEvidenceActivity".
        LongSupplier listening = () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(action)).count();
        long before = listening.getAsLong();
        // A second instance is created, started, resumed and destroyed. The count must match the
        // one taken before, so anything that instance registered is gone after destroy.
        Robolectric.buildActivity(MyEvidencesActivity.class, screen.getIntent()).setup().destroy();
        assertEquals(before, listening.getAsLong());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs, where the picked photo is really decoded
    public void twoFilesOfOurOwnAreUploadedAndListedBack() throws Exception {
        File photo = picture(context().getFilesDir(), "garden.png");
        File walk = new File(context().getFilesDir(), "walk.mp4");
        FileUtils.writeByteArrayToFile(walk, story());
        installGallery("image/*", "video/*");
        View detail = HomeTest.detail(0);
        UploadEvidenceActivity upload = upload(evidences(detail));

        // The image option (1) is picked while the options are already on show, then the video
        // option (0) after showing them again.
        pick(upload, 1, photo, false);
        pick(upload, 0, walk, true);
        assertTrue(shows(row(upload, "garden"), "PNG"));
        assertTrue(shows(row(upload, "walk"), "MP4"));
        upload.findViewById(R.id.submit_button).performClick();
        // Submitting asks two questions in turn: a confirmation, and then the saved notice. The
        // screen finishes after the second one.
        answer("Upload the selected evidence?");
        answer("Evidence saved.");
        assertTrue(upload.isFinishing());

        JsonObject storedPhoto = storedEvidence("garden.png");
        // The stored photo must carry the student and skill ids checked here.
        assertEquals("201", storedPhoto.get("StudentId").getAsString());
        assertEquals("801", storedPhoto.get("SkillId").getAsString());
        byte[] sent = served(storedPhoto);
        // Only the first two bytes of the served photo are checked, while the video below is
        // compared byte for byte.
        assertEquals(0xFF, sent[0] & 0xFF);
        assertEquals(0xD8, sent[1] & 0xFF);
        assertArrayEquals(story(), served(storedEvidence("walk.mp4")));

        // Reopening from the same detail view loads the list again, and both uploads must now be
        // in it.
        MyEvidencesActivity again = evidences(detail);
        assertTrue(shows(row(again, "garden"), "PNG"));
        assertTrue(shows(row(again, "walk"), "MP4"));
    }

    @Test
    public void twoVideosOfOneNameFromTwoFoldersKeepTheirOwnContent() throws Exception {
        File park = new File(context().getFilesDir(), "park/walk.mp4");
        File beach = new File(context().getFilesDir(), "beach/walk.mp4");
        // Both files share the name walk.mp4 but sit in different folders with different bytes.
        FileUtils.writeByteArrayToFile(park, new byte[]{1, 2, 3});
        FileUtils.writeByteArrayToFile(beach, new byte[]{4, 5, 6});
        installGallery("video/*");
        UploadEvidenceActivity upload = upload(evidences(HomeTest.detail(0)));
        pick(upload, 0, park, false);
        pick(upload, 0, beach, true);
        // Two rows must stay, so the second pick does not replace the first despite the same name.
        waitFor("both videos listed", () -> rows(upload).getAdapter().getItemCount() == 2);
        upload.findViewById(R.id.submit_button).performClick();
        answer("Upload the selected evidence?");
        answer("Evidence saved.");
        JsonArray stored = PortalServer.data().getAsJsonArray("evidences");
        // The last two stored entries are matched in pick order: the park bytes first, then the
        // beach bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, served(stored.get(stored.size() - 2).getAsJsonObject()));
        assertArrayEquals(new byte[]{4, 5, 6}, served(stored.get(stored.size() - 1).getAsJsonObject()));
    }

    @Test
    public void filePickerBrowsesToAFileAndReturnsItsPath() throws Exception {
        // The picture is placed under external storage in Pictures, where the picker browses. No
        // gallery is installed in this test.
        File swing = picture(new File(Environment.getExternalStorageDirectory(), "Pictures"), "swing.png");
        UploadEvidenceActivity upload = upload(evidences(HomeTest.detail(0)));
        Intent asked = choose(upload, 1);
        // The image option is expected to start the app's own FilePicker here.
        assertEquals(FilePicker.class.getName(), asked.getComponent().getClassName());

        FilePicker picker = open(FilePicker.class, asked);
        // The picker's file list is the first child of its content view.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        tap(files, "Pictures/");
        tap(files, "swing.png");
        assertTrue(picker.isFinishing());
        // The picker finishes with the chosen file's absolute path under "file_path".
        assertEquals(swing.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("file_path"));

        // The picker's code and data are passed back to the upload screen, as the system would do
        // when the picker returns.
        shadowOf(upload).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(shows(row(upload, "swing"), "PNG"));
    }

    @Test
    public void uploadRefusesOtherTypesAnEmptyFileAndMoreThanTheMaximum() throws Exception {
        File folder = context().getFilesDir();
        File drawing = new File(folder, "drawing.gif");
        // A GIF header is enough for the type check to refuse the file with a toast before
        // anything is listed.
        FileUtils.writeByteArrayToFile(drawing, new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        File silence = new File(folder, "silence.mp3");
        // The empty MP3 is accepted into the list, and the refusal only comes from the server
        // after submit.
        FileUtils.writeByteArrayToFile(silence, new byte[0]);
        installGallery("image/*", "audio/*");
        UploadEvidenceActivity upload = upload(evidences(HomeTest.detail(0)));

        pick(upload, 1, drawing, false);
        assertEquals("File type not supported!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(upload).getAdapter().getItemCount());

        pick(upload, 2, silence, true);
        upload.findViewById(R.id.submit_button).performClick();
        answer("Upload the selected evidence?");
        waitFor("the refusal", () -> latestDialog() instanceof AlertDialog && shows(latestDialog().getWindow().getDecorView(), "Something went wrong"));
        ShadowAlertDialog refusal = shadowOf((AlertDialog) latestDialog());
        // The refusal dialog uses the app's info title and server_error message resources.
        assertEquals(context().getString(R.string.info), refusal.getTitle().toString());
        assertEquals(context().getString(R.string.server_error), refusal.getMessage().toString());
        latestDialog().dismiss();

        // The loop adds photos 2 up to the maximum, which is one fewer than the maximum. Together
        // with the MP3 still listed, the list is full. For example, with a maximum of 5, photos 2
        // to 5 give four rows plus the MP3.
        for (int i = 2; i <= Constants.maxEvidenceUploadCount; i++) {
            pick(upload, 1, picture(folder, "photo" + i + ".png"), true);
        }
        assertEquals(Constants.maxEvidenceUploadCount, rows(upload).getAdapter().getItemCount());
        // One more tap on add shows the limit message instead of the options.
        upload.findViewById(R.id.add_evidence_button).performClick();
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "Reached maximum no. of files"));
    }

    @Test
    public void aJsonBodyIsSentOnTheStringPathWithAndWithoutCallbackData() throws Exception {
        JSONObject body = new JSONObject().put("SchoolId", "1").put("StudentId", "201");
        // The constructor with three arguments and the one with four, given null, are both used.
        // The second call also passes an empty map as a fifth argument.
        new CommonDataService(context(), "plain", "GetEvidences").volleyFetchData(RESPONSE_TYPE.STRING, Request.Method.POST, WebServicesURL.SERVICE_GET_EVIDENCES, body);
        new CommonDataService(context(), "withCallback", "GetEvidences", null).volleyFetchData(RESPONSE_TYPE.STRING, Request.Method.POST, WebServicesURL.SERVICE_GET_EVIDENCES, body, new HashMap<>());
        for (String action : new String[]{"plain", "withCallback"}) {
            // Each service broadcasts on its own action and puts the response text under the
            // "GetEvidences" key.
            waitFor("the evidences on " + action, () -> broadcast(action) != null);
            assertTrue(broadcast(action).getStringExtra("GetEvidences").contains("my painting.png"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoUploadTheServerRefusesIsBroadcastAsFailure() throws Exception {
        File photo = picture(context().getFilesDir(), "refused.png");
        // The upload targets a path the server does not have, and the broadcast must report
        // DataService.FAILURE under the "Upload" key.
        new CommonDataService(context(), "upload", "Upload").uploadImage(PortalServer.start() + "api/sims/NoSuchUpload?x=1", new UploadDetails(photo, "refused.png"));
        assertEquals(DataService.FAILURE, broadcast("upload").getStringExtra("Upload"));
    }

    @Test
    public void theWrapperSkipsAnEmptyFileReportsAMissingOneAndSendsTheHeadersItIsGiven() throws Exception {
        List<String> sent = new ArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Each request is recorded as its URI plus its Authorization header.
            sent.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization"));
            // -1 sends status 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files";
            WebServiceWrapper wrapper = new WebServiceWrapper(new Handler(Looper.getMainLooper()), false);
            File empty = new File(context().getFilesDir(), "empty.bin");
            FileUtils.writeByteArrayToFile(empty, new byte[0]);
            // The empty file gives no exception. The final list of one request also shows nothing
            // reached the server for it.
            assertNull(wrapper.fetchDataSynch(wrapper.new FileWebServiceRequest(url, WebServiceWrapper.RequestMethod.POST,
                    WebServiceWrapper.RequestProtocol.REST, null, null, null, null, empty.getPath(), "101")).Ex);

            // A path to a file that does not exist gives a non-null exception, and no request is
            // recorded.
            assertNotNull(wrapper.fetchDataSynch(wrapper.new StreamedFileWebServiceRequest(url, WebServiceWrapper.RequestMethod.POST,
                    WebServiceWrapper.RequestProtocol.REST, null, null, null, new File(context().getFilesDir(), "gone.bin").getPath())).Ex);

            wrapper.fetchDataSynch(wrapper.new ImageWebServiceRequest(url, Collections.singletonMap("Authorization", "Bearer t1"),
                    new File(context().getFilesDir(), "down.png")));
            // Exactly one request arrived, the image request, and it carried the header it was
            // given.
            assertEquals(Collections.singletonList("/files Bearer t1"), sent);
        } finally {
            // The server is stopped even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }

    @Test
    public void untaggedFetchesEachGetTheirOwnKey() {
        // The manager is a shared singleton, so every task started here is removed at the end so
        // none stays registered after this test.
        WebServiceWrapper.WebServiceAsyncTaskManager tasks = WebServiceWrapper.WebServiceAsyncTaskManager.getInstance();
        List<AsyncTask<Void, Void, Void>> started = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            started.add(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }
            });
        }
        // The first two tasks start with a null tag, so a null tag does not make a second untagged
        // task collide with the first.
        assertEquals(Status.STARTED, tasks.startTask(started.get(0), null, true));
        assertEquals(Status.STARTED, tasks.startTask(started.get(1), null, true));
        tasks.removeTask(started.get(0));
        // After the first task is removed, a third untagged task still starts.
        assertEquals(Status.STARTED, tasks.startTask(started.get(2), null, true));
        started.forEach(tasks::removeTask);
    }

    @Test
    public void aFailedFirstHttpsConnectionIsTriedAgainLater() throws Exception {
        // Nothing listens on port 1 of the loopback address. The factory returns null for this
        // failed first connection.
        assertNull(HttpsSSLSocketFactory.getSSLSocketFactory(context(), (HttpsURLConnection) new URL("https://127.0.0.1:1/").openConnection()));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keystore makes the factory use the JVM's default trust store.
        trust.init((KeyStore) null);
        Certificate[] issuers = ((X509TrustManager) trust.getTrustManagers()[0]).getAcceptedIssuers();
        // A later call given one accepted issuer from the default trust store gets a factory, so
        // the earlier failure does not stick.
        assertNotNull(HttpsSSLSocketFactory.getSSLSocketFactory(context(), Arrays.copyOf(issuers, 1)));
    }

    private static Intent broadcast(String action) {
        // Broadcasts are scanned in the order they were sent. The first one with the action wins,
        // or null comes back when none has it.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }
}
