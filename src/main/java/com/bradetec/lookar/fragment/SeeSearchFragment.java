/*
 * Runs a category search screen: a tab strip and pager show one list page per category, with a
 * text box whose keyword is handed to whichever page is current, plus a dropdown of past searches.
 * Categories start as one fixed local tab and are fetched from the server once, then reused when
 * the view is rebuilt. Touches and text changes show or hide the history dropdown. startSearch
 * sends the keyword to the current page, stores non-empty keywords through SeeMaSearchManager, and
 * refreshes the history adapter. goBack lets the host activity close the dropdown before leaving.
 */
package com.bradetec.lookar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.MainActivity2;
import com.bradetec.lookar.bean.ArCategory;
import com.bradetec.lookar.interfaces.Searchable;
import com.bradetec.lookar.manager.SeeMaSearchManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page fragments take part only if they implement Searchable; other pages are skipped silently by
 * every keyword hand-off here.
 */
public class SeeSearchFragment extends BaseFragment implements MainActivity2.Backable {

    private static final String TAG = "SeeSearch";

    @Bind(R.id.tab_container)
    TabLayout mTabContainer;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Tab data shared with every ViewPagerAdapter built here; index 0 is always the fixed entry
     * from resetList.
     */
    private List<ArCategory.ItemsEntity> mItemsEntities;
    @Bind(R.id.et)
    EditText mEditText;
    @Bind(R.id.search_recycler_view)
    RecyclerView mRecyclerViewSearch;
    private SearchHistoryAdapter mAdapter;
    /**
     * In-memory history shown by mAdapter, newest first, loaded from mSeeMaSearchManager each time
     * the view is created.
     */
    private List<SeeMaSearchManager.SeeCodeHistory> mSeeCodeHistories;
    SeeMaSearchManager mSeeMaSearchManager;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Hides the dropdown again after state restore, so a rebuilt screen starts with the
        // history closed.
        mRecyclerViewSearch.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_see_search;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItemsEntities = new ArrayList<>();
        resetList();

