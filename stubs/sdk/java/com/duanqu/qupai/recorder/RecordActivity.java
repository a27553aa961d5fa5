/*
 * Stand-in for the Qupai video recorder's record page (no registry serves it; it would film with
 * the camera). It films nothing: on start it writes a few bytes as the "video" and a small PNG as
 * the thumbnail (to the paths it was given, else under the app's cache), then returns RESULT_OK
 * with their paths and a duration of 30 s, read back with EditorResult.
 */
package com.duanqu.qupai.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.duanqu.qupai.editor.EditorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordActivity extends Activity {
    public static final String EXTRA_VIDEO_PATH = "qupai_video_path";
    public static final String EXTRA_THUMBNAIL_PATH = "qupai_thumbnail_path";
    static final long DURATION_NANOS = 30000000000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String video = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (video == null) {
            video = new File(getCacheDir(), "qupai_" + System.currentTimeMillis() + ".mp4").getPath();
        }
        String thumbnail = getIntent().getStringExtra(EXTRA_THUMBNAIL_PATH);
        if (thumbnail == null) {
            thumbnail = video + ".png";
        }
        try {
            new File(video).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(video);
            out.write("stand-in video".getBytes("UTF-8"));
            out.close();
            new File(thumbnail).getParentFile().mkdirs();
            out = new FileOutputStream(thumbnail);
            Bitmap bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            setResult(RESULT_OK, new Intent()
                    .putExtra(EditorResult.EXTRA_PATH, video)
                    .putExtra(EditorResult.EXTRA_THUMBNAIL, new String[]{thumbnail})
                    .putExtra(EditorResult.EXTRA_DURATION, DURATION_NANOS));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
