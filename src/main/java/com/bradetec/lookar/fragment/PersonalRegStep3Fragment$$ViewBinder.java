/*
 * Wires PersonalRegStep3Fragment to its layout: bind() looks up the spinner view and casts it into
 * the fragment's spinner field, and routes clicks on the QQ and WeChat bind views to qqLogin and
 * weixinBind through debouncing listeners, which drop repeated clicks until the first has been
 * handled.
 */
package com.bradetec.lookar.fragment;

import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class PersonalRegStep3Fragment$$ViewBinder<T extends PersonalRegStep3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.qq_bind, "method 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_bind, "method 'weixinBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinBind(p0);
      }
    });
  }

  /**
   * Only the spinner field is cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
  }
}
