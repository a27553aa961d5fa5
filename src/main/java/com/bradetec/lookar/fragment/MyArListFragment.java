/*
 * Lists the current user's own ARs, filtered by an audit status passed in through the fragment
 * arguments. Loading goes through the shared HTTP client with this fragment as the callback. Each
 * row's download button is turned into a delete button. A row tap does something different for
 * each status.
 */
package com.bradetec.lookar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.enums.EnumArStatus;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

public class MyArListFragment extends BaseArListFragment {

    private EnumArStatus mEnumArStatus;

    /**
     * The status is stored under "data", and loadData reads it back from there, so the fragment
     * needs this argument.
     */
    public static MyArListFragment getInstance(EnumArStatus arStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", arStatus);
        MyArListFragment fragment = new MyArListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        // The status is read here, and onItemClick switches on this same field.
        mEnumArStatus = (EnumArStatus) getArguments().getSerializable("data");
        // Passes this fragment as the callback, so the inherited list handling processes the
        // response.
        mYFHttpClient.getMyArList(getActivity(), true, mSkip, mEnumArStatus, this);
    }

    @Override
    public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        super.convertObject2View(holder, position);
        ImageView imageView =holder.getView( R.id.download);
        imageView.setImageResource(R.drawable.btn_delete2);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the adapter position at click time instead of the bound position, so the
                // index is still right after earlier rows are removed.
                deletePosition(holder.getAdapterPosition());
            }
        });
    }

    private void deletePosition(final int position) {
        showProgressDialog("正在删除...");
        // The position is captured when the request starts; on success, deleteItem removes that
        // same index from the list.
        mYFHttpClient.deleteMyAr(getActivity(), mList.get(position).getId(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                showToast("删除成功");
                deleteItem(position);
                // The progress dialog is dismissed on both the success path and the error path.
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast("删除失败，请重试");
                cancelProgressDialog();
            }
        });
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(R.layout.list_item_ar_template, parent, false);
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity itemsEntity, int position, long id) {
        // Only an approved AR opens its detail, with the item passed through the static
        // HomeFragment.sItemsEntity instead of an intent extra. Failed and pending ARs show a
        // toast, and any other status does nothing.
        switch (mEnumArStatus) {
            case AuditedPass:
                HomeFragment.sItemsEntity = mList.get(position);
                startActivity(new Intent(getActivity(), ArDetailActivity.class));
                break;
            case AuditedFailed:
                showToast("AR审核失败");
                break;
            case CreatedAwaitingAudit:
                showToast("AR审核中");
                break;
        }
    }
}
