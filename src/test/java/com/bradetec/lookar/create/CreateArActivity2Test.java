/*
 * Robolectric tests for the four-step create flow, whose current step is the fragment in
 * R.id.content. Step 0 chooses local create, step 1 takes a resource (gallery image, recorded
 * video, gallery video or library entry), step 2 a target image, and step 3 title, category and
 * create. finishWithTarget drives steps 2 and 3 for every successful test, then reads the newest
 * AR back from the server and checks its fields. The gallery, camera and recorder answers come
 * from CreateArTestSupport. Each action is followed by idle or await so posted and asynchronous
 * work finishes before the next check.
 */
package com.bradetec.lookar.create;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.create.CreateArTestSupport.answerCamera;
import static com.bradetec.lookar.create.CreateArTestSupport.answerGallery;
import static com.bradetec.lookar.create.CreateArTestSupport.answerRecorder;
import static com.bradetec.lookar.create.CreateArTestSupport.chooseItem;
import static com.bradetec.lookar.create.CreateArTestSupport.newestOwnAr;
import static com.bradetec.lookar.create.CreateArTestSupport.videoFile;
import static com.bradetec.lookar.create.CreateArTestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.CreateArActivity2;
import com.bradetec.lookar.activity.SeeArLibraryActivity;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.fragment.CreateArStep0Fragment;
import com.bradetec.lookar.fragment.CreateArStep1Fragment;
import com.bradetec.lookar.fragment.CreateArStep2Fragment;
import com.bradetec.lookar.fragment.CreateArStep3Fragment;
import com.bradetec.lookar.manager.ArLibraryManager;
import com.bradetec.lookar.manager.CreateArManager;
import com.bradetec.lookar.manager.LoginManager;
import com.duanqu.qupai.editor.EditorResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The four-step create flow (CreateArActivity2) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CreateArActivity2Test {
    /**
     * Set in setUp; the user is kept so a test can change its local create count before the flow
     * opens.
     */
    private Application app;
    private User user;
    private CreateArActivity2 activity;

    @Before
    public void setUp() {
        startFresh();
        app = RuntimeEnvironment.getApplication();
        user = newUser();
    }

    /**
     * The fragment in R.id.content shows which step the flow is on.
     */
    private Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Runs posted work after the click, so dialogs and step changes are in place for the next
     * line.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The menu's next item moves forward only when the current step's input is present; otherwise
     * it shows a toast.
     */
    private void next() {
        shadowOf(activity).clickMenuItem(R.id.next);
        idle();
    }

    /** Opens the flow and chooses local create: step 1. */
    private void startLocalCreate() {
        // The flow opens on step 0. Local create moves it to step 1.
        activity = Robolectric.buildActivity(CreateArActivity2.class).setup().get();
        assertTrue(step() instanceof CreateArStep0Fragment);
        click(R.id.localCreate);
        assertTrue(step() instanceof CreateArStep1Fragment);
    }

    /**
     * A shown resource reveals the re-choose button and hides the upload choices.
     */
    private void awaitResourceShown() {
        await(() -> activity.findViewById(R.id.re_choose).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.handle_area).getVisibility());
    }

    /** Step 2 (target by gallery or camera) and step 3 up to the success dialog; returns the AR on the server. */
    private JsonObject finishWithTarget(boolean camera) throws Exception {
        // Next without a target image must toast and stay on step 2. List item 0 is the camera and
        // item 1 the gallery, and a received target moves the flow to step 3 on its own.
        next();
        assertTrue(step() instanceof CreateArStep2Fragment);
        next();
        assertEquals("还没上传图片哦", toast());
        assertTrue(step() instanceof CreateArStep2Fragment);
        click(R.id.select_img);
        chooseItem(camera ? 0 : 1);
        if (camera) answerCamera(activity); else answerGallery(activity);
        await(() -> step() instanceof CreateArStep3Fragment);

        Spinner spinner = activity.findViewById(R.id.spinner);
        // Waits for the three categories to load. Position 1 is expected to be stored as
        // categoryId 2, as checked below.
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        idle();
        ((EditText) activity.findViewById(R.id.title)).setText("我的AR");
        ((EditText) activity.findViewById(R.id.subTitle)).setText("简介");
        click(R.id.create_ar);
        // Waits for a dialog that has a count view, the success dialog, and not just any progress
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.count) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // After this first creation the user's local count is 1 and the dialog shows "4". That
        // fits the limit of five that stepZeroRefusesWhenFiveLocalCreationsAreUsed relies on.
        assertEquals("4", ((TextView) dialog.findViewById(R.id.count)).getText().toString());
        assertEquals(1, LoginManager.getInstace(app).getUser().getLocalArCount());
        dialog.findViewById(R.id.ok).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // The server copy must carry the typed title and introduction, category 2, and
        // isStoredServer false for a local create.
        JsonObject ar = newestOwnAr(app);
        assertEquals("我的AR", ar.get("title").getAsString());
        assertEquals("简介", ar.get("introductionitle").getAsString());
        assertEquals(2, ar.get("categoryId").getAsInt());
        assertFalse(ar.get("isStoredServer").getAsBoolean());
        return ar;
    }

    /**
     * Finds the library entry with exactly this resource url, and fails the test if there is none.
     */
    private ArLibraryHistory libraryEntry(String url) {
        for (ArLibraryHistory h : ArLibraryManager.getInstance(app).getAllHistory()) {
            if (url.equals(h.getResourceUrl())) return h;
        }
        throw new AssertionError("not in the AR library: " + url);
    }

    @Test
    public void localCreateWithAGalleryImage() throws Exception {
        startLocalCreate();
        next();
        // Next on step 1 with no resource refuses with a toast and stays on that step.
        assertEquals("还没上传资源哦", toast());
        click(R.id.upload_video);
        chooseItem(1);
        answerGallery(activity);
        awaitResourceShown();
        click(R.id.re_choose); // chosen again: only the second resource is sent
        click(R.id.upload_video);
        chooseItem(1);
        answerGallery(activity);
        awaitResourceShown();

        // Only one resource may remain after the re-choose. Resource and target are uploaded to
        // their separate arResource and arTarget folders.
        JsonObject ar = finishWithTarget(false);
        JsonArray resources = ar.getAsJsonArray("resources");
        assertEquals(1, resources.size());
        String resourceUrl = resources.get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(resourceUrl, resourceUrl.contains("/File/Upload/arResource/"));
        String targetUrl = ar.getAsJsonObject("target").get("imageUrl").getAsString();
        assertTrue(targetUrl, targetUrl.contains("/File/Upload/arTarget/"));
        // the library keeps each uploaded file's local path with its url
        assertTrue(libraryEntry(resourceUrl).getPreviewResourceUrl().endsWith(".jpg"));
        // The target's library entry likewise keeps a local .jpg path.
        assertTrue(libraryEntry(targetUrl).getPreviewResourceUrl().endsWith(".jpg"));
    }

    @Test
    public void localCreateWithARecordedVideoUploadsItsThumbnailToo() throws Exception {
        startLocalCreate();
        click(R.id.upload_video);
        chooseItem(2);
        String video = answerRecorder(activity);
        awaitResourceShown();
        VideoView videoView = activity.findViewById(R.id.video_view);
        assertTrue(videoView.isPlaying());
        assertEquals("file://" + video, shadowOf(videoView).getVideoURIString());

        // Uses the camera for the target this time, so both target paths are covered.
        JsonObject ar = finishWithTarget(true);
        JsonObject resource = ar.getAsJsonArray("resources").get(0).getAsJsonObject();
        String resourceUrl = resource.get("url").getAsString();
        assertTrue(resourceUrl, resourceUrl.endsWith(".mp4"));
        // A recorded video has no custom data of its own, so the default one is sent and also kept
        // in the library.
        assertEquals(CreateArStep1Fragment.DEFAULT_CUSTOM_DATA, resource.get("customData").getAsString());
        // the video's library entry shows the uploaded thumbnail
        ArLibraryHistory entry = libraryEntry(resourceUrl);
        // The preview must be a remote .jpg in the arResource folder with a numeric name.
        assertTrue(entry.getPreviewResourceUrl(), entry.getPreviewResourceUrl().matches("http://.*/File/Upload/arResource/\\d+\\.jpg"));
        assertEquals(CreateArStep1Fragment.DEFAULT_CUSTOM_DATA, entry.getCustomData());
    }

    @Test
    public void aVideoPickedFromTheGalleryIsUploadedAndPlayed() throws Exception {
        // List item 3 asks for any video through ACTION_GET_CONTENT.
        startLocalCreate();
        click(R.id.upload_video);
        chooseItem(3);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        // a video whose first frame can't be read is refused, and the upload dialog closes
        File unreadable = writePng(new File(app.getCacheDir(), "unreadable.mp4"), 0);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(unreadable)));
        awaitToast("上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was accepted, so next still refuses on step 1.
        next();
        assertEquals("还没上传资源哦", toast());

        click(R.id.upload_video);
        chooseItem(3);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // videoFile registers a first frame, so this pick is accepted and plays from its own file
        // uri.
        File video = videoFile(app, "picked.mp4");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        awaitResourceShown();
        assertEquals(Uri.fromFile(video).toString(), shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoURIString());
        next();
        assertTrue(step() instanceof CreateArStep2Fragment);
    }

    @Test
    public void localCreateWithAResourceFromTheArLibrary() throws Exception {
        // The entry's first argument is the preview jpg, the second the mp4, and the third a
        // custom data JSON string. It is saved before the flow opens.
        ArLibraryHistory saved = new ArLibraryHistory("http://x/File/Upload/arResource/p.jpg",
                "http://x/File/Upload/arResource/v.mp4", "{\"Scale\":2.0}");
        ArLibraryManager.getInstance(app).saveHistory(saved);
        startLocalCreate();
        // Choosing from the library opens the library screen in pick mode, for a result.
        click(R.id.choose_from_library);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SeeArLibraryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(SeeArLibraryActivity.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", saved));
        // Gives the posted display work 30 ms. The video then plays straight from its remote url,
        // with no upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_choose).getVisibility());
        assertEquals("http://x/File/Upload/arResource/v.mp4", shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath());

        // The server resource reuses the entry's url and custom data unchanged.
        JsonObject resource = finishWithTarget(false).getAsJsonArray("resources").get(0).getAsJsonObject();
        assertEquals("http://x/File/Upload/arResource/v.mp4", resource.get("url").getAsString());
        assertEquals("{\"Scale\":2.0}", resource.get("customData").getAsString());
    }

    @Test
    public void stepZeroRefusesWhenFiveLocalCreationsAreUsed() {
        // With five local creations already used, local create refuses with a toast and the flow
        // stays on step 0. Cloud create answers that it is not open yet.
        user.setLocalArCount(5);
        activity = Robolectric.buildActivity(CreateArActivity2.class).setup().get();
        click(R.id.localCreate);
        assertEquals("您的免费创建次数已经使用完毕", toast());
        assertTrue(step() instanceof CreateArStep0Fragment);
        click(R.id.cloudCreate);
        assertEquals("暂未开放", toast());
        assertTrue(step() instanceof CreateArStep0Fragment);
    }

    /** A recording's length counts in 30-second units, each step rounded half up: 44.6 s is 45 s, two units. */
    @Test
    public void aRecordingCountsInThirtySecondUnits() throws Exception {
        startLocalCreate();
        click(R.id.upload_video);
        chooseItem(2);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        File video = videoFile(app, "v.mp4");
        // The duration extra is 44_600_000_000, 44.6 s if read as nanoseconds. Rounded half up
        // that is 45 s, and 45 / 30 = 1.5 rounds to 2 units.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(EditorResult.EXTRA_PATH, video.getPath())
                .putExtra(EditorResult.EXTRA_DURATION, 44_600_000_000L));
        awaitResourceShown();
        // The unit count is read from the builder's config held by the shared CreateArManager.
        assertEquals(2, CreateArManager.getInstance(app).getBuilder().getCreateArConfig().getCount());
    }
}
