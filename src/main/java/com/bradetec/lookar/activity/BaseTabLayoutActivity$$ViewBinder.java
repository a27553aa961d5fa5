/*
 * Assigns BaseTabLayoutActivity's tab strip and pager from the inflated layout by id, and clears
 * both on unbind. findRequiredView fails with the field name in its message when an id is absent,
 * so a subclass layout must contain both views.
 */
package com.bradetec.lookar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bradetec.lookar.R;

// Written in the style of Butter Knife's generated code (the build runs no annotation processor).
public class BaseTabLayoutActivity$$ViewBinder<T extends BaseTabLayoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_container, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
