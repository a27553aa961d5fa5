/*
 * Binds the two creation buttons of step 0 into the fragment's fields and sends each tap to the
 * method of the same name through a debouncing listener. Both views are required, so a missing id
 * makes binding fail. unbind clears the two fields so the fragment keeps no views after its view
 * is destroyed.
 */
package com.bradetec.lookar.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class CreateArStep0Fragment$$ViewBinder<T extends CreateArStep0Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is both stored in the field and given the click listener.
    view = finder.findRequiredView(source, R.id.localCreate, "field 'localCreate' and method 'localCreate'");
    target.localCreate = finder.castView(view, R.id.localCreate, "field 'localCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.localCreate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cloudCreate, "field 'cloudCreate' and method 'cloudCreate'");
    target.cloudCreate = finder.castView(view, R.id.cloudCreate, "field 'cloudCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cloudCreate(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.localCreate = null;
    target.cloudCreate = null;
  }
}
