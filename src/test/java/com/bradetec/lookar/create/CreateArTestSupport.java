package com.bradetec.lookar.create;

import static com.bradetec.lookar.ServerTestSupport.await;
import static com.bradetec.lookar.ServerTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.duanqu.qupai.recorder.RecordActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** What the create-AR tests share: the gallery, the camera and the recorder. */
final class CreateArTestSupport {
    private CreateArTestSupport() {
    }

    /** The newest AR the logged-in user has on the server. */
    static JsonObject newestOwnAr(Application app) {
        Reply r = new Reply();
        YFHttpClientImpl.getInstance().getMyArList(app, false, 0, null, r);
        return JsonParser.parseString(await(r).data).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /** Picks item `which` of the list dialog shown last. */
    static void chooseItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }

    /** A video file in the cache, with the first frame a real one would give. */
    static File videoFile(Application app, String name) throws IOException {
        File video = writePng(new File(app.getCacheDir(), name), 0);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return video;
    }

    static File writePng(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the gallery pick the activity asked for with a file uri of a new image. */
    static void answerGallery(Activity activity) throws IOException {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (!Intent.ACTION_PICK.equals(request.intent.getAction())) throw new AssertionError(request.intent);
        File png = writePng(new File(activity.getCacheDir(), "gallery" + System.nanoTime() + ".png"), Color.BLUE);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    /**
     * Answers the camera: writes a photo where the camera was told to, then returns OK. As a device
     * does, it refuses an app that declares the CAMERA permission, which the app never asks for.
     */
    static void answerCamera(Activity activity) throws Exception {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CAMERA)) {
            throw new SecurityException("CAMERA declared but not granted");
        }
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()), Color.RED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Runs the recorder stand-in on the activity's request and hands its result back; returns the video path. */
    static String answerRecorder(Activity activity) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (!RecordActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            throw new AssertionError(request.intent);
        }
        String video = request.intent.getStringExtra(RecordActivity.EXTRA_VIDEO_PATH);
        // the stand-in films no real video: tell the host the frame such a file would give
        Bitmap frame = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video, 0, frame);
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, request.intent).setup().get();
        Intent result = shadowOf(recorder).getResultIntent();
        shadowOf(activity).receiveResult(request.intent, shadowOf(recorder).getResultCode(), result);
        idle();
        return video;
    }
}
