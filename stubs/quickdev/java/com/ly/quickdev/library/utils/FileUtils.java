/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): file helpers.
 */
package com.ly.quickdev.library.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Creates the folder dir and a .nomedia file in it, so galleries skip its images. */
    public static void makePathNoMeida(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        try {
            new File(folder, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves bitmap as name (PNG when it ends with .png, otherwise JPEG) in dir, a folder under the
     * external storage root such as "/lookar/imgs/". Returns the file's path, or null on failure.
     */
    public static String bitmapToFile(Bitmap bitmap, String dir, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
