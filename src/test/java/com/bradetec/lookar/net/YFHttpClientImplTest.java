/*
 * Tests YFHttpClientImpl against the API server replacement started by ServerTestSupport.start.
 * One test uploads a file and checks that the returned URL serves back the same bytes. The other
 * downloads an AR's wtc file and checks that it is saved under lookar/wtcfile. Both calls answer
 * through callbacks, so results are stored in one-element arrays that await polls.
 */
package com.bradetec.lookar.net;

import static com.bradetec.lookar.ServerTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.enums.EnumUploadPhotoType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/** The app's client against the API server replacement: an upload and the wtc download. */
@RunWith(RobolectricTestRunner.class)
public class YFHttpClientImplTest {
    private Application app;
    private YFHttpClientImpl client;

    @Before
    public void setUp() {
        ServerTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        client = YFHttpClientImpl.getInstance();
    }

    @Test
    public void uploadIsAnsweredWithAUrlServingTheBytesSent() throws Exception {
        File file = File.createTempFile("upload", ".png");
        // 5000 random bytes, so a matching download shows that the sent bytes themselves came
        // back.
        byte[] bytes = new byte[5000];
        new Random().nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        // One-element arrays let the anonymous listener store values that the await lambda reads,
        // since a lambda can capture only effectively final locals.
        final HttpMultipartPost.UploadResult[] result = new HttpMultipartPost.UploadResult[1];
        final long[] percent = {0};
        client.uploadFile(app, file.getPath(), EnumUploadPhotoType.arResource, new HttpMultipartPost.OnUploadListener() {
            @Override
            public void onUpload(long sent, long total, long pct) {
                // Keeps the highest percentage reported; the test requires it to reach 100.
                percent[0] = Math.max(percent[0], pct);
            }

            @Override
            public void onUploadSuccess(HttpMultipartPost.UploadResult r) {
                result[0] = r;
            }
        });
        await(() -> result[0] != null);
        assertTrue(result[0].isSuccess());
        String url = result[0].getResult().getUrl();
        // The URL must point at the test server and keep the .png extension.
        assertTrue(url, url.startsWith(ServerTestSupport.url()) && url.endsWith(".png"));
        assertTrue(percent[0] >= 100);
        // Reading the URL must return exactly the bytes uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void wtcFileOfAnArIsSavedUnderLookarWtcfile() throws Exception {
        final File[] saved = new File[1];
        // Downloads the wtc file for "g1"; an error is rethrown as an AssertionError instead of
        // leaving saved empty.
        client.downloadWtcFile(app, "g1", new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File f) {
                saved[0] = f;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                throw new AssertionError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        await(() -> saved[0] != null);
        // The file is saved as g1.wtc under /lookar/wtcfile/ and holds the text the server answers
        // for it.
        assertTrue(saved[0].getPath(), saved[0].getPath().endsWith("/lookar/wtcfile/g1.wtc"));
        assertEquals("WTC track_lookar_1", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
    }
}
