/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): a list
 * screen. Its layout (dev_base_recycler_view, or a subclass's own layout that includes it) carries
 * the ids swipe_refresh_layout, recycler_view, loading and empty (a TextView). loadData() runs when
 * the screen opens and calls setListAdapter() when the rows are in mList.
 */
package com.ly.quickdev.library.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.quickdev.library.R;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DevBaseRecyclerViewActivity<T> extends DevBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected List<T> mList = new ArrayList<>();
    protected ListBaseRecyclerAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected View mLoadingView;
    protected TextView mEmptyView;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;

    public abstract void loadData();

    public abstract View getView(ViewGroup parent, int viewType);

    public abstract void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position);

    public abstract void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, T item, int position, long id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_base_recycler_view);
        mSwipeRefreshLayout = findView(R.id.swipe_refresh_layout);
        mRecyclerView = findView(R.id.recycler_view);
        mLoadingView = findView(R.id.loading);
        mEmptyView = findView(R.id.empty);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = onCreateLayoutManager(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(this));
        mAdapter = new ListBaseRecyclerAdapter<T>(this, mList) {
            @Override
            public YFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new YFViewHolder(DevBaseRecyclerViewActivity.this.getView(parent, viewType));
            }

            @Override
            public void onBindViewHolder(final YFViewHolder holder, int position) {
                convertObject2View(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        if (p != RecyclerView.NO_POSITION) {
                            onItemClick(holder, mList.get(p), p, holder.getItemId());
                        }
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                return DevBaseRecyclerViewActivity.this.getItemViewType(position);
            }
        };
        // Asks for the next page when the last row is shown, while both switches are on.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (mLoadMoreEnabled && mAdapter.isShouldLoadMore() && !mLoadingMore && mAdapter.getItemCount() > 0
                        && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    mLoadingMore = true;
                    onLoadMore();
                }
            }
        });
        loadData();
    }

    /** Null gives a vertical list. */
    public RecyclerView.LayoutManager onCreateLayoutManager(RecyclerView recyclerView) {
        return null;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void onLoadMore() {
    }

    public void enableSwipeRefresh(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /** Hides the loading view and shows the rows of mList, or the empty view when it is empty. */
    public void setListAdapter() {
        mLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingView.setVisibility(View.GONE);
        if (mRecyclerView.getAdapter() != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showListOrEmpty();
    }

    private void showListOrEmpty() {
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void deleteItem(int position) {
        mList.remove(position);
        mAdapter.notifyItemRemoved(position);
        showListOrEmpty();
    }
}
