/*
 * A Robolectric test of quick create on a single screen: refusal without a video, a gallery image
 * replacing the placeholder, then recording and playback. A recorded video is uploaded, played
 * back and created. The steps must run in this order, since create is refused until a video is
 * uploaded. The newest AR is then read back from the server, and its title and .mp4 resource url
 * are checked.
 */
package com.bradetec.lookar.create;

import static com.bradetec.lookar.ServerTestSupport.*;
import static com.bradetec.lookar.create.CreateArTestSupport.answerGallery;
import static com.bradetec.lookar.create.CreateArTestSupport.answerRecorder;
import static com.bradetec.lookar.create.CreateArTestSupport.chooseItem;
import static com.bradetec.lookar.create.CreateArTestSupport.newestOwnAr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.CreateArActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Quick create (CreateArActivity): image, recorded video uploaded and played, create. */
@RunWith(RobolectricTestRunner.class)
public class CreateArActivityTest {

    @Test
    public void quickCreateUploadsPlaysAndCreatesTheRecordedVideo() throws Exception {
        startFresh();
        Application app = RuntimeEnvironment.getApplication();
        newUser();
        CreateArActivity activity = Robolectric.buildActivity(CreateArActivity.class).setup().get();

        // Create before any video is refused with a toast.
        activity.findViewById(R.id.create_ar).performClick();
        idle();
        assertEquals("还没上传视频", toast());

        // The placeholder drawable is kept so the check can show the gallery image replaced it.
        ImageView img = activity.findViewById(R.id.img);
        Drawable placeholder = img.getDrawable();
        activity.findViewById(R.id.select_img).performClick();
        idle();
        chooseItem(1);
        answerGallery(activity);
        assertNotSame(placeholder, img.getDrawable());

        // Record goes straight to the recorder, with no list dialog. The recorded video is
        // uploaded, which ends in the success toast.
        activity.findViewById(R.id.record_movie).performClick();
        idle();
        String video = answerRecorder(activity);
        awaitToast("上传成功");

        // See movie plays the local recorded file, not the uploaded copy.
        activity.findViewById(R.id.see_movie).performClick();
        idle();
        VideoView videoView = activity.findViewById(R.id.video_view);
        assertTrue(videoView.isPlaying());
        assertEquals("file://" + video, shadowOf(videoView).getVideoURIString());

        activity.findViewById(R.id.create_ar).performClick();
        idle();
        // Create closes its dialog when done. Only then is the newest AR read back, titled 测试 and
        // holding the .mp4.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject ar = newestOwnAr(app);
        assertEquals("测试", ar.get("title").getAsString());
        String url = ar.getAsJsonArray("resources").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.endsWith(".mp4"));
    }
}
