/*
 * Shows the user's AR items as a list in which each row's download button acts as a delete button.
 * loadData fetches the whole list once through mYFHttpClient and replaces mList with the result.
 * Tapping a row opens ArDetailActivity. A confirmed delete goes to the server first, and the row
 * is removed locally only after the server reports success.
 */
package com.bradetec.lookar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

public class ArStoredInLocalActivity extends BaseRecyclerViewActivity<ArFromServer.ItemsEntity> {

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(R.layout.activity_ar_stored_in_local);
  }

  @Override
  public void loadData() {
    // Paging and swipe refresh are both off, so the list shown is only the single result of this
    // request.
    enableLoadMore(false);
    enableSwipeRefresh(false);
    mYFHttpClient.getMyArList(getActivity(), false, 0, null, new YFAjaxCallBack() {
      @Override
      public void onReceiveData(String function, String data, String msg) {
        ArFromServer result = JsonUtils.parse(data, ArFromServer.class);
        // The list is cleared before adding, so a repeated load replaces the rows instead of
        // appending duplicates.
        mList.clear();
        mList.addAll(result.getItems());
        setListAdapter();
      }

      @Override
      public void onReceiveError(String function, int errorCode, String msg) {
        // On error, mList keeps whatever it held before, and the adapter is still set so the list
        // or its empty view appears.
        setListAdapter();
      }
    });
  }

  @Override
  public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity item, int position, long id) {
    // The tapped item goes both into the static HomeFragment field and into the "data" extra, so
    // code reading either one sees the same item.
    HomeFragment.sItemsEntity = item;
    startActivity(new Intent(getActivity(), ArDetailActivity.class).putExtra("data",item));
  }

  @Override
  public View getView(ViewGroup parent, int viewType) {
    return getLayoutInflater().inflate(R.layout.list_item_ar_template, parent, false);
  }

  @Override
  public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
    // The row uses the template list layout, so after the entity fills it, the download icon is
    // swapped for a delete icon and its click is replaced.
    mList.get(position).convertView(holder);
    ImageView download = holder.getView(R.id.download);
    download.setImageResource(R.drawable.btn_delete2);
    download.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确定要删除吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The position is read from the holder when the user confirms, not when the row
                // was bound, so it reflects rows removed in the meantime.
                deletePosition(holder.getAdapterPosition());
              }
            }).show();
      }
    });
  }

  private void deletePosition(final int position) {
    showProgressDialog("正在删除...");
    mYFHttpClient.deleteMyAr(getActivity(), mList.get(position).getId(), new YFAjaxCallBack() {
      @Override
      public void onReceiveData(String function, String data, String msg) {
        // Only a data body of exactly "true" removes the row. Any other reply just closes the
        // progress dialog without a toast.
        if ("true".equals(data)) {
          deleteItem(position);
          showToast("已删除");
        }
        cancelProgressDialog();
      }

      @Override
      public void onReceiveError(String function, int errorCode, String msg) {
        showToast("删除失败");
        cancelProgressDialog();
      }
    });
  }

}
