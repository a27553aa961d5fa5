/*
 * Connects SignInActivity to its layout: bind looks up the required month_view and assigns it,
 * cast, to mMonthView, and unbind clears that field so the view is no longer held.
 */
package com.bradetec.lookar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bradetec.lookar.R;

// Generated code from Butter Knife. Do not modify!
public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.month_view, "field 'mMonthView'");
    target.mMonthView = finder.castView(view, R.id.month_view, "field 'mMonthView'");
  }

  @Override public void unbind(T target) {
    target.mMonthView = null;
  }
}
