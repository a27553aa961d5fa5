package com.bradetec.lookar.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArFromServerActivity;
import com.bradetec.lookar.activity.CreateArActivity2;
import com.bradetec.lookar.manager.ShareManager;
import com.bradetec.lookar.utils.ImageProvider;

import java.io.IOException;

/**
 * Previews one resource: a video drawn on the TextureView when the url ends in ".mp4", otherwise a
 * still image loaded from the local path.
 */
public class PreviewResourceFragment extends BaseFragment implements TextureView.SurfaceTextureListener {
    private static final String TAG = "Preview";
    @Bind(R.id.texture_view)
    TextureView mTextureView;
    @Bind(R.id.play)
    ImageView mImageViewPlay;
    @Bind(R.id.preview_img)
    ImageView mImageView;
    @Bind(R.id.video_area)
    View mViewVideoArea;
    private String mPath;
    private String mUrl;
    private MediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until the player stops at completion or a new one gets its source;
     * start() is valid only then.
     */
    private boolean mPrepared;

    public PreviewResourceFragment() {
    }

    /**
     * Stores path under "data" and url under "url", the keys onCreate reads back. Either may be
     * null.
     */
    public static PreviewResourceFragment getInstance(String path, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("data", path);
        bundle.putString("url", url);
        PreviewResourceFragment fragment = new PreviewResourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getArguments().getString("data");
        mUrl = getArguments().getString("url");
        // The player is created before any surface exists. onSurfaceTextureAvailable attaches it
        // once the TextureView has one.
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_resource;
    }

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof ArFromServerActivity) {
            view.setBackgroundResource(android.R.color.black);
        }
        Log.i(TAG, String.valueOf(mUrl));
        // With no url there is nothing to share, so the share button is hidden.
        if (mUrl == null) {
            findViewById(R.id.share).setVisibility(View.GONE);
        }
        // Only ".mp4" urls take the video branch. Player setup is deferred to the surface
        // callback, because MediaPlayer needs a Surface to draw into.
        if (mUrl != null && mUrl.endsWith(".mp4")) {
            mTextureView.setSurfaceTextureListener(this);
            mImageView.setVisibility(View.GONE);
        } else {
            mViewVideoArea.setVisibility(View.GONE);
            ImageProvider.displayPreviewImg(mImageView, mPath);
        }
        if(getActivity() instanceof CreateArActivity2) {
            findViewById(R.id.share_area).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface, the form MediaPlayer accepts for output.
        mSurface = new Surface(surface);
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            resetPlayer();
            mMediaPlayer.setSurface(mSurface);
            mImageViewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A player that is null after onSurfaceTextureDestroyed released it, or not
                    // prepared (never played, stopped at completion, still preparing), is replaced
                    // by a fresh one on this surface. Valid network urls use prepareAsync and start
                    // from the prepared listener. Other urls are prepared synchronously.
                    if (mMediaPlayer == null || !mPrepared) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();
                        try {
                            resetPlayer();
                            mMediaPlayer.setSurface(mSurface);
                        } catch (IOException e) {
                            // Without a source there is nothing to prepare; the next tap tries again.
                            e.printStackTrace();
                            return;
                        }
                        if (URLUtil.isValidUrl(mUrl)) {
                            mMediaPlayer.prepareAsync();
                        } else {
                            try {
                                mMediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        mImageViewPlay.setImageResource(R.drawable.video_btn_zanting);

                    } else {
                        // A prepared player toggles between pause and play, and the icon is
                        // swapped to match.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            mImageViewPlay.setImageResource(R.drawable.video_btn_bofang);
                        } else {
                            mMediaPlayer.start();
                            mImageViewPlay.setImageResource(R.drawable.video_btn_zanting);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Surface mSurface;

    /**
     * Sets mUrl as the data source and installs the listeners. setDataSource is only valid on a
     * player in the idle state, so each player gets this once.
     */
    public void resetPlayer() throws IOException {
        mPrepared = false;
        Uri uri = Uri.parse(mUrl);
        mMediaPlayer.setDataSource(getActivity(), uri);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins as soon as preparation finishes.
                mPrepared = true;
                mMediaPlayer.start();
            }
        });
        // On completion the play button is shown again and the player is stopped, so the next tap
        // prepares a fresh one.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mImageViewPlay.setVisibility(View.VISIBLE);
                mMediaPlayer.stop();
                mPrepared = false;
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            // stop() is valid only on a prepared player; release() is valid in any state.
            if (mPrepared) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSurface.release();
        // Returning true lets the TextureView release the SurfaceTexture itself. The player is
        // released and nulled; the next surface (or play click) builds a new one.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @OnClick(R.id.share)
    public void share(View view){
        ShareManager.shareArLibrary(getActivity(), mUrl,"我在看一看发现了一个好玩的东西，快来看一看吧","来自看一看的分享");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still image, or a video whose surface never came, leaves the player made in onCreate.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }
}
