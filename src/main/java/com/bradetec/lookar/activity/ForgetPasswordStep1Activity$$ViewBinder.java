/*
 * Butter Knife binder for the step-one reset screen. It finds the required get_code view, casts it
 * into mGetCodeButton and routes its clicks to getCode. unbind clears the field again.
 */
package com.bradetec.lookar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class ForgetPasswordStep1Activity$$ViewBinder<T extends ForgetPasswordStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCodeButton' and method 'getCode'");
    target.mGetCodeButton = finder.castView(view, R.id.get_code, "field 'mGetCodeButton'");
    // The debouncing listener drops a second tap that arrives while an earlier click is still
    // being handled, so getCode is not fired twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGetCodeButton = null;
  }
}
