/*
 * Binds the fragment's empty-state view so that a tap calls reload, through ButterKnife's
 * debouncing listener, which drops rapid repeat taps. Nothing is stored in a field, so unbind has
 * nothing to clear.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class BaseRecyclerViewFragment$$ViewBinder<T extends BaseRecyclerViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "method 'reload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.reload(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
