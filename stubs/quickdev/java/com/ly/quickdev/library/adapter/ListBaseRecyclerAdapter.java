/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): a
 * RecyclerView adapter over a list, with a holder that finds and caches its row's views.
 */
package com.ly.quickdev.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class ListBaseRecyclerAdapter<T> extends RecyclerView.Adapter<ListBaseRecyclerAdapter.YFViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    /** Whether more pages may follow; the list bases ask for the next one only while it is true. */
    private boolean mShouldLoadMore = true;

    public ListBaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setShouldLoadMore(boolean shouldLoadMore) {
        mShouldLoadMore = shouldLoadMore;
    }

    public boolean isShouldLoadMore() {
        return mShouldLoadMore;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class YFViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public YFViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
