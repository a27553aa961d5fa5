/*
 * Step 1 lets the user supply the AR resource by taking or picking a photo, recording or picking a
 * video, or choosing an AR library entry. It uploads the resource, shows a preview and adds it to
 * the shared CreateArManager builder. Camera, gallery and local-video results come back through
 * onActivityResult, and recorded videos through onReceiveVideo; all of them end in
 * uploadFile(path). For mp4 files, a thumbnail frame is uploaded next and the resource is recorded
 * only after that. A non-null mResourceUrl is the only thing Next checks, and reChoose clears it
 * again.
 */
package com.bradetec.lookar.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.SeeArLibraryActivity;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.bean.CreateArConfig;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.HttpMultipartPost;
import com.bradetec.lookar.qupai.Contant;
import com.bradetec.lookar.utils.Mp4Utils;
import com.bradetec.lookar.utils.UriUtils;
import com.ly.quickdev.library.utils.FileUtils;
import com.ly.quickdev.library.utils.ImageTools;

import java.io.File;

public class CreateArStep1Fragment extends BaseCreateArFragment {

    /**
     * Custom data for uploaded mp4 resources: placed at the origin, scale 1, no animations.
     */
    public static final String DEFAULT_CUSTOM_DATA = "{\"Position\":{\"X\":0,\"Y\":0,\"Z\":0},\"Scale\":1.0,\"Animation\":[]}";
    /**
     * Request code for the AR library pick, checked in onActivityResult alongside the local-video
     * code 1023.
     */
    public static final int REQUEST_AR_LIBRARY = 10;
    private static final String TAG = "PickContent";
    @Bind(R.id.video_view)
    VideoView mVideoView;

