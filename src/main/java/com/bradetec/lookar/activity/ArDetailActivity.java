/*
 * Shows one AR item's image, title and introduction, lets a logged-in user collect or uncollect
 * it, and shares it from the menu. The item comes either from a server lookup by the intent's "id"
 * extra or from the static HomeFragment.sItemsEntity, and a fetched item is written back to that
 * static field. Tapping "see AR" chains two downloads: first the WTC file by generation id, then
 * the first resource, which is cached on external storage under an MD5-based name. Once both are
 * ready, ArFromServerActivity starts with the WTC path and the resource location as the "wtc" and
 * "res" extras.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.manager.ArCollectManager;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.ShareManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.net.YFHttpClient;
import com.bradetec.lookar.utils.ImageProvider;
import com.bradetec.lookar.utils.MD5Utils;
import com.ly.quickdev.library.utils.JsonUtils;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
Ar详细信息页面
*/
public class ArDetailActivity extends BaseActivity {
    @Bind(R.id.img)
    ImageView mImg;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.subTitle)
    TextView mSubTitle;
    @Bind(R.id.collect)
    ImageView mCollect;
    @Bind(R.id.see_ar)
    Button mSeeAr;

    private static final String TAG = "ArFile";

    /**
     * Item on screen. It stays null until onCreate or the server callback sets it, and the click,
     * download and share handlers all read it.
     */
    ArFromServer.ItemsEntity mItemsEntity;
    /**
     * Absolute path of the downloaded WTC file. It is set in downloadWtcFile's success callback
     * before downloadResourceFile runs, and is passed on as the "wtc" extra.
     */
    String mWtcFile;
    ArCollectManager mArCollectManager;//收藏的管理类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_detail);
        // Must exist before refreshView or collect run, because both ask it whether the item is
        // collected.
        mArCollectManager = ArCollectManager.getInstance(getActivity());
        //获取Intent里的Id
        String id = getIntent().getStringExtra("id");
        // With no id, the item is read from HomeFragment.sItemsEntity and rendered at once. With
        // an id, rendering waits for the server callback.
        if (!TextUtils.isEmpty(id)) {
            //发起请求
            getArDetail(id);
        } else {
            mItemsEntity = HomeFragment.sItemsEntity;
            refreshView();
        }

    }

    private void refreshView() {
        // A null item, whether from the static field or from a failed parse, closes the screen
        // with a toast instead of rendering.
        if (mItemsEntity == null) {
            showToast("无效的AR，请重试");
            finish();
        } else {
            //根据是否已收藏设置selected状态
            boolean collect = mArCollectManager.hasCollected(mItemsEntity);
            // The selected state records whether the item is already collected, and collect()
            // flips it after each change.
            mCollect.setSelected(collect);
            setActionBarTitle(mItemsEntity.getTitle());
            setTextViewText(R.id.title, mItemsEntity.getTitle());
            setTextViewText(R.id.subTitle, mItemsEntity.getIntroductionitle());

            ImageProvider.displayArDetailImageUnencoded(findView(R.id.img),
                    mItemsEntity.getImageUrl());
        }
    }

    /**
     * 收藏和取消收藏
     *
     * @param view
     */
    @OnClick(R.id.collect)
    public void collect(View view) {
        // Nothing happens unless LoginManager.checkLogin returns true.
        if (LoginManager.checkLogin(this, true)) {
            //收藏和取消收藏
            if (mCollect != null) {
                // The collected state is read again from the manager, not from the view, so the
                // toggle follows the stored state. Save and delete both wrap the item in an
                // ArFromServerContainer.
                boolean collect = mArCollectManager.hasCollected(mItemsEntity);
                if (collect) {
                    mArCollectManager.delete(new ArHistoryManager.ArFromServerContainer(mItemsEntity));
                    showToast("取消收藏");
                } else {
                    showToast("收藏成功");
                    mArCollectManager.save(new ArHistoryManager.ArFromServerContainer(mItemsEntity));
                }
                //如果已经收藏了就变为未收藏状态，点击收藏，反之亦然
                view.setSelected(!collect);
            }
        }

    }

    /**
     * 通过Id获取详细的Ar信息
     *
     * @param id
     */
    public void getArDetail(String id) {
        // The callback either stores and renders the parsed item or closes the activity; there is
        // no retry.
        mYFHttpClient.getArDetailById(getActivity(), id, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                ArFromServer.ItemsEntity itemsEntity = JsonUtils.parse(data, ArFromServer.ItemsEntity.class);
                if (itemsEntity != null) {
                    mItemsEntity = itemsEntity;
                    // The item is also written to the static field, so a later ArDetailActivity
                    // started without an id reads this item.
                    HomeFragment.sItemsEntity = mItemsEntity;
                    refreshView();
                } else {
                    showToast("无效的AR，请重试");
                    finish();
                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                // Any request error shows the message it carries and closes the screen.
                showToast(msg);
                finish();
            }
        });
    }

    /**
     * 查看增强现实
     *
     * @param view
     */
    @OnClick(R.id.see_ar)
    public void seeAr(View view) {
        if (mItemsEntity == null) {
            showToast("无效的AR项目，请返回重试");
            return;
        }

        //判断资源文件是否存在
        List<ArFromServer.ItemsEntity.ResourcesEntity> list = mItemsEntity.getResources();
        // With no resources the tap does nothing, not even a toast, because the later steps need a
        // first resource URL.
        if (list == null || list.isEmpty()) {
            //没有资源时

        } else {
            //下载WTC文件
            //1.判断GenerationId 是否不为空
            String wtcId = mItemsEntity.getGenerationId();
            // The generation id and the WTC file entry must both be present; if either is missing,
            // the same "not generated" toast appears.
            if (wtcId == null) {
                showToast("AR文件尚未生成");
            } else {
                //2.判断GenerationWtcFile是否不为空
                ArFromServer.ItemsEntity.GenerationWtcFileEntity entity = mItemsEntity.getGenerationWtcFile();
                if (entity == null) {
                    showToast("AR文件尚未生成");
                } else {
                    downloadWtcFile(entity);
                }
            }

        }
    }

    /**
     * 下载wtc文件
     *
     * @param entity
     */
    private void downloadWtcFile(ArFromServer.ItemsEntity.GenerationWtcFileEntity entity) {
        // The dialog is dismissed either in onError below or by downloadResourceFile when it
        // launches the next screen or reports a failure.
        showProgressDialog("正在下载wtc文件...");
        mYFHttpClient.downloadWtcFile(this, mItemsEntity.getGenerationId(), new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Only a non-null file that exists on disk moves on to the resource step. Its path
                // is stored first because downloadResourceFile puts mWtcFile into the launch
                // intent.
                if (result != null && result.exists()) {
                    mWtcFile = result.getAbsolutePath();
                    downloadResourceFile();
                    Log.i(TAG, "下载wtc文件成功：" + result.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 下载资源文件
     */
    private void downloadResourceFile() {

        // Only the first resource is used; a null or empty list ends the flow here.
        List<ArFromServer.ItemsEntity.ResourcesEntity> list = mItemsEntity.getResources();
        if (list != null && !list.isEmpty()) {
            String url = list.get(0).getUrl();
            // An empty URL ends the flow with a failure toast.
            if (TextUtils.isEmpty(url)) {
                cancelProgressDialog();
                showToast("下载资源文件失败，请尝试其他AR");
            } else if (url.endsWith(".mp4")) {
                //1.判断文件名中是否有mp4
                showToast("下载资源文件成功");
                // For .mp4 URLs nothing is downloaded or rewritten. The URL goes out as the "res"
                // extra exactly as stored, so a relative one such as "~/v.mp4" stays relative.
                cancelProgressDialog();
                startActivity(new Intent(getActivity(), ArFromServerActivity.class)
                        .putExtra("wtc", mWtcFile).putExtra("res", url));
            } else {
                //非mp4的下载
                if (url.startsWith("~")) {
                    // Only the leading "~" is swapped. For example, "~/a/b.png" becomes
                    // URL_IMAGE_TOP + "/a/b.png".
                    url = YFHttpClient.URL_IMAGE_TOP + url.substring(1);
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // Any other URL without a scheme gets the prefix with no slash added, so
                    // "img/a.png" becomes URL_IMAGE_TOP + "img/a.png".
                    url = YFHttpClient.URL_IMAGE_TOP + url;
                }

                // Shown again with a new message for the resource phase.
                showProgressDialog("正在下载资源文件...");
                //2 本地是否存在
                //不存在或者下载不完整
                RequestParams params = new RequestParams(url);
                Log.i(TAG, "downloading net url " + url);

                //3. 获取目录
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lookar/wtcfile/" + mItemsEntity.getGenerationId() + "/resource/";
                //4.判断目录
                File file = new File(path);
                // The cache folder is per generation id under external storage, for example
                // <storage>/lookar/wtcfile/<generationId>/resource/.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The cache name is the MD5 of the URL from its last "/" onward, plus the
                // extension from its last ".". For ".../x/pic.png" that is MD5("/pic.png") +
                // ".png". A fromIndex equal to the length makes lastIndexOf search the whole
                // string. Within one generation folder, URLs that share their last path segment
                // map to the same file.
                String md5 = MD5Utils.stringMD5(url.substring(url.lastIndexOf("/", url.length())));
                md5 = md5 + url.substring(url.lastIndexOf(".", url.length()));

                file = new File(file, md5);
                // An existing file counts as a finished download and is reused with no network
                // request; its existence alone decides this.
                if (file.exists()) {
                    showToast("下载资源文件成功");
                    Log.i(TAG, "资源文件下载成功：" + file.getAbsolutePath());
                    cancelProgressDialog();
                    startActivity(new Intent(getActivity(), ArFromServerActivity.class)
                            .putExtra("wtc", mWtcFile).putExtra("res", file.getAbsolutePath()));
                } else {
                    // xUtils writes the response straight to the cache path, so the next tap finds
                    // it at the check above and skips the request.
                    params.setSaveFilePath(file.getAbsolutePath());
                    x.http().get(params, new Callback.CommonCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                            showToast("下载资源文件成功");
                            Log.i(TAG, "资源文件下载成功：" + result.getAbsolutePath());
                            cancelProgressDialog();
                            // The next screen gets the saved file's absolute path as "res", not
                            // the URL.
                            startActivity(new Intent(getActivity(), ArFromServerActivity.class)
                                    .putExtra("wtc", mWtcFile).putExtra("res", result.getAbsolutePath()));

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A failed resource download only dismisses the dialog and logs the
                            // error; the user sees no toast.
                            cancelProgressDialog();
                            Log.i(TAG, "资源文件下载失败：" + ex.getMessage());

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ar_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.share) {
            // Passes the loaded item to ShareManager.shareToUmeng and consumes the click.
            ShareManager.shareToUmeng(getActivity(), mItemsEntity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
