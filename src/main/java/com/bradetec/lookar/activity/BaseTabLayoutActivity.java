package com.bradetec.lookar.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.bradetec.lookar.R;

/**
 * A screen of tabs over a pager: its layout holds R.id.tab_container and R.id.view_pager.
 */
public class BaseTabLayoutActivity extends BaseActivity {
    @Bind(R.id.tab_container)
    TabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
}
