/*
 * Wires the personal login fragment's views once its layout exists. bind looks up each required
 * view by id in source, stores three of them in the fragment's fields, and attaches debounced
 * click listeners that forward to the fragment's handlers. unbind clears only those three fields.
 * Each description string is the text reported when findRequiredView cannot find that id.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class PersonalLoginFragment$$ViewBinder<T extends PersonalLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // forget_password is both a field and a click target, so one lookup feeds both the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'forgetPassword'");
    target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
    // DebouncingOnClickListener drops a rapid second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone, "field 'mEditTextUserName'");
    target.mEditTextUserName = finder.castView(view, R.id.phone, "field 'mEditTextUserName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mEditTextPassword'");
    target.mEditTextPassword = finder.castView(view, R.id.password, "field 'mEditTextPassword'");
    view = finder.findRequiredView(source, R.id.qq_bind, "method 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qqLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "method 'WechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.WechatLogin(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay attached to their views; only the field references are nulled here.
   */
  @Override public void unbind(T target) {
    target.forgetPassword = null;
    target.mEditTextUserName = null;
    target.mEditTextPassword = null;
  }
}
