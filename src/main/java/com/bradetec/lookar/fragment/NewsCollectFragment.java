/*
 * Shows news items the user has collected, read from NewsCollectManager's local store. There is no
 * paging and no swipe refresh. The list is reloaded on every resume, so changes made on other
 * screens show up. Deleting asks for confirmation, then removes the item from the store and from
 * the list.
 */
package com.bradetec.lookar.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.WebViewActivity;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.manager.NewsCollectManager;
import com.bradetec.lookar.utils.ImageProvider;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

public class NewsCollectFragment extends BaseRecyclerViewFragment<NewsCollectManager.NewsHolder> {

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        // The list comes entirely from the local store, so paging and pull-to-refresh have nothing
        // to fetch.
        enableLoadMore(false);
        enableSwipeRefresh(false);
    }
    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCollected();
    }

    public void loadCollected() {
        // Clearing first stops repeated resumes from duplicating entries.
        mList.clear();
        mList.addAll(NewsCollectManager.getInstance(getActivity()).getAll());
        setListAdapter();
    }


    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, NewsCollectManager.NewsHolder newsHolder, int position, long id) {
        // Opens the stored news entity in the web view.
        WebViewActivity.browseData(getActivity(), newsHolder.getItemsEntity());
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(R.layout.list_item_ar_template, parent, false);
    }

    @Override
    public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, final int position) {
        News.ItemsEntity itemsEntity = mList.get(position).getItemsEntity();
        holder.setText(R.id.title, itemsEntity.getTitle());
        holder.setText(R.id.subTitle, itemsEntity.getSummary());
        ImageView imageView = holder.getView( R.id.download);
        imageView.setImageResource(R.drawable.btn_delete2);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position at click time, so the index stays right after earlier
                // deletions.
                confirmDelete(holder.getAdapterPosition());
            }
        });

        ImageProvider.displayArListImg(holder.getView( R.id.img), itemsEntity.getImageUrl());
    }


    public void confirmDelete(final int position) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定删除吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The item is deleted from the store first and then from the list, so both hold
                // the same entries afterwards.
                NewsCollectManager.getInstance(getActivity()).delete(mList.get(position));
                deleteItem(position);
                showToast("删除成功");
            }
        }).show();
    }
}
