/*
 * Generated ButterKnife binder for PersonalFragment: bind lets the parent binder wire its views,
 * then finds the required sign_in view and routes its clicks to signIn through a listener that
 * drops rapid repeat clicks; unbind adds nothing beyond the parent's.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> extends BaseRecyclerViewFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the layout lacks sign_in, and the description string names
    // signIn in that failure message.
    view = finder.findRequiredView(source, R.id.sign_in, "method 'signIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signIn(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
