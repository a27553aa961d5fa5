/*
 * Shows the home tab as a list of server ARs, sorted by time, behind two placeholder rows: row 0
 * is a banner pager with a scan button, and row 1 is a section header. Rows 2 and up are bound by
 * the base list class. loadData sends two independent requests. The AR list response goes to the
 * inherited handleData. The banner response refills mItemsEntities and rebinds row 0. The scan
 * button needs a server config; if none is stored, it is fetched first, and the cloud AR screen
 * opens once it arrives. The nested pager adapter parses each banner's link JSON and opens either
 * a web page or an AR detail screen.
 */
package com.bradetec.lookar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ArDetailActivity;
import com.bradetec.lookar.activity.CloudArFromServerActivity;
import com.bradetec.lookar.activity.WebViewActivity;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.Banner;
import com.bradetec.lookar.bean.ServerConfig;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.enums.EnumBannerType;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.bradetec.lookar.utils.ImageProvider;
import com.bradetec.lookar.view.BannerImageView;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseArListFragment {

    private static final String TAG = "HOME";
    /**
     * Banner entries for the header pager. getBanners fills this list, and row 0 reads it when it
     * is bound; the same instance is handed to ViewPagerAdapter.
     */
    private List<Banner.ItemsEntity> mItemsEntities;
    /**
     * MyArListFragment writes this before it starts ArDetailActivity. Because it is static, the
     * value outlives any one fragment instance.
     */
    public static ArFromServer.ItemsEntity sItemsEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that both binding and the banner callback find a list, even an empty
        // one.
        mItemsEntities = new ArrayList<>();
    }

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
        // Puts the two placeholder rows in place before any server data arrives.
        resetList();
    }

    @Override
    public void loadData() {
        // The two requests run independently, and their replies may come back in either order.
        getArFromServer();
        getBanners();
    }

    @Override
    public void resetList() {
        super.resetList();
        // These two empty entities hold positions 0 and 1, so real ARs start at index 2.
        // getItemViewType, onItemClick and convertObject2View all rely on this offset.
        mList.add(new ArFromServer.ItemsEntity());
        mList.add(new ArFromServer.ItemsEntity());
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0, 1 or 2; getItemViewType only produces those
        // three.
        View view = null;
        switch (viewType) {
            case 0:
                view = getActivity().getLayoutInflater().inflate(R.layout.list_header_ar_banner, parent, false);
                break;
            case 1:
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_ars, parent, false);
                break;
            case 2:
                view = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_ar, parent, false);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 (banner header), position 1 to type 2 (section header), and
        // any other position to type 1. For example, position 5 gives type 1, which inflates
        // list_item_ars.
        int type = 1;
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 2;
        }
        return type;
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity itemsEntity, int position, long id) {
        // Taps on the two placeholder rows are ignored; only real AR rows reach the base click
        // handling.
        if (position != 0 && position != 1) {
            super.onItemClick(holder, itemsEntity, position, id);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        if (position == 0) {
            ViewPager viewPager = holder.getView(R.id.view_pager);
            // The scan button is made visible even with no banners, but its click listener is
            // attached only once banners exist.
            holder.getView(R.id.scan).setVisibility(View.VISIBLE);
            if (viewPager != null) {
                // A new pager adapter is built on every bind of row 0 after banners load;
                // getBanners triggers that rebind.
                if (!mItemsEntities.isEmpty()) {
                    viewPager.setAdapter(new ViewPagerAdapter(getActivity(), mItemsEntities));
                    holder.getView(R.id.scan).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The config is fetched lazily: the first tap requests it, and later
                            // taps go straight to the activity.
                            if (mLoginManager.getServerConfig() == null) {
                                getSettingInfo();
                            } else {
                                startActivity(new Intent(getActivity(), CloudArFromServerActivity.class));
                            }
                        }
                    });

                }
            }
        } else if (position == 1) {
            holder.setText(R.id.title, "最新发布");
        } else {
            super.convertObject2View(holder, position);
        }
    }

    /**
     * Parses the config, stores it in the login manager so later scan taps skip this request, then
     * opens the cloud AR screen. A failure only shows a retry toast.
     */
    public void getSettingInfo() {
        mYFHttpClient.getServerConfig(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                ServerConfig serverConfig = JsonUtils.parse(data, ServerConfig.class);
                mLoginManager.setServerConfig(serverConfig);
                startActivity(new Intent(getActivity(), CloudArFromServerActivity.class));
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast("获取系统配置信息失败，请重试");
            }
        });

    }

    public void getBanners() {
        mYFHttpClient.getBanner(getActivity(), EnumBannerType.Index, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                Banner banner = JsonUtils.parse(data, Banner.class);
                // Clearing before addAll replaces the banners instead of appending, so a repeated
                // load does not duplicate pages.
                mItemsEntities.clear();
                mItemsEntities.addAll(banner.getItems());
                // Only the header row is rebound, which rebuilds its pager from the new banners.
                notifyItemChanged(0);
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                //no handle
            }
        });
    }

    public void getArFromServer() {
        // mSkip is the paging offset kept by the base class; results are sorted by time.
        mYFHttpClient.getArFromServer(getActivity(), mSkip, null, false, -1, null, EnumArSortingType.time, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                handleData(data);
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                // On failure, paging is turned off and the adapter is still set, so the
                // placeholder rows are shown before the error toast.
                enableLoadMore(false);
                setListAdapter();
                showToast("加载失败");

            }
        });
    }

    /**
     * Each page's key object is its own ImageView, which is why isViewFromObject compares by
     * identity.
     */
    public static class ViewPagerAdapter extends PagerAdapter {

        private Context mContext;
        /**
         * This is the same list object the fragment passed in, assigned directly.
         */
        private List<Banner.ItemsEntity> mItemsEntities;

        public ViewPagerAdapter(Context context, List<Banner.ItemsEntity> entities) {
            this.mContext = context;
            this.mItemsEntities = entities;
        }

        @Override
        public int getCount() {
            return mItemsEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new BannerImageView is made for every page, added to the container and returned as
            // that page's key.
            ImageView imageView = new BannerImageView(mContext);
            Banner.ItemsEntity itemsEntity = mItemsEntities.get(position);
            ImageProvider.displayArDetailImage(imageView, itemsEntity.getImageUrl());
            imageView.setAdjustViewBounds(true);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The banner link is a JSON string with "Type" and "Link". Type 200 opens
                        // a news page by the Link value, and type 100 checks for an AR detail. Any
                        // other type does nothing, and malformed JSON is only logged.
                        JSONObject jsonObject = new JSONObject(itemsEntity.getLink());
                        int type = jsonObject.getInt("Type");
                        switch (type) {
                            case 200:
                                WebViewActivity.browseNewsId(mContext, jsonObject.getString("Link"));
                                break;
                            case 100:
                                openArDetailIfExists(mContext, jsonObject);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return imageView;
        }

        /**
         * Fetches the AR detail by the Link id first. ArDetailActivity is started with that id
         * only when the reply parses to a non-null entity; request errors are ignored.
         */
        private void openArDetailIfExists(final Context context, final JSONObject jsonObject) {
            try {
                YFHttpClientImpl.getInstance().getArDetailById(context, jsonObject.getString("Link"), new YFAjaxCallBack() {
                    @Override
                    public void onReceiveData(String function, String data, String msg) {
                        ArFromServer.ItemsEntity itemsEntity = JsonUtils.parse(data, ArFromServer.ItemsEntity.class);
                        if (itemsEntity != null) {
                            try {
                                context.startActivity(new Intent(context, ArDetailActivity.class).putExtra("id", jsonObject.getString("Link")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onReceiveError(String function, int errorCode, String msg) {
                        //no handle
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Mirrors the addView in instantiateItem.
            container.removeView((View) object);
        }
    }
}
