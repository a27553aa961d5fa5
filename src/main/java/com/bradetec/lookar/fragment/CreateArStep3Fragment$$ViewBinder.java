/*
 * Binds CreateArStep3Fragment's create_ar button, title field and category spinner to its fields,
 * and hooks the create and cancel buttons to their handlers through debouncing listeners. Every
 * view is required, so a missing one fails the bind. Unbind nulls the three fields so the fragment
 * drops its view references.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class CreateArStep3Fragment$$ViewBinder<T extends com.bradetec.lookar.fragment.CreateArStep3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup of create_ar serves both the createAr field and its click handler.
    view = finder.findRequiredView(source, R.id.create_ar, "field 'createAr' and method 'createNetAr'");
    target.createAr = finder.castView(view, R.id.create_ar, "field 'createAr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createNetAr(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mEditTextTitle'");
    target.mEditTextTitle = finder.castView(view, R.id.title, "field 'mEditTextTitle'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    // The cancel view only gets a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancelCreateAr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelCreateAr(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; listeners stay attached to their views.
    target.createAr = null;
    target.mEditTextTitle = null;
    target.mSpinner = null;
  }
}
