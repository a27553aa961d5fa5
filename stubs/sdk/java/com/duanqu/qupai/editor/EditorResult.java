/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): reads the record page's
 * result Intent (video path, thumbnail paths, duration in nanoseconds).
 */
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {
    public static final String EXTRA_PATH = "qupai_path";
    public static final String EXTRA_THUMBNAIL = "qupai_thumbnail";
    public static final String EXTRA_DURATION = "qupai_duration";

    private final Intent mData;

    public EditorResult(Intent data) {
        mData = data;
    }

    public String getPath() {
        return mData.getStringExtra(EXTRA_PATH);
    }

    public String[] getThumbnail() {
        return mData.getStringArrayExtra(EXTRA_THUMBNAIL);
    }

    public long getDuration() {
        return mData.getLongExtra(EXTRA_DURATION, 0);
    }
}
