/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): gets an
 * image from the camera (MediaStore.ACTION_IMAGE_CAPTURE into a file) or the gallery (ACTION_PICK),
 * decodes it (a centre square crop when setShouldClip(true)), saves it under /lookar/imgs/ and
 * hands bitmap and path to an OnBitmapCreateListener. The Activity or Fragment given to the
 * constructor must pass its onActivityResult on to onActivityResult here.
 */
package com.ly.quickdev.library.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageTools {
    public static final int REQUEST_CAMERA = 5001;
    public static final int REQUEST_GALLERY = 5002;
    private static final int MAX_SIDE = 1280;

    public interface OnBitmapCreateListener {
        void onBitmapCreate(Bitmap bitmap, String path);
    }

    private Activity mActivity;
    private Fragment mFragment;
    private boolean mShouldClip;
    private File mCameraFile;

    public ImageTools(Activity activity) {
        mActivity = activity;
    }

    public ImageTools(Fragment fragment) {
        mFragment = fragment;
    }

    public void setShouldClip(boolean shouldClip) {
        mShouldClip = shouldClip;
    }

    private Activity getActivity() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void showGetImageDialog(String title) {
        new AlertDialog.Builder(getActivity()).setTitle(title)
                .setItems(new String[]{"拍照", "从相册选择", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamara();
                        } else if (which == 1) {
                            openGallery();
                        }
                    }
                }).show();
    }

    public void openCamara() {
        File folder = new File(Environment.getExternalStorageDirectory(), "/lookar/imgs/");
        folder.mkdirs();
        mCameraFile = new File(folder, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startForResult(intent, REQUEST_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, REQUEST_GALLERY);
    }

    /** Acts on this class's own requests only, when they succeeded and the image decodes. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, OnBitmapCreateListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri;
        if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            uri = Uri.fromFile(mCameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            uri = data.getData();
        } else {
            return;
        }
        Bitmap bitmap = decode(uri);
        if (bitmap == null) {
            return;
        }
        if (mShouldClip) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        String path = FileUtils.bitmapToFile(bitmap, "/lookar/imgs/", System.currentTimeMillis() + ".jpg");
        if (path != null) {
            listener.onBitmapCreate(bitmap, path);
        }
    }

    /** Decodes the image at uri (file or content), halving its size until no side exceeds MAX_SIDE. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
