/*
 * Connects CreateArActivity to its layout through ButterKnife. bind looks up each required view by
 * id and casts three of them into the activity's image, progress bar and video fields. It hooks
 * four more views to the activity's click methods through debouncing listeners. unbind is meant to
 * follow bind and clears only the three fields.
 */
package com.bradetec.lookar.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

@SuppressWarnings({"unchecked", "NullableProblems"})
public class CreateArActivity$$ViewBinder<T extends CreateArActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target member and appears in the error ButterKnife raises when the
    // id is missing from the source layout.
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.select_img, "method 'selectPhoto'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap opens one photo dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_movie, "method 'recordeMovie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.recordeMovie(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.see_movie, "method 'seeMovie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.seeMovie(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_ar, "method 'createAr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createAr(p0);
      }
    });
  }

  // Only the fields are nulled; the click listeners stay attached to their views.
  @Override public void unbind(T target) {
    target.mImg = null;
    target.mProgressBar = null;
    target.mVideoView = null;
  }
}
