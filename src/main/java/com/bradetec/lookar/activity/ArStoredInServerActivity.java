/*
 * Shows the user's server-side AR items in three tabs, one per audit status, each holding a
 * MyArListFragment built for that status. The activity sets the pager adapter first and then links
 * the tab strip to the pager, so the tab labels come from getPageTitle.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradetec.lookar.R;
import com.bradetec.lookar.enums.EnumArStatus;
import com.bradetec.lookar.fragment.MyArListFragment;

public class ArStoredInServerActivity extends BaseTabLayoutActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ar_stored_in_server);
    mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    mTabLayout.setupWithViewPager(mViewPager);
  }

  public static class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The labels read "audit passed", "under audit" and "audit rejected". Their order must match
     * the cases in getItem, and the array length sets the tab count.
     */
    static final String[] TITLES = {"审核成功", "审核中", "审核拒绝"};

    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment;
      switch (position) {
        case 0:
          fragment = MyArListFragment.getInstance(EnumArStatus.AuditedPass);
          break;
        case 1:
          fragment = MyArListFragment.getInstance(EnumArStatus.CreatedAwaitingAudit);
          break;
        // Position 2 and any higher index fall through to here and get the rejected list.
        default:
          fragment = MyArListFragment.getInstance(EnumArStatus.AuditedFailed);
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
