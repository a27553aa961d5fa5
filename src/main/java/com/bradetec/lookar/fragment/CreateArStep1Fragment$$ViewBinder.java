/*
 * Binds the step 1 views: the video view goes into a field, and the upload, re-choose and
 * library-pick buttons each get a debouncing listener that calls the matching fragment method.
 * Every view is required, so a missing id makes binding fail instead of leaving a null. Only the
 * video view is held in a field, so unbind clears only that one.
 */
package com.bradetec.lookar.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class CreateArStep1Fragment$$ViewBinder<T extends CreateArStep1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The video field is assigned before any listener is wired, so it is already set when a button
    // handler runs.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    // The button views get listeners but no fields, so the fragment never keeps them.
    view = finder.findRequiredView(source, R.id.upload_video, "method 'uploadFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadFile(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_choose, "method 'reChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.reChoose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_from_library, "method 'chooseFromArLibrary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseFromArLibrary(p0);
      }
    });
  }

  /**
   * The buttons are not cleared here because they were never stored.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
  }
}
