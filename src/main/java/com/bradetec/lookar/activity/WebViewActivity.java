/*
 * Shows web content in a WebView, chosen by the launch extras. onCreate checks them in order: a
 * newsId is fetched from the server, else a parceled news item is rendered from its HTML, else a
 * url is loaded or, without one, the data extra is rendered as HTML; the static browse helpers
 * each set one of these extra groups. Once a news item is held, mItemsEntity drives the collect
 * menu, the read-count request and the collect toggle.
 */
package com.bradetec.lookar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.Bind;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.NewsCollectManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.utils.JsonUtils;

public class WebViewActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView mWebView;
    News.ItemsEntity mItemsEntity;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // JavaScript and zoom are turned on before any content loads, so every entry path gets
        // them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);

        String newsId = getIntent().getStringExtra("newsId");
        if (!TextUtils.isEmpty(newsId)) {
            getNewsDetail(newsId);
        } else {
            mItemsEntity = getIntent().getParcelableExtra("news");
            if (mItemsEntity != null) {
                // The HTML string is rendered directly as UTF-8 with no base URL.
                mWebView.loadDataWithBaseURL(null, mItemsEntity.getDetailHtml(), "text/html", "UTF-8", null);
                setActionBarTitle(mItemsEntity.getTitle());
            } else {
                String title = getIntent().getStringExtra("title");
                setActionBarTitle(title);
                String url = getIntent().getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "UTF-8", null);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu exists only while a news item is held, so url and data pages get none. Each
        // time it is built a read-count request is sent, including the rebuild getNewsDetail
        // triggers once the item arrives; the icon shows whether the item is already collected.
        if (mItemsEntity != null) {
            getMenuInflater().inflate(R.menu.menu_collect_news, menu);
            MenuItem menuItem = menu.findItem(R.id.collect);
            addCount();
            boolean has = NewsCollectManager.getInstance(getActivity()).hasCollect(new NewsCollectManager.NewsHolder(mItemsEntity));
            if (has) {
                menuItem.setIcon(R.drawable.xq_btn_collection_h);
            } else {
                menuItem.setIcon(R.drawable.xq_btn_collection);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The collect item is inflated only when mItemsEntity is set, so it is non-null here. The
        // event counts as handled even when checkLogin fails; otherwise a saved item is deleted
        // and its icon reset, and an unsaved one is saved and its icon filled.
        if (item.getItemId() == R.id.collect) {
            if (LoginManager.checkLogin(this, true)) {
                boolean has = NewsCollectManager.getInstance(getActivity()).hasCollect(new NewsCollectManager.NewsHolder(mItemsEntity));
                if (has) {
                    NewsCollectManager.getInstance(getActivity()).delete(new NewsCollectManager.NewsHolder(mItemsEntity));
                    item.setIcon(R.drawable.xq_btn_collection);
                    showToast("取消收藏");
                } else {
                    NewsCollectManager.getInstance(getActivity()).save(new NewsCollectManager.NewsHolder(mItemsEntity));
                    item.setIcon(R.drawable.xq_btn_collection_h);
                    showToast("收藏成功");
                }
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void addCount() {
        // Both callbacks ignore the response; only sending the request matters.
        mYFHttpClient.addNewsReadCount(getActivity(), String.valueOf(mItemsEntity.getId()), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {

            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding the lifecycle pauses and resumes the WebView's own processing together with
        // the activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from destroy is caught and dropped so teardown carries on.
        try {
            mWebView.destroy();
        } catch (Exception e) {

        }

    }

    public static void browseUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void browseNewsId(Context context, String newsId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    public static void browseData(Context context, String data, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Passes the item as a parcelable extra under "news", which onCreate reads only when no newsId
     * is given.
     */
    public static void browseData(Context context, News.ItemsEntity itemsEntity) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("news", itemsEntity);
        context.startActivity(intent);
    }

    public void getNewsDetail(String newsId) {
        mYFHttpClient.getNewsDetail(this, newsId, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                // A null parse result closes the screen with a toast; otherwise the content loads
                // and supportInvalidateOptionsMenu rebuilds the menu, which now inflates the
                // collect entry and sends the read count. A request error also shows its message
                // and closes.
                mItemsEntity = JsonUtils.parse(data, News.ItemsEntity.class);
                if (mItemsEntity == null) {
                    showToast("无效的新闻，请重试");
                    finish();
                } else {
                    mWebView.loadDataWithBaseURL(null, mItemsEntity.getDetailHtml(), "text/html", "UTF-8", null);
                    setActionBarTitle(mItemsEntity.getTitle());
                    supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast(msg);
                finish();
            }
        });
    }

}
