package com.bradetec.lookar.qupai;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * A new mp4 path, named by the current time, in the app's recordings folder (created if
     * missing).
     */
    public static String newOutgoingFilePath(Context context) {
        File dir = context.getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "record");
        }
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
