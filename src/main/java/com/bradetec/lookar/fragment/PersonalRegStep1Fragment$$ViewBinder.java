/*
 * Attaches a debounced click listener to the get_code view that calls the fragment's getCode with
 * the clicked view. No fields are bound, so unbind has nothing to clear.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class PersonalRegStep1Fragment$$ViewBinder<T extends PersonalRegStep1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_code, "method 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
