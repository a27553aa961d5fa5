/*
 * Base for list screens that adds an HTTP client, a login manager, empty-view text and skip-based
 * paging state on top of the library's recycler activity.
 */
package com.bradetec.lookar.activity;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.bradetec.lookar.R;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.ly.quickdev.library.activity.DevBaseRecyclerViewActivity;

public abstract class BaseRecyclerViewActivity<T> extends DevBaseRecyclerViewActivity<T> {

  protected int mMax = 10;
  protected int mSkip;
  YFHttpClientImpl mYFHttpClient;
  LoginManager mLoginManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so any code reached from the base class's creation already
    // sees a client.
    mYFHttpClient = YFHttpClientImpl.getInstance();
    super.onCreate(savedInstanceState);
    setTextViewText(R.id.empty, "暂无数据");
    mLoginManager = LoginManager.getInstace(getActivity());
    mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#6FBEE7"));
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    ButterKnife.bind(this);
  }

  @Override
  public void onLoadMore() {
    loadData();
  }

  @Override
  public void onRefresh() {
    // Refresh restarts at offset 0, while load more keeps mSkip as it is, so advancing mSkip after
    // each page is left to subclasses.
    mSkip = 0;
    loadData();
  }

  public void checkCount(int count) {
    // Load more stops once the offset reaches the total. For example, mSkip 20 with count 20 turns
    // it off, while mSkip 10 with count 25 keeps it on.
    if (mSkip >= count) {
      mAdapter.setShouldLoadMore(false);
    } else {
      mAdapter.setShouldLoadMore(true);
    }
  }
}
