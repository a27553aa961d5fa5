/*
 * Lists server ARs of the one category passed in as a Parcelable, sorted by read count and
 * filtered by a search keyword. The parent fragment must be a SeeSearchFragment, whose text box
 * seeds the keyword before the first load. search() and loadData share mStringSearchKeyword and
 * the paging offset mSkip, and the base class's handleData receives the results.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bradetec.lookar.bean.ArCategory;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.interfaces.Searchable;

public class ArListFragment extends BaseArListFragment implements Searchable {
    private ArCategory.ItemsEntity mItemsEntity;
    private String mStringSearchKeyword;

    public static ArListFragment getInstance(ArCategory.ItemsEntity data) {
        ArListFragment f = new ArListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are assumed present; only getInstance sets them here.
        mItemsEntity = getArguments().getParcelable("data");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The view's first load searches the keyword in the box, so the search that selecting
        // this page sends next is a repeat and is skipped.
        mStringSearchKeyword = ((SeeSearchFragment) getParentFragment()).mEditText.getText().toString();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadData() {
        // The fragment passes itself as the callback, and mSkip sets the page offset, so the base
        // class's handleData clears the list or appends to it.
        mYFHttpClient.getArFromServer(getActivity(), mSkip, mStringSearchKeyword, false, mItemsEntity.getId(), null, EnumArSortingType.readCount, this);
    }

    @Override
    public void search(String keyword) {
        // A null keyword is ignored as well as a repeat of the current one.
        if (keyword == null || keyword.equals(mStringSearchKeyword)) {
            // 避免两次重复的搜索
            return;
        }

        mStringSearchKeyword = keyword;
        // Resetting the offset to 0 makes handleData clear the old results instead of appending
        // the new ones to them.
        mSkip = 0;
        loadData();
    }
}
