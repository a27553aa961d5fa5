/*
 * Lists AR items fetched from the server, sorted by time, beneath a banner carousel that fills the
 * first row. A blank placeholder item sits at index 0 of mList after view creation and after each
 * reset, so adapter row 0 is the header and real items start at row 1. getItemViewType, getView
 * and convertObject2View all branch on that row.
 */
package com.bradetec.lookar.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.Banner;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.enums.EnumBannerType;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

public class SeeBoutiqueFragment extends BaseArListFragment {
    Banner mBanner;

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        mList.add(new ArFromServer.ItemsEntity());
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity itemsEntity, int position, long id) {
        // Row 0 is the banner header, so taps on it are ignored.
        if (position != 0) {
            super.onItemClick(holder, itemsEntity, position, id);
        }
    }

    public void loadBanner() {
        mYFHttpClient.getBanner(getActivity(), EnumBannerType.Boutique, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                mBanner = JsonUtils.parse(data, Banner.class);
                mAdapter.notifyItemChanged(0);
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                // If the banner fails, the adapter is set anyway so the list still shows, with an
                // empty pager in row 0.
                setListAdapter();
            }
        });
    }


    @Override
    public void loadData() {
        // The banner is fetched only with the first page (skip 0), not on each load-more.
        if (mSkip == 0) {
            loadBanner();
        }
        mYFHttpClient.getArFromServer(getActivity(), mSkip, null, true, -1, null, EnumArSortingType.time, this);
    }

    @Override
    public void resetList() {
        super.resetList();
        mList.add(new ArFromServer.ItemsEntity());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {

        if (position == 0) {
            ViewPager viewPager = holder.getView(R.id.view_pager);
            // Until the banner reply arrives mBanner is null and the pager has no adapter; the
            // reply calls notifyItemChanged(0), which binds row 0 again with the banner items.
            if (mBanner != null) {
                viewPager.setAdapter(new HomeFragment.ViewPagerAdapter(getActivity(), mBanner.getItems()));
            }
        } else {
            super.convertObject2View(holder, position);
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = getActivity().getLayoutInflater().inflate(R.layout.list_header_ar_banner, parent, false);
                break;
            default:
                view = super.getView(parent, viewType);
                break;
        }
        return view;
    }
}
