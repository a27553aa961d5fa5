/*
 * Lets the user pick a photo, record a short video with the Qupai recorder, replay it, upload it
 * and then request an AR item built from the uploaded video. Clicks bound in onCreate start each
 * step, and the recorder and image picker report back through onActivityResult. A recorded file is
 * uploaded there and its local path is stored. A successful upload stores the server URL in
 * mResourceUrl, and createAr refuses to run until that field is set, so the required order is
 * record, successful upload, then create.
 */
package com.bradetec.lookar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.CreateArConfig;
import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.bradetec.lookar.net.HttpMultipartPost;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.qupai.Contant;
import com.bradetec.lookar.qupai.FileUtils;
import com.ly.quickdev.library.utils.ImageTools;

import java.io.File;

/**
 * 创建AR模块
 */
public class CreateArActivity extends BaseActivity {
	private static final String TAG = "CreateAr";
	/**
	 * Request code passed to the recorder page and matched in onActivityResult to tell a recording
	 * apart from image-picker results.
	 */
	private static final int QUPAI_RECORD_REQUEST = 1000;
	@Bind(R.id.img)ImageView mImg;
	@Bind(R.id.progressbar)ProgressBar mProgressBar;
	@Bind(R.id.video_view)VideoView mVideoView;
	ImageTools mImageTools;
	/**
	 * URL returned by a successful upload; it stays null until then, which blocks createAr.
	 */
	private String mResourceUrl;
	/**
	 * Local path of the last recorded video, used by seeMovie for playback.
	 */
	private String mVideoPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_ar);
		ButterKnife.bind(this);
		mImageTools = new ImageTools(this);
		mImageTools.setShouldClip(false);
	}

	@OnClick(R.id.select_img) public void selectPhoto(View v){
		mImageTools.showGetImageDialog("选择方式");
	}

	@OnClick(R.id.record_movie)	public void recordeMovie(View view){
		startRecordActivity();
	}

	@OnClick(R.id.see_movie)public void seeMovie(View view){
		// Does nothing before a recording exists or while a video is already playing, so a
		// repeated tap does not restart playback.
		if (mVideoPath!=null &&!mVideoView.isPlaying()){
			mVideoView.setVideoURI(Uri.fromFile(new File(mVideoPath)));
			mVideoView.start();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the recording request takes this branch; every other request code
		// or result code goes to mImageTools, whose callback shows the chosen bitmap.
		if (resultCode==Activity.RESULT_OK && requestCode==QUPAI_RECORD_REQUEST){
			if (data != null) {
				EditorResult result = new EditorResult(data);
				String path = result.getPath();
				result.getThumbnail();
				result.getDuration();
				uploadFile(path);
				mVideoPath = path;
				// The recorder's draft is deleted once its output path has been handed to the
				// upload.
				new QupaiDraftManager().deleteDraft(data);
			}
		}else{
			mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
				@Override
				public void onBitmapCreate(Bitmap bitmap, String imgUrl) {
					mImg.setImageBitmap(bitmap);
				}
			});
		}
	}

	private void startRecordActivity() {
		final EditorCreateInfo createInfo = new EditorCreateInfo();
		createInfo.setSessionCreateInfo(createSessionInfo(Contant.DEFAULT_DURATION_LIMIT_MIN, Contant.DEFAULT_DURATION_MAX_LIMIT));
		createInfo.setNextIntent(null);
		createInfo.setOutputThumbnailSize(360, 640);
		// The same generated path is used for the video and, with ".png" appended, for its 360x640
		// thumbnail.
		final String outgoingFilePath = FileUtils.newOutgoingFilePath(this);
		createInfo.setOutputVideoPath(outgoingFilePath);
		createInfo.setOutputThumbnailPath(outgoingFilePath + ".png");
		// The recorder result comes back to onActivityResult under QUPAI_RECORD_REQUEST.
		new QupaiServiceImpl.Builder().setEditorCreateInfo(createInfo).build().showRecordPage(this, QUPAI_RECORD_REQUEST);
	}

	// 设置Session的参数：导出选项、时长、水印、美颜等
	private VideoSessionCreateInfo createSessionInfo(final float minDuration, final float maxDuration) {
		final MovieExportOptions options = new MovieExportOptions.Builder()
				.setVideoProfile("high")
				.setVideoPreset(Contant.DEFAULT_VIDEO_Preset)
				.setVideoRateCRF(Contant.DEFAULT_VIDEO_RATE_CRF)
				.setOutputVideoLevel(Contant.DEFAULT_VIDEO_LEVEL)
				.setOutputVideoTune(Contant.DEFAULT_VIDEO_TUNE)
				.configureMuxer(Contant.DEFAULT_VIDEO_MOV_FLAGS_KEY, Contant.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
				.build();
		return new VideoSessionCreateInfo.Builder()
				.setOutputDurationLimit(maxDuration)
				.setOutputDurationMin(minDuration)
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
	}

	public void uploadFile(String filePath) {
		Log.i(TAG, "开始上传视频：" + filePath);
		mYFHttpClient.uploadFile( this,filePath, EnumUploadPhotoType.arTarget, new HttpMultipartPost.OnUploadListener() {
			@Override
			public void onUpload(long current, long total, long progress) {
				// progress is cast to int for the bar and formatted with %d, so a value of 42
				// shows as 42 followed by a percent sign.
				mProgressBar.setProgress((int) progress);
				setTextViewText(R.id.uploading, String.format("当前上传进度%d%%", progress));
			}

			@Override
			public void onUploadSuccess(HttpMultipartPost.UploadResult result) {
				// A finished request can still carry a failed result; in that case mResourceUrl
				// keeps its earlier value.
				if (!result.isSuccess()) {
					showToast("上传失败");
					return;
				}
				showToast("上传成功");
				mResourceUrl = result.getResult().getUrl();
				Log.i(TAG, "上传成功," + mResourceUrl);
			}
		});
	}
	static final String TEST_URL = "http://pic38.nipic.com/20140215/12359647_224249690129_2.jpg";
	@OnClick(R.id.create_ar)
	public void createAr(View view) {
		// No upload has succeeded yet, so there is no resource to attach.
		if (mResourceUrl == null) {
			showToast("还没上传视频");
		} else {
			// The request uses fixed title and subtitle text, category 1, the uploaded video as
			// its only resource and TEST_URL as the target.
			CreateArConfig createArConfig = new CreateArConfig.Builder()
					.title("测试").subTitle("测试内容")
					.addResource(new CreateArConfig.ResourcesEntity(mResourceUrl))
					.targetUrl(TEST_URL)
					.category(1).build();
			showProgressDialog("正在创建...");
			mYFHttpClient.createAr(this, createArConfig, new YFAjaxCallBack() {
				@Override
				public void onReceiveData(String function, String json, String result) {
					// Both callbacks only close the progress dialog; the response is not otherwise
					// used.
					cancelProgressDialog();
				}

				@Override
				public void onReceiveError(String function, int errorCode, String returnJson) {
					cancelProgressDialog();
				}
			});
		}
	}
}
