/*
 * Connects the preview fragment to its inflated layout: bind finds each required view by id, casts
 * it into the matching fragment field, and forwards taps on the share button to the fragment's
 * share method; unbind clears the four fields again.
 */
package com.bradetec.lookar.fragment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bradetec.lookar.R;

public class PreviewResourceFragment$$ViewBinder<T extends PreviewResourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.preview_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.texture_view, "field 'mTextureView'");
    target.mTextureView = finder.castView(view, R.id.texture_view, "field 'mTextureView'");
    view = finder.findRequiredView(source, R.id.video_area, "field 'mViewVideoArea'");
    target.mViewVideoArea = view;
    view = finder.findRequiredView(source, R.id.play, "field 'mImageViewPlay'");
    target.mImageViewPlay = finder.castView(view, R.id.play, "field 'mImageViewPlay'");
    // The share view is not kept in a field; it only gets a debouncing listener, which drops
    // repeated taps and calls share with the tapped view.
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.share(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTextureView = null;
    target.mViewVideoArea = null;
    target.mImageViewPlay = null;
  }
}
