/*
 * Shows a paged list of news articles under a banner carousel, and a tapped article opens in a web
 * view. Row 0 is a header backed by a blank placeholder item, so mList indexes match adapter rows.
 * The banner and the news pages load separately; the first page replaces the list while later
 * pages append to it.
 */
package com.bradetec.lookar.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.WebViewActivity;
import com.bradetec.lookar.bean.Banner;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.enums.EnumBannerType;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.utils.ImageProvider;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

public class SeeNewsFragment extends BaseRecyclerViewFragment<News.ItemsEntity> {
    private Banner mBanner;

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        enableSwipeRefresh(true);
        enableLoadMore(true);
        // The placeholder keeps index 0 free for the banner header before any news arrives.
        mList.add(new News.ItemsEntity());
    }

    public void loadBanner() {
        mYFHttpClient.getBanner(getActivity(), EnumBannerType.News, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                mBanner = JsonUtils.parse(data, Banner.class);
                mAdapter.notifyItemChanged(0);
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {

            }
        });
    }

    @Override
    public void loadData() {
        if (mSkip == 0) {
            loadBanner();
        }
        mYFHttpClient.getNews(getActivity(), mSkip, mMax, 0, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                News news = JsonUtils.parse(data, News.class);
                // A first-page reply rebuilds the list from scratch, putting the placeholder back
                // before the new items, so a refresh does not duplicate rows.
                if (mSkip == 0) {
                    mList.clear();
                    mList.add(new News.ItemsEntity());
                }
                mList.addAll(news.getItems());
                // mSkip moves forward one page size per reply: with mMax of 10 it goes 0, 10, 20,
                // and only a skip of 0 reloads the banner.
                mSkip += mMax;
                checkCount(news.getTotalCount());
                setListAdapter();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, News.ItemsEntity itemsEntity, int position, long id) {
        if (position !=0){
            WebViewActivity.browseData(getActivity(), itemsEntity);
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // View type 1 is an article row; any other type, including the header's 0, gets the
            // banner layout.
            case 1:
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_ars, parent, false);
                break;
            default:
                view = getActivity().getLayoutInflater().inflate(R.layout.list_header_ar_banner, parent, false);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {

        if (position == 0) {
            ViewPager viewPager = holder.getView(R.id.view_pager);
            // Before the banner reply arrives the pager is left without an adapter;
            // notifyItemChanged(0) rebinds it once mBanner is set.
            if (mBanner != null) {
                viewPager.setAdapter(new HomeFragment.ViewPagerAdapter(getActivity(), mBanner.getItems()));
            }
        } else {
            // Position indexes mList directly, since the placeholder at 0 shifts every article one
            // row down to match the adapter.
            holder.setText(R.id.title,mList.get(position).getTitle());
            holder.setText(R.id.subTitle,mList.get(position).getSummary());
            holder.setText(R.id.count,mList.get(position).getReadCount()+"次");
            ImageProvider.displayArListImg(holder.getView(R.id.img), mList.get(position).getImageUrl());

        }
    }

}
