/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): the list
 * that DevBaseRecyclerViewActivity and DevBaseRecyclerViewFragment share. setUp finds the ids
 * swipe_refresh_layout, recycler_view, loading and empty under a root view and builds the adapter.
 */
package com.ly.quickdev.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.List;

public class DevRecyclerViewPart<T> {
    /** The screen that shows the list. */
    public interface Host<T> extends SwipeRefreshLayout.OnRefreshListener {
        View getView(ViewGroup parent, int viewType);

        void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position);

        void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, T item, int position, long id);

        int getItemViewType(int position);

        RecyclerView.LayoutManager onCreateLayoutManager(RecyclerView recyclerView);

        void onLoadMore();
    }

    public ListBaseRecyclerAdapter<T> adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View loadingView;
    public TextView emptyView;
    public boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private List<T> list;

    public void setUp(View root, Context context, final Host<T> host, final List<T> list) {
        this.list = list;
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loading);
        emptyView = root.findViewById(R.id.empty);
        swipeRefreshLayout.setOnRefreshListener(host);
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = host.onCreateLayoutManager(recyclerView);
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(context));
        adapter = new ListBaseRecyclerAdapter<T>(context, list) {
            @Override
            public YFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new YFViewHolder(host.getView(parent, viewType));
            }

            @Override
            public void onBindViewHolder(final YFViewHolder holder, int position) {
                host.convertObject2View(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        if (p != RecyclerView.NO_POSITION) {
                            host.onItemClick(holder, list.get(p), p, holder.getItemId());
                        }
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                return host.getItemViewType(position);
            }
        };
        // Asks for the next page when the last row is shown, while both switches are on.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (loadMoreEnabled && adapter.isShouldLoadMore() && !loadingMore && adapter.getItemCount() > 0
                        && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadingMore = true;
                    host.onLoadMore();
                }
            }
        });
    }

    /** Hides the loading view and shows the rows of the list, or the empty view when it is empty. */
    public void setListAdapter() {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        showListOrEmpty();
    }

    public void showListOrEmpty() {
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void deleteItem(int position) {
        list.remove(position);
        adapter.notifyItemRemoved(position);
        showListOrEmpty();
    }
}
