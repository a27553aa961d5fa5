/*
 * Lets the user pick an image, uploads it as an AR target, and moves on to step 3 once the server
 * returns its URL. Tapping select_img opens the ImageTools picker dialog. The picked result comes
 * back through onActivityResult, which hands the local path to uploadFile. A successful upload
 * writes the URL into both mTargetUrl and the shared create-AR builder. It then stores the path
 * and URL pair and replaces the content with step 3. The Next menu item leads to the same step 3
 * but stays blocked until mTargetUrl holds a URL.
 */
package com.bradetec.lookar.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.bradetec.lookar.net.HttpMultipartPost;
import com.ly.quickdev.library.utils.ImageTools;

public class CreateArStep2Fragment extends BaseCreateArFragment {

    private final static String TAG = "CreateAr";
    /**
     * Created in onCreate with clipping off, so picked images are passed on uncropped; it owns
     * both the picker dialog and the decoding of the activity result.
     */
    ImageTools mImageTools;
    /**
     * Stays empty until an upload succeeds, and Next checks it to decide whether step 3 may open.
     */
    String mTargetUrl;
    /**
     * Set as soon as an upload starts, so it holds the last attempted path even if that upload
     * fails.
     */
    String mTargetPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageTools = new ImageTools(this);
        mImageTools.setShouldClip(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Targets a view in the host activity rather than this fragment's layout, so the
        // activity's layout must contain R.id.img.
        getActivity().findViewById(R.id.img).setVisibility(View.VISIBLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @OnClick(R.id.select_img)
    public void selectPhoto(View view) {
        mImageTools.showGetImageDialog("选择识别图");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_ar_step2;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.next) {
            // Blocks Next until an image has been uploaded and a URL returned.
            if (TextUtils.isEmpty(mTargetUrl)) {
                showToast("还没上传图片哦");
            } else {
                // Adding to the back stack lets Back return to this step instead of leaving the
                // flow.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content,new CreateArStep3Fragment()).addToBackStack(null).commit();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageTools decodes the returned picture and reports its local path, which is all the
        // upload needs.
        mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
            @Override
            public void onBitmapCreate(Bitmap bitmap, String path) {
                uploadFile(path);
            }
        });

    }

    void uploadFile(String path) {
        // The dialog is closed in onUploadSuccess; progress callbacks are ignored.
        showProgressDialog("正在上传...");
        mTargetPath = path;
        mYFHttpClient.uploadFile(getActivity(), path, EnumUploadPhotoType.arTarget, new HttpMultipartPost.OnUploadListener() {
            @Override
            public void onUpload(long current, long total, long progress) {
            }

            @Override
            public void onUploadSuccess(HttpMultipartPost.UploadResult result) {
                cancelProgressDialog();
                // Both the transport result and the server's own result must report success;
                // otherwise the dialog just closes and mTargetUrl keeps its previous value.
                if (result.isSuccess() && result.getResult().isSuccess()) {
                    // A single assignment stores the URL in the field and the builder, which also
                    // opens the Next gate.
                    mCreateArManager.getBuilder().targetUrl(mTargetUrl = result.getResult().getUrl());
                    // Must follow the assignment above, because saveToArLibrary reads mTargetUrl.
                    saveToArLibrary();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, new CreateArStep3Fragment()).addToBackStack(null).commit();

                    Log.i(TAG, "url is " + mTargetUrl);
                }
            }
        });
    }

    /**
     * Records the local image path together with its uploaded URL in the shared manager.
     */
    public void saveToArLibrary(){
        mCreateArManager.saveTargetPath(mTargetPath,mTargetUrl);
    }


}
