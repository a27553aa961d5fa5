/*
 * Base for lists of server AR items, with swipe refresh and load-more on by default. It implements
 * YFAjaxCallBack, so subclasses pass themselves to YFHttpClient and each response goes through
 * handleData. Paging is tracked in mSkip: 0 means a fresh list, and each page advances it by mMax.
 * A click records the item in ArHistoryManager and hands it to ArDetailActivity through the static
 * HomeFragment.sItemsEntity. Swipe-to-delete is optional: a subclass calls setSwipeToDelete and
 * overrides onSwipeToDelete.
 */
package com.bradetec.lookar.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

public abstract class BaseArListFragment extends BaseRecyclerViewFragment<ArFromServer.ItemsEntity> implements YFAjaxCallBack {

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        enableSwipeRefresh(true);
        enableLoadMore(true);
    }

    /**
     * Does nothing by default; subclasses send their own requests here.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity itemsEntity, int position, long id) {
        ArFromServer.ItemsEntity arFromServerItemsEntity = mList.get(position);
        // The item reaches the detail screen through this static field, not through an Intent
        // extra.
        HomeFragment.sItemsEntity = arFromServerItemsEntity;
        ArHistoryManager.getInstance(getActivity()).save(new ArHistoryManager.ArFromServerContainer(arFromServerItemsEntity));
        startActivity(new Intent(getActivity(), ArDetailActivity.class));
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(R.layout.list_item_ars, parent, false);
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        mList.get(position).convertView(holder);
    }

    public void handleData(String data) {
        ArFromServer arFromServer = JsonUtils.parse(data, ArFromServer.class);
        // An offset of 0 marks the first page or a refresh, so the old rows are dropped before the
        // new ones are added.
        if (mSkip == 0) {
            //初始化数据
            resetList();
        }
        // The offset moves forward by one page size; with mMax at 10, the first response sets
        // mSkip to 10 and the next request starts there.
        mSkip += mMax;
        // The server's total count is passed to checkCount before the new items are added.
        checkCount(arFromServer.getTotalCount());
        mList.addAll(arFromServer.getItems());
        setListAdapter();
    }

    public void resetList() {
        mList.clear();
    }

    @Override
    public void onReceiveError(String function, int errorCode, String msg) {
        // Any error only turns off load-more; the items already shown stay in the list.
        mAdapter.setShouldLoadMore(false);
    }

    @Override
    public void onReceiveData(String function, String data, String msg) {
        handleData(data);
    }

    public void setSwipeToDelete() {
        // No drag directions (0) and swipes both left and right; onMove returning false keeps rows
        // from being reordered.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                onSwipeToDelete(viewHolder, direction);
            }
        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Empty hook called after a swipe; ArCollectFragment overrides it.
     */
    public void onSwipeToDelete(RecyclerView.ViewHolder holder, int direction) {

    }


}
