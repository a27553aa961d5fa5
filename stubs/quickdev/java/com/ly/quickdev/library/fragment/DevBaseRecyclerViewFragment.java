/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): a list
 * fragment. Its layout (getLayoutId(): dev_base_recycler_view, or a subclass's own layout that
 * includes it) carries the ids swipe_refresh_layout, recycler_view, loading and empty (a TextView).
 * afterCreateView sets the list up; each time the view is created (again when a tab comes back)
 * onRefresh() loads the first page, and loadData() calls setListAdapter() when the rows are in mList.
 */
package com.ly.quickdev.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.quickdev.library.DevRecyclerViewPart;
import com.ly.quickdev.library.R;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DevBaseRecyclerViewFragment<T> extends DevBaseFragment implements DevRecyclerViewPart.Host<T> {
    protected List<T> mList = new ArrayList<>();
    protected ListBaseRecyclerAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected View mLoadingView;
    protected TextView mEmptyView;
    private final DevRecyclerViewPart<T> mPart = new DevRecyclerViewPart<>();

    public abstract void loadData();

    public abstract View getView(ViewGroup parent, int viewType);

    public abstract void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position);

    public abstract void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, T item, int position, long id);

    @Override
    public int getLayoutId() {
        return R.layout.dev_base_recycler_view;
    }

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        mPart.setUp(view, getActivity(), this, mList);
        mSwipeRefreshLayout = mPart.swipeRefreshLayout;
        mRecyclerView = mPart.recyclerView;
        mLoadingView = mPart.loadingView;
        mEmptyView = mPart.emptyView;
        mAdapter = mPart.adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRefresh();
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
        mPart.loadMoreEnabled = enable;
    }

    /** Hides the loading view and shows the rows of mList, or the empty view when it is empty. */
    public void setListAdapter() {
        if (mRecyclerView == null) {
            return; // no view yet: loadData runs again once it is created
        }
        mPart.setListAdapter();
    }

    public void deleteItem(int position) {
        mPart.deleteItem(position);
    }

    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public void notifyItemInserted(int position) {
        mAdapter.notifyItemInserted(position);
        mPart.showListOrEmpty();
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        mAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    public void switchFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
