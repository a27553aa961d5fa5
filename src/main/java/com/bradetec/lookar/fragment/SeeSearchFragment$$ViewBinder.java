/*
 * Binds the search screen's views for SeeSearchFragment: bind looks up the tab strip, pager, text
 * box and history list by ID as required views, casts each into the fragment's fields, and routes
 * clicks on the search button to search(View); unbind later nulls those four fields.
 */
package com.bradetec.lookar.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class SeeSearchFragment$$ViewBinder<T extends SeeSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'mTabContainer'");
    target.mTabContainer = finder.castView(view, R.id.tab_container, "field 'mTabContainer'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.et, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.search_recycler_view, "field 'mRecyclerViewSearch'");
    target.mRecyclerViewSearch = finder.castView(view, R.id.search_recycler_view, "field 'mRecyclerViewSearch'");
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    // The click goes through ButterKnife's debouncing listener, so a burst of rapid taps reaches
    // target.search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.search(p0);
      }
    });
  }

  /**
   * The search button's click listener is not removed here; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mTabContainer = null;
    target.mViewPager = null;
    target.mEditText = null;
    target.mRecyclerViewSearch = null;
  }
}
