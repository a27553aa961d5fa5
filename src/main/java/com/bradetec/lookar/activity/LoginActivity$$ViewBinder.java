/*
 * Butter Knife binder for the login screen. It looks up the personal and enter_prise tab views and
 * routes their debounced clicks to personal and enterprise. No fields are bound, so unbind has
 * nothing to clear.
 */
package com.bradetec.lookar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal, "method 'personal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personal(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.enter_prise, "method 'enterprise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterprise(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
