/*
 * Gives every subclass the shared API client and login manager once it is created, binds
 * ButterKnife fields to whatever view the parent class returns, and wraps the video recorder. A
 * subclass calls startRecordActivity, and the recorder writes an mp4 and a png thumbnail to a
 * fresh path. The result comes back through onActivityResult, which hands the path, thumbnails and
 * duration to the overridable onReceiveVideo and then deletes the recorder's draft.
 */
package com.bradetec.lookar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bradetec.lookar.R;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.bradetec.lookar.qupai.Contant;
import com.bradetec.lookar.qupai.FileUtils;
import com.bradetec.lookar.qupai.RequestCode;
import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.ly.quickdev.library.fragment.DevBaseFragment;

/**
 * Base of the app's fragments: the API client, the login state, ButterKnife binding of the
 * inflated layout, and the video recorder whose result reaches onReceiveVideo.
 */
public class BaseFragment extends DevBaseFragment {
    protected YFHttpClientImpl mYFHttpClient;
    protected LoginManager mLoginManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are fetched in onCreate, so they are null before it; onCreateView and every later
        // callback can rely on them.
        mYFHttpClient = YFHttpClientImpl.getInstance();
        mLoginManager = LoginManager.getInstace(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs a view, so it is skipped when the parent returns none.
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        return view;
    }

    /**
     * Opens the recorder for at most maxSeconds of video.
     */
    public void startRecordActivity(float maxSeconds) {
        // Encoding settings come from Contant; maxSeconds is the cap the recorder enforces, while
        // the floor is Contant's minimum of 2 seconds.
        MovieExportOptions options = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoPreset(Contant.DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(Contant.DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(Contant.DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(Contant.DEFAULT_VIDEO_TUNE)
                .configureMuxer(Contant.DEFAULT_VIDEO_MOV_FLAGS_KEY, Contant.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();
        VideoSessionCreateInfo sessionInfo = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(maxSeconds)
                .setOutputDurationMin(Contant.DEFAULT_DURATION_LIMIT_MIN)
                .setMovieExportOptions(options)
                .setWaterMarkPath(Contant.WATER_MARK_PATH)
                .setWaterMarkPosition(1)
                .setBeautyProgress(80)
                .setCaptureHeight(getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))
                .setBeautySkinOn(true)
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setVideoSize(480, 640)
                .setBeautySkinViewOn(true)
                .build();
        EditorCreateInfo createInfo = new EditorCreateInfo();
        createInfo.setSessionCreateInfo(sessionInfo);
        createInfo.setNextIntent(null);
        createInfo.setOutputThumbnailSize(360, 640);
        // Each call gets a new time-named mp4 path, and the thumbnail sits beside it with .png
        // appended, e.g. <time>.mp4 and <time>.mp4.png.
        String outgoingFilePath = FileUtils.newOutgoingFilePath(getActivity());
        createInfo.setOutputVideoPath(outgoingFilePath);
        createInfo.setOutputThumbnailPath(outgoingFilePath + ".png");
        // RECORDE_SHOW is the request code that onActivityResult checks to recognise the
        // recorder's answer.
        new QupaiServiceImpl.Builder().setEditorCreateInfo(createInfo).build().showRecordPage(this, RequestCode.RECORDE_SHOW);
    }

    /**
     * A finished recording: the video's path, its thumbnails and its duration in nanoseconds.
     */
    public void onReceiveVideo(String path, String[] thumbnails, long durationNs) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled recordings, other request codes and a null Intent are ignored; onReceiveVideo
        // runs only for a successful recorder result.
        if (requestCode == RequestCode.RECORDE_SHOW && resultCode == Activity.RESULT_OK && data != null) {
            EditorResult result = new EditorResult(data);
            onReceiveVideo(result.getPath(), result.getThumbnail(), result.getDuration());
            // The draft is deleted only after onReceiveVideo returns, so the result has been read
            // from data first.
            new QupaiDraftManager().deleteDraft(data);
        }
    }
}
