/*
 * Connects ArDetailActivity's five view fields to their layout ids, and sends clicks on see_ar and
 * collect to the activity's seeAr and collect methods. bind must run before those fields are read,
 * and unbind sets them back to null.
 */
package com.bradetec.lookar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class ArDetailActivity$$ViewBinder<T extends com.bradetec.lookar.activity.ArDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When a required view is missing from the layout, findRequiredView throws and uses the quoted
   * description in its message. castView then casts the view to the field's declared type.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.subTitle, "field 'mSubTitle'");
    target.mSubTitle = finder.castView(view, R.id.subTitle, "field 'mSubTitle'");
    view = finder.findRequiredView(source, R.id.see_ar, "field 'mSeeAr' and method 'seeAr'");
    target.mSeeAr = finder.castView(view, R.id.see_ar, "field 'mSeeAr'");
    // The debouncing listener drops rapid repeat taps, so seeAr is not started twice by one quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAr(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'collect'");
    target.mCollect = finder.castView(view, R.id.collect, "field 'mCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  public void unbind(T target) {
    target.mImg = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mSeeAr = null;
    target.mCollect = null;
  }
}
