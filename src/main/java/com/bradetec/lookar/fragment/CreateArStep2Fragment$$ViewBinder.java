/*
 * Wires the select_img view of a CreateArStep2Fragment to its selectPhoto method through a
 * debouncing click listener, and fails if the view is missing; unbind clears nothing because no
 * view field is kept.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class CreateArStep2Fragment$$ViewBinder<T extends com.bradetec.lookar.fragment.CreateArStep2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_img, "method 'selectPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
