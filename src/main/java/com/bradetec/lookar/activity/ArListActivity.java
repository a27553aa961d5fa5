/*
 * Lists the fixed demo items from ArItem.getTestList, one text row each, and a tap hands the
 * tapped item to ArTestActivity as a Parcelable extra. Loading is local: paging and
 * pull-to-refresh are switched off, nothing is fetched, and the list is refilled whole on every
 * load.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.ly.quickdev.library.adapter.ListBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AR demos: lists the built-in test items; a tap opens ArTestActivity with the item as "data".
 */
public class ArListActivity extends BaseRecyclerViewActivity<ArListActivity.ArItem> {

    @Override
    public void loadData() {
        enableLoadMore(false);
        enableSwipeRefresh(false);
        // Cleared first so that a repeated loadData replaces the items rather than adding a second
        // copy.
        mList.clear();
        mList.addAll(ArItem.getTestList());
        setListAdapter();
    }

    @Override
    public View getView(ViewGroup parent, int viewType) {
        return getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void convertObject2View(ListBaseRecyclerAdapter.YFViewHolder holder, int position) {
        holder.setText(android.R.id.text1, mList.get(position).name);
    }

    @Override
    public void onItemClick(ListBaseRecyclerAdapter.YFViewHolder holder, ArItem item, int position, long id) {
        startActivity(new Intent(getActivity(), ArTestActivity.class).putExtra("data", item));
    }

    /**
     * A demo: its name (ArTestActivity and SeeAllArActivity branch on it), the wtc file under
     * assets/Video/assets/wtc/ and its media paths (names of mp4 files there, except for 人民币,
     * whose paths are used as given).
     */
    public static class ArItem implements Parcelable {
        public String name;
        public String wtcName;
        public String[] path;

        /**
         * With no paths given, path is an empty array rather than null; 3D模型演示 is built that way.
         */
        public ArItem(String name, String wtcName, String... path) {
            this.name = name;
            this.wtcName = wtcName;
            this.path = path;
        }

        /** SeeAllArActivity stops at 人民币, so the items it shows together come first. */
        public static List<ArItem> getTestList() {
            // Wrapped in an ArrayList because Arrays.asList is fixed-size, so callers get a fresh
            // list on each call that they may add to or remove from.
            return new ArrayList<>(Arrays.asList(
                    new ArItem("房地产", "hengda", "hengda", "hengda"),
                    new ArItem("财神", "caishen", "caishen"),
                    new ArItem("富豪", "fuhou", "fuhou"),
                    new ArItem("3D模型演示", "monkey"),
                    new ArItem("人民币", "rmb", "file:///android_asset/Video/assets/rmb100.mp4",
                            "file:///android_asset/Video/assets/rmb50.mp4"),
                    new ArItem("聚合AR", "all", "hengda1", "hengda2", "fuhou", "caishen", "monkey")));
        }

        /**
         * Reads the fields in the order writeToParcel writes them (name, wtcName, then the path
         * array); changing the order on one side only would misread every later field.
         */
        protected ArItem(Parcel in) {
            name = in.readString();
            wtcName = in.readString();
            path = in.createStringArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(wtcName);
            dest.writeStringArray(path);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special contents are flagged.
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild ArItem objects from a Parcel.
         */
        public static final Creator<ArItem> CREATOR = new Creator<ArItem>() {
            @Override
            public ArItem createFromParcel(Parcel in) {
                return new ArItem(in);
            }

            @Override
            public ArItem[] newArray(int size) {
                return new ArItem[size];
            }
        };
    }
}
