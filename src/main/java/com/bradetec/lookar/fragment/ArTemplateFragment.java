/*
 * Lists AR templates in one of two modes set by the "data" boolean. In self mode it shows the
 * templates already downloaded, read from ArTemplateManager each time the page becomes visible,
 * with load-more blocked and a delete button on each row. Otherwise it pages ordinary and VIP
 * templates from the server by read count through the base class's handleData, with a download
 * button. A download records the template in ArTemplateManager and saves its first resource to
 * ArLibraryManager, so it then shows in self mode and in the library.
 */
package com.bradetec.lookar.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.enums.EnumArTemplateType;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.ArLibraryManager;
import com.bradetec.lookar.manager.ArTemplateManager;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArTemplateFragment extends BaseArListFragment {
    private static final String TAG = "DownloadFile";
    /**
     * True when showing the downloaded templates rather than the server list.
     */
    private boolean mSelf;

    @Override
    public void enableLoadMore(boolean enable) {
        // In self mode the call is ignored, so the base afterCreateView's enableLoadMore(true)
        // cannot turn on paging for a local list.
        if (!mSelf) {
            super.enableLoadMore(enable);
        }
    }

    public static ArTemplateFragment getInstance(boolean self) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", self);
        ArTemplateFragment arTemplateFragment = new ArTemplateFragment();
        arTemplateFragment.setArguments(bundle);
        return arTemplateFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf = getArguments().getBoolean("data", false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mSelf) {
            // The local list is reloaded each time the page becomes visible, so templates
            // downloaded from the server list appear here.
            loadData();
        }
    }

    @Override
    public void loadData() {
        if (mSelf) {
            // Clearing before refilling makes a reload replace the rows instead of adding to them.
            mList.clear();
            List<ArHistoryManager.ArFromServerContainer> list = ArTemplateManager.getInstance(getActivity()).getAll();
            for (ArHistoryManager.ArFromServerContainer ar : list) {
                mList.add(ar.getEntity());
            }
            setListAdapter();
        } else {
            // Only ordinary and VIP templates are requested; the other template kinds are left out
            // of the query.
            List<EnumArTemplateType> list = new ArrayList<>();
            list.add(EnumArTemplateType.OrdinaryTemplate);
            list.add(EnumArTemplateType.VipTemplate);
            mYFHttpClient.getTemplate(getActivity(), mSkip, EnumArSortingType.readCount, list, this);
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(R.layout.list_item_ar_template, parent, false);
    }

    @Override
    public void convertObject2View(final ListBaseRecyclerAdapter.YFViewHolder holder, final int position) {
        super.convertObject2View(holder, position);
        if (mSelf) {
            ((ImageView) holder.getView(R.id.download)).setImageResource(R.drawable.btn_delete2);
            // In self mode the download button becomes a delete button with a delete icon.
            holder.getView(R.id.download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because deletions shift the rows below.
                    showDeleteDialog(holder.getAdapterPosition());
                }
            });
        } else {
            holder.getView(R.id.download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is used; this list never removes rows, so
                    // it stays valid.
                    downloadFiles(mList.get(position));
                }
            });
        }
    }

    private void showDeleteDialog(final int position) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArTemplateManager.getInstance(getActivity()).delete(new ArHistoryManager.ArFromServerContainer(mList.get(position)));
                deleteItem(position);
                // The rows from the removed index to the end are rebound so they pick up their new
                // positions.
                notifyItemRangeChanged(position, mList.size());
            }
        }).setNegativeButton("取消", null).setMessage("您确定要删除吗？").show();
    }

    public void downloadFiles(ArFromServer.ItemsEntity itemsEntity) {
        // An already downloaded template only triggers a toast, so it is never saved twice.
        boolean has = ArTemplateManager.getInstance(getActivity()).has(itemsEntity);
        if (has) {
            showToast("您已经下载过此模版了");
        } else {
            ArTemplateManager.getInstance(getActivity()).save(new ArHistoryManager.ArFromServerContainer(itemsEntity));
            //保存到看库
            ArFromServer.ItemsEntity.ResourcesEntity resourcesEntity = itemsEntity.getResources().get(0);
            String resUrl = resourcesEntity.getUrl();
            String previewUrl = itemsEntity.getPreviewResources();
            // URLs ending in "wt3" also pass the resource's custom data to ArLibraryHistory; other
            // URLs use the two-argument constructor.
            if (resUrl.endsWith("wt3")) {
                ArLibraryManager.getInstance(getActivity()).save(new ArLibraryHistory(previewUrl, resUrl, resourcesEntity.getCustomData()));
            } else {
                ArLibraryManager.getInstance(getActivity()).save(new ArLibraryHistory(previewUrl, resUrl));
            }
            showToast("已经保存到看库");
        }
    }
}
