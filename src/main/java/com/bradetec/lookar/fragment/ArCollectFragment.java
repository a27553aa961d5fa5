/*
 * Shows the locally stored collected ARs as a list, with load-more and swipe refresh turned off.
 * Every onResume rebuilds the whole list from ArCollectManager by unwrapping each stored
 * container's entity. A row can be deleted in two ways: its download button, reused as a delete
 * icon, asks for confirmation and then removes the item from both the store and the list at once.
 * A swipe removes the row at once but deletes it from the store only when the Snackbar closes
 * without its undo action, so undo just puts the row back. Clicking an item opens ArDetailActivity
 * with the item's id as a string "id" extra.
 */
package com.bradetec.lookar.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.manager.ArCollectManager;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.List;

public class ArCollectFragment extends BaseArListFragment {

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        enableLoadMore(false);
        enableSwipeRefresh(false);
        // Attaches the base class's swipe handler, which sends left and right swipes to
        // onSwipeToDelete below.
        setSwipeToDelete();
    }

    public void loadCollected() {
        // Clearing first makes each reload replace the rows, so repeated onResume calls do not
        // stack duplicates.
        mList.clear();
        List<ArHistoryManager.ArFromServerContainer> list = ArCollectManager.getInstance(getActivity()).getAll();
        for (ArHistoryManager.ArFromServerContainer item : list) {
            mList.add(item.getEntity());
        }
        setListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCollected();
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity itemsEntity, int position, long id) {
        startActivity(new Intent(getActivity(), ArDetailActivity.class).putExtra("id", String.valueOf(itemsEntity.getId())));
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(R.layout.list_item_ar_template, parent, false);
    }

    @Override
    public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        mList.get(position).convertView(holder);

        final ImageView imageView = holder.getView(R.id.download);
        imageView.setImageResource(R.drawable.btn_delete2);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is clicked, not when the row was bound,
                // because deletions shift the rows below.
                showDeleteDialog(holder.getAdapterPosition());
            }
        });
    }

    public void showDeleteDialog(final int position) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored record is removed first, then the row at the same index leaves the
                // list and the adapter.
                ArCollectManager.getInstance(getActivity()).delete(new ArHistoryManager.ArFromServerContainer(mList.get(position)));
                deleteItem(position);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onSwipeToDelete(RecyclerView.ViewHolder holder, int direction) {
        super.onSwipeToDelete(holder, direction);
        final int position = holder.getAdapterPosition();
        // The item is kept before deleteItem drops it, so both undo and the later store delete
        // still have it.
        final ArFromServer.ItemsEntity last = mList.get(position);
        deleteItem(position);
        Snackbar.make(getView(), "删除成功", Snackbar.LENGTH_LONG).setAction("撤销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo only reinserts the row at its old index; the store was never touched, so
                // nothing has to be restored there.
                mList.add(position, last);
                notifyItemInserted(position);
            }
        }).setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // Only a dismissal caused by tapping undo keeps the stored record; a timeout, a
                // swipe-away or replacement by another Snackbar all commit the delete.
                if (event != DISMISS_EVENT_ACTION) {
                    // snackbar.getContext() is used instead of getActivity(), which can return
                    // null if the fragment has been detached by the time the Snackbar closes.
                    ArCollectManager.getInstance(snackbar.getContext()).delete(new ArHistoryManager.ArFromServerContainer(last));
                }
            }
        }).show();
    }
}
