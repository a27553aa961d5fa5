/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): what the record page is
 * given, kept as given. The record page writes to the output paths.
 */
package com.duanqu.qupai.recorder;

import android.content.Context;
import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    VideoSessionCreateInfo sessionCreateInfo;
    Intent nextIntent;
    int thumbnailWidth;
    int thumbnailHeight;
    String outputVideoPath;
    String outputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
        sessionCreateInfo = info;
    }

    public void setNextIntent(Intent intent) {
        nextIntent = intent;
    }

    public void setOutputThumbnailSize(int width, int height) {
        thumbnailWidth = width;
        thumbnailHeight = height;
    }

    public void setOutputVideoPath(String path) {
        outputVideoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        outputThumbnailPath = path;
    }

    /** The record page's Intent, carrying the output paths. */
    public Intent newRecordIntent(Context context) {
        return new Intent(context, RecordActivity.class)
                .putExtra(RecordActivity.EXTRA_VIDEO_PATH, outputVideoPath)
                .putExtra(RecordActivity.EXTRA_THUMBNAIL_PATH, outputThumbnailPath);
    }
}
