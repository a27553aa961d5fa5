/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): a
 * FragmentTabHost over getFragments(), one tab per title; each tab's tag is its title.
 */
package com.ly.quickdev.library.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ly.quickdev.library.R;

public abstract class BaseTabFragment extends DevBaseFragment implements TabHost.OnTabChangeListener {
    protected FragmentTabHost mFragmentTabHost;

    public abstract String[] getTabTitles();

    public abstract Class[] getFragments();

    public abstract int[] getTabIcons();

    public abstract Bundle getFragmentArguments(int position);

    @Override
    public int getLayoutId() {
        return R.layout.dev_base_tab;
    }

    /** Tabs are added before the view is attached, so the attached host shows the current tab's fragment. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mFragmentTabHost = view.findViewById(android.R.id.tabhost);
        mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.real_tab_content);
        mFragmentTabHost.setOnTabChangedListener(this);
        String[] titles = getTabTitles();
        Class[] fragments = getFragments();
        for (int i = 0; i < titles.length; i++) {
            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(titles[i]).setIndicator(getIndicatorView(i)), fragments[i], getFragmentArguments(i));
        }
        mFragmentTabHost.setCurrentTab(0);
        return view;
    }

    /** A tab's view: its icon over its title (ids icon and title). */
    public View getIndicatorView(int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dev_tab_indicator, null);
        ((TextView) view.findViewById(R.id.title)).setText(getTabTitles()[index]);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(getTabIcons()[index]);
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {
    }
}
