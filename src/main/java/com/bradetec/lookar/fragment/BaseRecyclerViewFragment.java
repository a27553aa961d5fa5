/*
 * Adds paging, pull-to-refresh and a shared progress dialog to a recycler-list fragment. Both
 * refresh and load-more call the subclass's loadData. A refresh resets the mSkip offset to 0
 * first, and checkCount compares that offset with the total to turn load-more on or off. The
 * empty-state view doubles as a retry button that goes through onRefresh.
 */
package com.bradetec.lookar.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.ly.quickdev.library.fragment.DevBaseRecyclerViewFragment;

public abstract class BaseRecyclerViewFragment<T> extends DevBaseRecyclerViewFragment<T> {
    LoginManager mLoginManager;
    /**
     * Paging offset. onRefresh resets it to 0 and checkCount compares it with the server total.
     */
    protected int mSkip;
    /**
     * Preset to 10 for subclasses; nothing in this class reads it.
     */
    protected int mMax = 10;
    protected YFHttpClientImpl mYFHttpClient;
    private AlertDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYFHttpClient = YFHttpClientImpl.getInstance();
        // Both the HTTP client and the login manager come from shared singletons, so all list
        // fragments use the same instances.
        mLoginManager = LoginManager.getInstace(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views and the empty-view click are bound before the base setup runs.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        setTextViewText(R.id.empty, "暂无数据");
        // The refresh spinner gets a single fixed colour.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#6FBEE7"));
    }

    @OnClick(R.id.empty)
    public void reload(View view) {
        // Goes through onRefresh, so a retry from the empty view also resets the offset to 0.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData();
    }

    @Override
    public void onRefresh() {
        // Without this reset, a refresh would continue from the last page's offset instead of
        // reloading from the start.
        mSkip = 0;
        loadData();
    }

    /**
     * Turns off load-more once the offset reaches the total. For example, mSkip 20 with count 20
     * stops paging, while mSkip 10 with count 20 keeps it on.
     */
    public void checkCount(int count) {
        if (mSkip >= count) {
            mAdapter.setShouldLoadMore(false);
        } else {
            mAdapter.setShouldLoadMore(true);
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Created lazily once and reused for later calls, so a second call never stacks a second
        // dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new AlertDialog.Builder(getActivity()).setView(R.layout.dialog_progress).create();
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // If the dialog is already visible, only the message changes. Otherwise it is shown first,
        // because the message view is looked up in the dialog's content, which is installed when
        // the dialog is shown. An empty msg keeps the text from the layout.
        if (mProgressDialog.isShowing()) {
            if (!TextUtils.isEmpty(msg)){
                ((TextView) mProgressDialog.findViewById(R.id.msg)).setText(msg);
            }
        } else {
            mProgressDialog.show();
            if (!TextUtils.isEmpty(msg)){
                ((TextView) mProgressDialog.findViewById(R.id.msg)).setText(msg);
            }
        }
    }

    @Override
    public void cancelProgressDialog() {
        // Does nothing if no dialog has been created yet or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }
}
