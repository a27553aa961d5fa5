/*
 * Fetches the push messages once, drops any whose id DeletedMessageManager has recorded, and shows
 * the rest with no paging or refresh. Deleting a row records its id first and then removes the
 * row, so the message stays hidden on later loads; ids are compared as strings.
 */
package com.bradetec.lookar.activity;

import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.PushMessage;
import com.bradetec.lookar.manager.DeletedMessageManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.utils.ImageProvider;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.List;

/**
 * The user's push messages of every type in one request, less those deleted before: a deleted
 * message's id is kept by DeletedMessageManager.
 */
public class MessageActivity extends BaseRecyclerViewActivity<PushMessage.ItemsEntity> {

  private DeletedMessageManager mDeletedMessageManager;

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    // The layout id passed in is ignored; this screen always uses activity_message.
    super.setContentView(R.layout.activity_message);
  }

  @Override
  public void loadData() {
    enableLoadMore(false);
    enableSwipeRefresh(false);
    mDeletedMessageManager = new DeletedMessageManager(getActivity());
    // -1: every push type
    mYFHttpClient.getPushMessageList(getActivity(), -1, 100, new YFAjaxCallBack() {
      @Override
      public void onReceiveData(String function, String data, String msg) {
        // Read once per response, so every item is checked against the same saved list; with no
        // deletions, every item is kept.
        List<String> deleted = mDeletedMessageManager.getSavedIds();
        mList.clear();
        for (PushMessage.ItemsEntity item : JsonUtils.parse(data, PushMessage.class).getItems()) {
          if (!deleted.contains(String.valueOf(item.getId()))) {
            mList.add(item);
          }
        }
        setListAdapter();
      }

      @Override
      public void onReceiveError(String function, int errorCode, String msg) {
        showToast(msg);
        // The adapter is still set on failure, so the list renders with whatever mList already
        // holds.
        setListAdapter();
      }
    });
  }

  @Override
  public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, PushMessage.ItemsEntity item, int position, long id) {
  }

  @Override
  public View getView(ViewGroup parent, int viewType) {
    return getLayoutInflater().inflate(R.layout.list_item_ar_template, parent, false);
  }

  @Override
  public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
    PushMessage.ItemsEntity item = mList.get(position);
    holder.setText(R.id.title, item.getTitle());
    holder.setText(R.id.subTitle, item.getContent());
    holder.setText(R.id.count, item.getCreationTime());
    // A message without metadata leaves the row's image as the recycled view had it.
    if (item.getMetadata() != null) {
      ImageProvider.displayArListImg(holder.getView(R.id.img), item.getMetadata().getObjectImage());
    }
    // The template's download button is reused as a delete button.
    ImageView delete = holder.getView(R.id.download);
    delete.setImageResource(R.drawable.btn_delete2);
    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确定要删除吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The position is read when the dialog is confirmed, not when the row was bound,
                // because earlier deletions can shift rows; it picks the item under this row at
                // that moment.
                int p = holder.getAdapterPosition();
                // The id is saved before deleteItem, while the item is still at p.
                mDeletedMessageManager.saveId(String.valueOf(mList.get(p).getId()));
                deleteItem(p);
              }
            }).show();
      }
    });
  }
}