    /**
     * ImageTools starts the camera and gallery from this fragment, and its results come back
     * through onActivityResult here.
     */
    ImageTools mImageTools;
    /**
     * A new dialog is built for each upload. The failure path, the non-mp4 success path and the
     * thumbnail path each cancel it.
     */
    ProgressDialog mProgressDialog;
    /**
     * Remote URL of the chosen resource. When it is non-null, Next may go on to step 2.
     */
    private String mResourceUrl;
    /**
     * Local path of the uploaded file, or the preview URL for a library pick. Its .mp4 suffix
     * selects the video branches.
     */
    private String mResourcePath;
    /**
     * Bound to the looper of the thread that constructs the fragment, and used to delay the
     * library preview.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().findViewById(R.id.img).setVisibility(View.VISIBLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageTools = new ImageTools(this);
        // Clipping is turned off, so taken or picked images go straight to upload without a crop
        // step.
        mImageTools.setShouldClip(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_ar_step1;
    }

    @OnClick(R.id.upload_video)
    public void uploadFile(View v) {
        showImgOrVideoDialog();
    }

    @OnClick(R.id.re_choose)
    public void reChoose(View v) {
        // Clearing both makes Next refuse again until a new resource is chosen; the builder's
        // resource list (build() hands out that list) forgets the discarded one.
        mResourceUrl = null;
        mResourcePath = null;
        mCreateArManager.getBuilder().build().getResources().clear();
        // Removes the image preview child fragment, if one was shown.
        Fragment f = getChildFragmentManager().findFragmentById(R.id.preview_area);
        if (f != null) {
            getChildFragmentManager().beginTransaction().remove(f).commit();
        }
        findViewById(R.id.handle_area).setVisibility(View.VISIBLE);
        // Playback is stopped only when it is running; the view is hidden in either case.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        mVideoView.setVisibility(View.GONE);
        findViewById(R.id.re_choose).setVisibility(View.GONE);
    }

    @OnClick(R.id.choose_from_library)
    public void chooseFromArLibrary(View v) {
        // The library result returns under REQUEST_AR_LIBRARY, with the chosen ArLibraryHistory in
        // the "data" extra.
        startActivityForResult(new Intent(getActivity(), SeeArLibraryActivity.class).setAction("com.bradetec.lookar.pick_"), REQUEST_AR_LIBRARY);
    }

    public void showImgOrVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择类型");
        // Item positions 0–3 match the switch cases. Position 4 falls into default and only closes
        // the dialog.
        builder.setItems(new String[]{"拍照", "选择照片", "录制视频", "选择视频", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 拍照
                        mImageTools.openCamara();
                        break;
                    case 1:
                        // 选择照片
                        mImageTools.openGallery();
                        break;
                    case 2: {
                        // 录制视频
                        float duration = 0;
                        User user = LoginManager.getInstace(getActivity()).getUser();
                        // Any type other than LOCAL_CREATE uses the server count.
                        if (mCreateArManager.getType() == Contant.LOCAL_CREATE) {
                            int count = 5 - user.getLocalArCount();
                            duration = count * 30;
                        } else {
                            int count = 5 - user.getServerArCount();
                            duration = count * 30;
                        }
                        showToast("先拍摄一段视频吧...");
                        startRecordActivity(duration);
                        break;
                    }
                    case 3: {
                        // 选择视频
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // 1023 must match the check in onActivityResult, or the picked video is
                        // handed to ImageTools instead.
                        startActivityForResult(intent, 1023);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next) {
            // Only the URL is checked. It is set by a finished upload or by a library pick.
            if (mResourceUrl == null) {
                showToast("还没上传资源哦");
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, new CreateArStep2Fragment()).addToBackStack(null).commit();
            }
            // The Next item is consumed here in both branches, so it never reaches the super call.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveVideo(String path, String[] thumbnails, long durationNs) {
        super.onReceiveVideo(path, thumbnails, durationNs);
        showToast("已经获取到路径，开始上传视频");
        // count is the number of 30-second units
        int sec = (int) (durationNs / 1E9 + 0.5);
        int count = (int) (sec / 30.0 + 0.5);
        Log.i(TAG, "duration is " + sec + " seconds and count is " + count);
        // The count is set on the builder before the upload starts, so it stays even if the upload
        // fails.
        mCreateArManager.getBuilder().count(count);

        uploadFile(path);
    }

    /**
     * Common upload path: it records the path, shows a horizontal 0–100 progress dialog the user
     * cannot dismiss, and uploads the file as an arResource.
     */
    void uploadFile(String path) {
        // Stored before the upload because the listener reads mResourcePath to choose the video or
        // image branch.
        mResourcePath = path;
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("正在上传...");
        mProgressDialog.show();

        mYFHttpClient.uploadFile(getActivity(), path, EnumUploadPhotoType.arResource, new HttpMultipartPost.OnUploadListener() {
            @Override
            public void onUpload(long current, long total, long progress) {
                // The progress value is truncated to int and shown against the dialog's maximum of
                // 100.
                mProgressDialog.setProgress((int) progress);
            }

            @Override
            public void onUploadSuccess(HttpMultipartPost.UploadResult result) {
                // On failure, nothing is recorded in the builder or the manager. Only the dialog
                // closes.
                if (!result.isSuccess()) {
                    mProgressDialog.cancel();
                    showToast("上传失败");
                    return;
                }
                Log.i(TAG, "上传成功：" + mResourcePath);
                // For an mp4, only the URL is kept here and the dialog stays open; the resource is
                // added once the thumbnail upload answers.
                if (mResourcePath.endsWith(".mp4")) {
                    Log.i(TAG, "开始上传缩略图");
                    mResourceUrl = result.getResult().getUrl();

                    uploadThumbnailImgForMp4(mResourcePath);
                } else {
                    mProgressDialog.cancel();

                    // The assignment inside the constructor call sets mResourceUrl and adds an
                    // entity that carries only the URL, with no custom data.
                    mCreateArManager.getBuilder().addResource(new CreateArConfig.ResourcesEntity(mResourceUrl = result.getResult().getUrl()));
                    // View changes are posted to the UI thread, whatever thread the listener runs
                    // on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mResourcePath.endsWith(".mp4")) {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.setVideoURI(Uri.fromFile(new File(mResourcePath)));
                                mVideoView.start();
                            } else {
                                // The uploaded URL is passed as both arguments of the preview
                                // fragment.
                                getChildFragmentManager().beginTransaction().replace(R.id.preview_area, PreviewResourceFragment.getInstance(mResourceUrl, mResourceUrl)).commit();
                            }
                            findViewById(R.id.handle_area).setVisibility(View.GONE);
                            findViewById(R.id.re_choose).setVisibility(View.VISIBLE);
                        }
                    });
                    // Image resources are saved with null custom data. Mp4s are saved with the
                    // thumbnail URL and DEFAULT_CUSTOM_DATA instead.
                    mCreateArManager.saveResourcePath(mResourcePath, mResourceUrl, null);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A local video is resolved to a file path. An empty path is dropped without any message.
        if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
            // 选择本地视频
            Uri uri = data.getData();
            String path = UriUtils.getPath(getActivity(), uri);
            Log.i(TAG, "路径是：" + path);
            if (!TextUtils.isEmpty(path)) {
                uploadFile(path);
            }
        } else {
            // Every other result, including the library pick, is first offered to ImageTools. A
            // camera or gallery image arrives as a file path and goes through the same upload.
            mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
                @Override
                public void onBitmapCreate(Bitmap bitmap, String path) {
                    uploadFile(path);
                }
            });
            // A library pick uploads nothing: both URLs come from the history entry, with the
            // preview URL held in mResourcePath.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_AR_LIBRARY) {
                if (data != null) {
                    ArLibraryHistory history = data.getParcelableExtra("data");
                    mResourcePath = history.getPreviewResourceUrl();
                    mResourceUrl = history.getResourceUrl();
                    // The entity keeps the library item's own custom data instead of the default.
                    mCreateArManager.getBuilder().addResource(new CreateArConfig.ResourcesEntity(history.getCustomData(), mResourceUrl));
                    // The preview runs 30 ms later on the handler's thread.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Library videos are streamed from the remote URL, while uploaded
                            // videos play from the local file.
                            if (mResourceUrl.endsWith(".mp4")) {
                                mVideoView.setVisibility(View.VISIBLE);
                                mVideoView.setVideoPath(mResourceUrl);
                                mVideoView.start();
                            } else {
                                // The preview gets the preview URL and the resource URL as
                                // separate arguments.
                                getChildFragmentManager().beginTransaction().replace(R.id.preview_area, PreviewResourceFragment.getInstance(mResourcePath, mResourceUrl)).commit();
                            }
                            findViewById(R.id.handle_area).setVisibility(View.GONE);
                            findViewById(R.id.re_choose).setVisibility(View.VISIBLE);
                        }
                    }, 30);
                }
            }
        }
    }

    /**
     * Reads a frame from the local mp4, saves it as a timestamped jpg under /lookar/imgs/ and
     * uploads it as the preview. If no frame can be read, the progress dialog closes and the video
     * is not taken, so Next refuses again.
     */
    public void uploadThumbnailImgForMp4(final String mp4Path) {
        // Reading the frame, writing the jpg and starting the upload all run inside this UI-thread
        // runnable.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Mp4Utils.getThumbnail(mp4Path);
                Log.i(TAG, "bitmap is null ?" + (bitmap == null));
                if (bitmap != null) {
                    // The file name is the current time in milliseconds, so repeated thumbnails do
                    // not overwrite each other.
                    final String path = FileUtils.bitmapToFile(bitmap, "/lookar/imgs/", System.currentTimeMillis() + ".jpg");
                    mYFHttpClient.uploadFile(getActivity(), path, EnumUploadPhotoType.arResource, new HttpMultipartPost.OnUploadListener() {
                        @Override
                        public void onUpload(long current, long total, long progress) {

                        }

                        @Override
                        public void onUploadSuccess(HttpMultipartPost.UploadResult result) {
                            // previewUrl is the thumbnail's remote URL. It is saved as the preview
                            // next to the video URL kept from the first upload.
                            final String previewUrl = result.getResult().getUrl();
                            mProgressDialog.cancel();
                            // The video entity is added only now, with DEFAULT_CUSTOM_DATA and the
                            // URL from the video upload.
                            mCreateArManager.getBuilder().addResource(new CreateArConfig.ResourcesEntity(DEFAULT_CUSTOM_DATA, mResourceUrl));
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoView.setVisibility(View.VISIBLE);
                                    // The local mp4 plays as the preview.
                                    mVideoView.setVideoURI(Uri.fromFile(new File(mResourcePath)));
                                    mVideoView.start();
                                    findViewById(R.id.handle_area).setVisibility(View.GONE);
                                    findViewById(R.id.re_choose).setVisibility(View.VISIBLE);
                                }
                            });
                            mCreateArManager.saveResourcePath(previewUrl, mResourceUrl, DEFAULT_CUSTOM_DATA);
                        }
                    });
                } else {
                    // Clearing the URL undoes the value set when the video upload succeeded, so
                    // Next refuses again.
                    mResourceUrl = null;
                    mProgressDialog.cancel();
                    showToast("上传失败");
                }
            }
        });
    }
}
