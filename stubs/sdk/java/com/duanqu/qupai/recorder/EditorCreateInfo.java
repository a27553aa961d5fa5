/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): what the record page is
 * given. The record page writes to the output paths; the other settings are not kept.
 */
package com.duanqu.qupai.recorder;

import android.content.Context;
import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    String outputVideoPath;
    String outputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
    }

    public void setNextIntent(Intent intent) {
    }

    public void setOutputThumbnailSize(int width, int height) {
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
