/*
 * Demo list screen: loadData fills the base list with the strings "0" to "99", rows are plain
 * TextViews showing a fixed sentence with their position, and clicking any row opens another
 * TestFragment in R.id.content.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradetec.lookar.R;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;
import com.ly.quickdev.library.fragment.DevBaseRecyclerViewFragment;

public class TestFragment extends DevBaseRecyclerViewFragment<String> {

    private static final String TAG = "Test";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(RecyclerView recyclerView) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData() {
        // Appends without clearing, so each call to loadData adds another 100 rows before the
        // adapter is set.
        for (int i = 0; i < 100; i++) {
            mList.add("" + i);
        }
        setListAdapter();
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, String object, int position, long id) {
        switchFragment(new TestFragment(), R.id.content, true);
    }

    @Override
    public View getView(ViewGroup viewGroup, int viewType) {
        // Each row is a bare TextView with no layout parameters, created fresh for every view
        // holder.
        return new TextView(getActivity());
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // The text uses the row position, not the string stored in mList.
        textView.setText(String.format("这是第%d行，士大夫撒旦发射点发舒服士大夫地方士大夫撒旦发射点发", position));
    }
}
