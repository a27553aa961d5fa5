/*
 * Reads a video file's frame at time zero as a Bitmap through MediaMetadataRetriever, giving null
 * instead of throwing when the data source fails.
 */
package com.bradetec.lookar.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class Mp4Utils {

    /**
     * The video's first frame, or null when the file can't be read.
     */
    public static Bitmap getThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Releasing in finally frees the retriever on both the return and the null path; a
            // failing release is swallowed so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
