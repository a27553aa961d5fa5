/*
 * Shows the locally saved library resources of one type, picked through getInstance, in a
 * three-column grid read from ArLibraryManager. The host activity must implement ModeProvider;
 * onAttach casts it and reads pick mode once. In pick mode a click returns the clicked item as the
 * "data" result and finishes the activity. Otherwise a click toggles a single expanded cell,
 * tracked by mCurrentPosition, whose handle area shows the delete and preview buttons. Preview is
 * handed to the host with the grid and the full list, and a confirmed delete removes the item from
 * the store and the grid and collapses the expanded cell.
 */
package com.bradetec.lookar.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.manager.ArLibraryManager;
import com.bradetec.lookar.utils.ImageProvider;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.List;

public class ArLibraryFragment extends BaseRecyclerViewFragment<ArLibraryHistory> {
    /**
     * Resource type given to findByType; it stays 0 when the fragment has no arguments.
     */
    public int mType;
    /**
     * Index of the one cell whose handle area is visible; -1 means no cell is expanded.
     */
    public int mCurrentPosition = -1;
    ModeProvider mModeProvider;
    /**
     * Read once in onAttach, so a later change in the host's mode is not seen.
     */
    private boolean mPickMode;

    public static ArLibraryFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ArLibraryFragment f = new ArLibraryFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ModeProvider.
        mModeProvider = (ModeProvider) activity;
        mPickMode = mModeProvider.isPickMode();
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(RecyclerView view) {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        enableLoadMore(false);
        enableSwipeRefresh(false);
    }

    @Override
    public void loadData() {
        // Clearing before addAll makes a reload replace the grid's contents instead of appending
        // to them.
        mList.clear();
        mList.addAll(ArLibraryManager.getInstance(getActivity()).findByType(mType));
        setListAdapter();
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArLibraryHistory arLibraryHistory, int position, long id) {
        if (mPickMode) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("data", arLibraryHistory));
            getActivity().finish();
        } else {
            // Clicking the open cell closes it, and clicking another cell moves the expansion:
            // with cell 2 open, clicking 2 gives -1 and clicking 5 gives 5.
            if (mCurrentPosition == position) {
                mCurrentPosition = -1;
            } else {
                mCurrentPosition = position;
            }
            // Every cell is rebound, so the old cell hides its handle area and the new one shows
            // it.
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(R.layout.grid_item_ar_library, parent, false);
    }

    @Override
    public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, final int position) {
        final ArLibraryHistory arLibraryHistory = mList.get(position);

        if (mCurrentPosition == position) {
            holder.getView(R.id.handle_area).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.handle_area).setVisibility(View.GONE);
        }

        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position captured at bind time; after a delete, the range rebind
                // in the dialog refreshes these captured positions for the shifted cells.
                showDeleteDialog(position);
            }
        });

        holder.getView(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host gets the clicked cell's view, the grid and the whole list so it can
                // handle the preview itself.
                mModeProvider.onPreview(holder.itemView, mRecyclerView, position, arLibraryHistory, mList);
            }
        });

        // A preview image is loaded only for videos, images and 3D models; for any other type the
        // image view is left unchanged.
        switch (arLibraryHistory.getResType()) {
            case ArLibraryHistory.TYPE_VIDEO:
            case ArLibraryHistory.TYPE_IMAGE:
            case ArLibraryHistory.TYPE_3D_MODEL:
                ImageProvider.displayImg(holder.getView(R.id.img), arLibraryHistory.getPreviewResourceUrl());
                break;
        }
    }

    public void showDeleteDialog(final int position) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定删除吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArLibraryManager.getInstance(getActivity()).deleteHistory(mList.get(position));
                // The expansion is reset before removal, so after the indices shift no other cell
                // shows up as expanded.
                mCurrentPosition = -1;
                deleteItem(position);
                // The cells from the removed index to the end are rebound so their click listeners
                // capture their new positions.
                notifyItemRangeChanged(position, getItemCount());
            }
        }).show();
    }

    public interface ModeProvider {
        boolean isPickMode();

        void onPreview(View view, ViewGroup viewGroup, int position, ArLibraryHistory arLibraryHistory, List<ArLibraryHistory> list);
    }
}
