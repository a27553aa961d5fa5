/*
 * Lists stored AR history grouped by day, newest day first. loadData buckets the records from
 * ArHistoryManager by their date string, wraps each key in a Date header, sorts the headers and
 * flattens them into mList as each header followed by that day's records. getItemViewType tells
 * headers (0) from records (1), and getView and convertObject2View choose layout and binding by
 * that type. A clear entry, present only while the list has rows, empties the store after
 * confirmation.
 */
package com.bradetec.lookar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.lookar.R;
import com.bradetec.lookar.interfaces.Titleable;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.ArHistoryManager.ArFromServerContainer;
import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;

public class ViewArHistoryActivity extends BaseRecyclerViewActivity<Titleable> {
    /**
     * Maps a date string to the records sharing it, kept in the order getAll returned them.
     */
    HashMap<String, List<ArFromServerContainer>> mContainerHashMap = new HashMap<>();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_view_ar_history);
    }

    @Override
    public void loadData() {
        enableLoadMore(false);
        enableSwipeRefresh(false);
        for (ArFromServerContainer container : ArHistoryManager.getInstance(getActivity()).getAll()) {
            List<ArFromServerContainer> containerList = mContainerHashMap.get(container.getDate());
            if (containerList == null) {
                containerList = new ArrayList<ArFromServerContainer>();
                mContainerHashMap.put(container.getDate(), containerList);
            }
            containerList.add(container);
        }
        // HashMap keys have no order, so headers are built from the keys and then sorted with
        // Date.compareTo to put the newest day first.
        List<Date> dates = new ArrayList<>();
        for (String s : mContainerHashMap.keySet()) {
            Date date = new Date();
            date.date = s;
            dates.add(date);
        }
        Collections.sort(dates);

        // Example: for records dated day A, day B, day A with B the later day, mList becomes B
        // header, the B record, A header, then both A records.
        for (int i = 0; i < dates.size(); i++) {
            mList.add(dates.get(i));
            mList.addAll(mContainerHashMap.get(dates.get(i).date));
        }
        setListAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        // Only Date headers are type 0; every other Titleable, which loadData fills only with
        // ArFromServerContainer, is type 1, matching the cast in convertObject2View.
        return mList.get(position) instanceof Date ? 0 : 1;
    }

    @Override
    public View getView(ViewGroup parent, int itemType) {
        View view;
        switch (itemType) {
            case 0:
                view = getLayoutInflater().inflate(R.layout.list_item_ar_history_date, parent, false);
                break;
            default:
                view = getLayoutInflater().inflate(R.layout.list_item_ars, parent, false);
                break;
        }
        return view;
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.date, mList.get(position).getTitle());
                break;
            case 1:
                ArFromServerContainer container = (ArFromServerContainer) mList.get(position);
                container.getEntity().convertView(holder);
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, Titleable object, int position, long id) {
        // Header rows are ignored; a record opens its detail screen with the entity id turned into
        // a string by concatenation.
        if (object instanceof ArFromServerContainer) {
            Intent intent = new Intent(getActivity(), ArDetailActivity.class);
            intent.putExtra("id", "" + ((ArFromServerContainer) object).getEntity().getId());
            startActivity(intent);
        }
    }

    /**
     * Header row for one day; each instance owns its own SimpleDateFormat, used only by compareTo.
     */
    public static class Date implements Titleable, Comparable<Date> {
        public String date;
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        @Override
        public String getTitle() {
            return date;
        }

        @Override
        public String getSubTitle() {
            return null;
        }


        // Newest date first
        @Override
        public int compareTo(Date another) {
            // The other date is compared against this one, reversing natural order so a later day
            // sorts first; if either string fails to parse, the stack trace is printed and 0 is
            // returned, so the pair counts as equal.
            int result = 0;
            try {
                result = mSimpleDateFormat.parse(another.date).compareTo(mSimpleDateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After a clear, supportInvalidateOptionsMenu reruns this with an empty list, so the clear
        // entry disappears.
        if (!mList.isEmpty())
            getMenuInflater().inflate(R.menu.menu_view_ar_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear:
                showClearConfirmDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showClearConfirmDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("确定要清空嘛？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The store is cleared first; mList and the adapter are emptied only when
                        // that succeeds, so on a DbException the rows stay on screen with a
                        // failure toast.
                        try {
                            ArHistoryManager.getInstance(getActivity()).clear();
                            mList.clear();
                            setListAdapter();
                            showToast("已清空");
                            supportInvalidateOptionsMenu();
                        } catch (DbException e) {
                            showToast("清空失败");
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
