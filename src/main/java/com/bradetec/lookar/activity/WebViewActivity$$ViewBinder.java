/*
 * Connects WebViewActivity to its layout: bind looks up the required webView and assigns it, cast,
 * to mWebView, and unbind clears that field so the view is no longer held.
 */
package com.bradetec.lookar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bradetec.lookar.R;

// Generated code from Butter Knife. Do not modify!
public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
