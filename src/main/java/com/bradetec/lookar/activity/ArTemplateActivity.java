/*
 * Shows AR templates in two tabs, each holding an ArTemplateFragment. The tab strip is linked to
 * the pager after the adapter is set, so the tab labels come from TITLES.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradetec.lookar.R;
import com.bradetec.lookar.fragment.ArTemplateFragment;

public class ArTemplateActivity extends BaseTabLayoutActivity {

  /**
   * The labels read "all templates" and "my templates". The array length fixes the tab count, and
   * the order must match getItem.
   */
  public static final String[] TITLES = {"全部模版", "我的模版"};


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ar_template);
    mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    mTabLayout.setupWithViewPager(mViewPager);
  }

  class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment;
      switch (position) {
        case 0:
          // The first tab passes false. Position 1 and any other index pass true.
          fragment = ArTemplateFragment.getInstance(false);
          break;
        default:
          fragment = ArTemplateFragment.getInstance(true);
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return TITLES[position];
    }
  }
}
