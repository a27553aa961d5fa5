/*
 * Builds a list fragment for ARs stored on the server with a given audit status, which is stored
 * as the serializable "data" argument. Loading is delegated to BaseArListFragment's loadData.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;

import com.bradetec.lookar.enums.EnumArStatus;

public class ArStoredInServerListFragment extends BaseArListFragment {

    public static ArStoredInServerListFragment getInstance(EnumArStatus data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        ArStoredInServerListFragment arStoredInServerListFragment = new ArStoredInServerListFragment();
        arStoredInServerListFragment.setArguments(bundle);
        return arStoredInServerListFragment;
    }

    @Override
    public void loadData() {
        super.loadData();
    }
}
