/*
 * Shows the user's collections in two tabs over a pager. Position 0 holds an ArCollectFragment and
 * every other position holds a NewsCollectFragment, each titled by TITLES at the same index. The
 * tab strip is wired to the pager only after the adapter is set, so it takes its tabs from the
 * adapter's page titles.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradetec.lookar.R;
import com.bradetec.lookar.fragment.ArCollectFragment;
import com.bradetec.lookar.fragment.NewsCollectFragment;

/**
 * My collection: the collected ARs and the collected news, one tab each.
 */
public class ArCollectActivity extends BaseTabLayoutActivity {

  public static final String[] TITLES = {"AR", "资讯"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ar_collect);
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return position == 0 ? new ArCollectFragment() : new NewsCollectFragment();
      }

      @Override
      public int getCount() {
        return TITLES.length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return TITLES[position];
      }
    });
    mTabLayout.setupWithViewPager(mViewPager);
  }
}