        mSeeCodeHistories = new ArrayList<>();
        mSeeMaSearchManager = SeeMaSearchManager.getInstance(getActivity());
    }

    @Override
    public void afterCreateView(View view) {
        super.afterCreateView(view);
    }

    /**
     * Seeds the list with the single fixed tab (id -1) so the pager has a first page before any
     * server data; callers rebuild from here to avoid duplicating fetched categories.
     */
    private void resetList() {
        mItemsEntities.clear();
        ArCategory.ItemsEntity itemsEntity = new ArCategory.ItemsEntity();
        itemsEntity.setName("排行榜");
        itemsEntity.setId(-1);
        mItemsEntities.add(itemsEntity);
    }

    private void getArCategoryList() {
        mYFHttpClient.getArCategory(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveError(String function, int errorCode, String msg) {

            }

            @Override
            public void onReceiveData(String function, String data, String msg) {
                // Reset before appending, so a repeated response still yields the fixed tab
                // followed by one copy of each category.
                resetList();
                ArCategory arCategory = JsonUtils.parse(data, ArCategory.class);
                mItemsEntities.addAll(arCategory.getItems());
                mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getActivity(), mItemsEntities));
                mTabContainer.setupWithViewPager(mViewPager);
            }
        });
    }

    @OnClick(R.id.search)
    public void search(View v) {
        startSearch();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // More than one entry means categories were already fetched in an earlier view of this
        // same fragment instance, so the pager is rebuilt from memory instead of asking the server
        // again.
        if (mItemsEntities.size() > 1) {
            mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getActivity(), mItemsEntities));
            mTabContainer.setupWithViewPager(mViewPager);
        } else {
            getArCategoryList();
        }

        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Cleared then refilled so history reflects what the manager has stored, without
        // duplicating entries kept from a previous view.
        mSeeCodeHistories.clear();
        mSeeCodeHistories.addAll(mSeeMaSearchManager.getAll());

        mRecyclerViewSearch.setAdapter(mAdapter = new SearchHistoryAdapter(getActivity(), mSeeCodeHistories));

        // 点击空白关闭
        mRecyclerViewSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A down press that lands on no row, for example below the last history
                        // item, counts as a tap on blank space and closes the dropdown; returning
                        // false still lets the list scroll and click normally.
                        View child = mRecyclerViewSearch.findChildViewUnder(event.getX(), event.getY());
                        if (child == null) {
                            mRecyclerViewSearch.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });

        // 点击触屏
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false keeps the EditText's own touch handling, so it still
                        // gains focus and places the cursor.
                        mRecyclerViewSearch.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
        // 推迟30ms绑定实时监听器
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.addTextChangedListener(mTextWatcher);
            }
        }, 30);

        // 回车触发搜索
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                }
                // Returns true for every editor action, so the IME's default handling is consumed
                // even when the action is not search.
                return true;
            }
        });

        // ViewPager选过变化时，获取当前的Fragment
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reapplies the current keyword to the newly selected page without saving it to
                // history.
                String keyword = mEditText.getText().toString();
                FragmentPagerAdapter adapter = (FragmentPagerAdapter) mViewPager.getAdapter();
                if (adapter != null) {
                    // FragmentPagerAdapter's instantiateItem returns the page fragment already
                    // attached for that position, or creates it through getItem.
                    Fragment fragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                    if (fragment != null && fragment instanceof Searchable) {
                        ((Searchable) fragment).search(keyword);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box resets the current page's results with an empty keyword; the
            // dropdown is hidden in that branch only when the page is Searchable.
            if (s == null || s.length() == 0) {
                FragmentPagerAdapter adapter = (FragmentPagerAdapter) mViewPager.getAdapter();
                if (adapter != null) {
                    Fragment fragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                    if (fragment != null && fragment instanceof Searchable) {
                        ((Searchable) fragment).search("");
                        mRecyclerViewSearch.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any non-empty text opens the history dropdown so the user can pick an earlier
                // keyword.
                mRecyclerViewSearch.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * 触发搜索
     */
    public void startSearch() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            Fragment fragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (fragment != null && fragment instanceof Searchable) {
                // The keyword is sent even when empty, which resets the page's results, but only
                // non-empty keywords reach history.
                String keyword = mEditText.getText().toString();
                ((Searchable) fragment).search(keyword);

                // 保存记录并更新列表
                if (!TextUtils.isEmpty(keyword)) {
                    SeeMaSearchManager.SeeCodeHistory seeCodeHistory = new SeeMaSearchManager.SeeCodeHistory();
                    seeCodeHistory.setSearchName(keyword);
                    // contains relies on SeeCodeHistory's equals; a keyword already listed keeps
                    // its place, yet it is still passed to save below.
                    if (!mSeeCodeHistories.contains(seeCodeHistory)) {
                        // Index 0 keeps the newest search at the top, which matters because
                        // getItemCount shows only the first five.
                        mSeeCodeHistories.add(0, seeCodeHistory);
                    }
                    mAdapter.notifyDataSetChanged();
                    mSeeMaSearchManager.save(seeCodeHistory);
                }
                mRecyclerViewSearch.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean goBack() {
        boolean status = false;
        // Returns true only when it hid a visible dropdown, meaning this back press was used up;
        // otherwise returns false.
        if (mRecyclerViewSearch != null && mRecyclerViewSearch.getVisibility() == View.VISIBLE) {
            mRecyclerViewSearch.setVisibility(View.GONE);
            status = true;
        }
        return status;
    }

    /**
     * Shows at most five history entries followed by one footer row whose click clears the
     * history.
     */
    class SearchHistoryAdapter extends ListBaseRecyclerAdapter<SeeMaSearchManager.SeeCodeHistory> {

        public SearchHistoryAdapter(Context context, List<SeeMaSearchManager.SeeCodeHistory> list) {
            super(context, list);
        }

        @Override
        public YFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is a history row and any other type is the footer.
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_suggestion, parent, false);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_footer, parent, false);
                    break;

            }
            return new YFViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final YFViewHolder holder, final int position) {
             switch (holder.getItemViewType()) {
                case 0:
                    TextView name = holder.getView(R.id.name);
                    name.setText(mList.get(position).getSearchName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the entry by getAdapterPosition rather than the captured
                            // position, so the keyword is still correct after rows shift.
                            mEditText.setText(mList.get(holder.getAdapterPosition()).getSearchName());
                            startSearch();
                        }
                    });
                    break;
                case 1:
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears both the stored history and the list bound to this adapter,
                            // leaving getItemCount at 0 so the footer disappears as well.
                            mSeeMaSearchManager.clear();
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Footer position depends on list size: with 3 entries the count is 4 and position 3
            // is the footer; with 8 entries the count is 6, positions 0 to 4 are entries and 5 is
            // the footer.
            if (mList.size() == 0) {
                return 0;
            } else if (mList.size() >= 5) {
                if (position == 5) {
                    return 1;
                }
            } else {
                if (position == mList.size()) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // Zero when there is no history, so no lone footer shows; otherwise min(size, 5)
            // entries plus one footer.
            return mList.size() == 0 ? 0 : mList.size() >= 5 ? 6 : mList.size() + 1;
        }
    }

    static class ViewPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;
        private List<ArCategory.ItemsEntity> mItemsEntities;

        public ViewPagerAdapter(FragmentManager fm, Context context, List<ArCategory.ItemsEntity> itemsEntities) {
            super(fm);
            mContext = context;
            mItemsEntities = itemsEntities;
        }

        /**
         * Leaves mItemsEntities unset; the other constructor supplies the category list the page
         * methods read.
         */
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new ArListFragment for the category at that index; index 0 is the
            // fixed tab from resetList.
            return ArListFragment.getInstance(mItemsEntities.get(position));
        }

        @Override
        public int getCount() {
            return mItemsEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItemsEntities.get(position).getTitle();
        }
    }
}
