/*
 * Binds the enterprise login layout to EnterPriseLoginFragment. bind looks up each required view
 * by id, stores three of them in the fragment's fields, and gives four of them a debouncing click
 * listener that calls the matching fragment method. unbind clears the three stored view fields.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class EnterPriseLoginFragment$$ViewBinder<T extends EnterPriseLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.email, "field 'mEditTextUserName'");
    target.mEditTextUserName = finder.castView(view, R.id.email, "field 'mEditTextUserName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mEditTextPassword'");
    target.mEditTextPassword = finder.castView(view, R.id.password, "field 'mEditTextPassword'");
    view = finder.findRequiredView(source, R.id.login, "field 'mButtonQQLogin' and method 'qqLogin'");
    target.mButtonQQLogin = finder.castView(view, R.id.login, "field 'mButtonQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qqLogin(p0);
      }
    });
    // The submit, reg and forget_password views only get listeners and are never stored, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.submit, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reg, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "method 'forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassword(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEditTextUserName = null;
    target.mEditTextPassword = null;
    target.mButtonQQLogin = null;
  }
}
