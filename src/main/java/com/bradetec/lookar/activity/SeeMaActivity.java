/*
 * Search screen that queries the server for AR items by text and keeps a local search history. The
 * search box, a three-column history grid and the result list inherited from
 * BaseRecyclerViewActivity share the screen. Touching the box or emptying it shows the history.
 * Submitting records the term through SeeMaSearchManager, and both submitting and tapping a
 * history entry call seeArFromServer, whose result replaces mList and hides the history. mItems
 * mirrors the stored history and backs HistoryAdapter, while mList holds the current results.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.SeeMaSearchManager;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SeeMaActivity extends BaseRecyclerViewActivity<ArFromServer.ItemsEntity> {
    private static final String TAG = "SEE";
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.recycler_view1)
    RecyclerView mHistoryRecyclerView;
    @Bind(R.id.clear)
    TextView clear;
    @Bind(R.id.ll_history)
    LinearLayout llHistory;
    @Bind(R.id.back_button)
    ImageView backButton;
    private SeeMaSearchManager.SeeCodeHistory history;
    private final String SEE_MA_HISTORY_RECORD = "history_record";

    private SeeMaSearchManager searchManager;
    /**
     * In-memory copy of SeeMaSearchManager.getAll(). It is cleared and refilled after each save so
     * the grid matches storage.
     */
    private List<SeeMaSearchManager.SeeCodeHistory> mItems = new ArrayList<>();
    HistoryAdapter mHistoryAdapter;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_see_ma);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The results area stays hidden until the first server response makes it visible.
        findViewById(R.id.baseView).setVisibility(View.GONE);
        searchManager = SeeMaSearchManager.getInstance(this);
        mItems.addAll(searchManager.getAll());
        // The history grid and its adapter are only created when history exists at start (else at
        // the first search), so mHistoryAdapter can stay null.
        if (mItems.size() > 0) {
            mHistoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mHistoryRecyclerView.setAdapter(mHistoryAdapter = new HistoryAdapter());
            findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_history).setVisibility(View.GONE);
        }

        // Returns false so the touch still reaches the EditText and focus and the keyboard behave
        // as usual.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!mItems.isEmpty()) {
                            llHistory.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, including the setText("") in onBackPressed, clears the results
                // and shows the history panel, even when mItems is empty.
                if (null == s || 0 ==s.length()) {
                    mList.clear();
                    setListAdapter();
                    llHistory.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Nothing loads automatically. Data only arrives from seeArFromServer, so paging and
        // pull-to-refresh are turned off.
        enableLoadMore(false);
        enableSwipeRefresh(false);
    }

    @OnClick(R.id.back_button)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        // Empty text does nothing. For example, submitting "car" saves it, reloads mItems from
        // storage, refreshes or creates the grid, then searches for "car".
        if (!TextUtils.isEmpty(getTextViewText(R.id.et_search))) {
            history = new SeeMaSearchManager.SeeCodeHistory();
            history.setSearchName(getTextViewText(R.id.et_search));
            searchManager.save(history);
            mItems.clear();
            mItems.addAll(searchManager.getAll());
            // This branch runs on the first search in a session that started with no history, and
            // creates the grid here.
            if (mHistoryAdapter == null) {
                mHistoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                mHistoryRecyclerView.setAdapter(mHistoryAdapter = new HistoryAdapter());
            } else {
                mHistoryAdapter.notifyDataSetChanged();
            }
            seeArFromServer(etSearch.getText().toString());

        }
    }

    @OnClick(R.id.clear)
    public void clearHistory(View view) {
        mItems.clear();
        searchManager.clear();
        // Only the history is removed. The panel's visibility is left as it was, and
        // setListAdapter re-renders the current results.
        setListAdapter();
        // Null when the screen opened with no history and nothing was searched since.
        if (mHistoryAdapter != null) {
            mHistoryAdapter.notifyDataSetChanged();
        }

    }

    private class HistoryAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.grid_item_see_ma_history, parent, false);

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The label and the search term both come from mItems at the bound position. A tap on
            // a history entry does not save the term again, unlike submit.
            holder.tv.setText(mItems.get(position).getSearchName());
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearch.setText(holder.tv.getText().toString());//点击时，自动复制到et_search框中，然后进行搜索
                    seeArFromServer(mItems.get(position).getSearchName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.text);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void seeArFromServer(String serchText) {
        // The search term is the only value taken from input. On error only the server's message
        // is shown, and the previous results and history panel stay as they were.
        mYFHttpClient.getArFromServer(getActivity(), mSkip, null,
                false, -1, serchText, EnumArSortingType.readCount, new YFAjaxCallBack() {
                    @Override
                    public void onReceiveData(String function, String data, String msg) {
                        // Makes the results area visible; it has been hidden since onCreate.
                        findViewById(R.id.baseView).setVisibility(View.VISIBLE);
                        ArFromServer result = JsonUtils.parse(data, ArFromServer.class);
                        // Each search's results replace the previous search's.
                        mList.clear();
                        mList.addAll(result.getItems());
                        findViewById(R.id.ll_history).setVisibility(View.GONE);
                        setListAdapter();

                    }

                    @Override
                    public void onReceiveError(String function, int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArFromServer.ItemsEntity item, int position, long id) {
        // Records the tapped item in the viewed-AR history, then hands it to ArDetailActivity
        // through the static HomeFragment.sItemsEntity rather than through the Intent.
        ArHistoryManager.getInstance(getActivity()).save(new ArHistoryManager.ArFromServerContainer(mList.get(position)));
        HomeFragment.sItemsEntity = item;
        startActivity(new Intent(getActivity(), ArDetailActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one level: first the history panel, then the results, then normal
        // back. Clearing etSearch in the middle branch also fires afterTextChanged, which empties
        // mList and shows the history again, so the next press hides it.
        if (llHistory.getVisibility() == View.VISIBLE) {
            llHistory.setVisibility(View.GONE);
        } else if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            etSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getActivity().getLayoutInflater().inflate(
                R.layout.list_item_ars, parent, false);
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        // Each ItemsEntity fills its own row through convertView.
        mList.get(position).convertView(holder);
    }
}
