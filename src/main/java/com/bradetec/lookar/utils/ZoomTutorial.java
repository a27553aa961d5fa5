/*
 * Animates an expanded view between a thumbnail's rectangle and the whole container by moving its
 * X and Y and scaling it about its top-left corner. zoomImageFromThumb remembers the thumbnail,
 * shows the view and grows it from the thumbnail's bounds to position 0 and scale 1. closeZoomAnim
 * shrinks it back into the list row for a given adapter position when that row is bound, then
 * hides and resets the view. Only the set held in mCurrentAnimator counts: starting a new one
 * cancels the old, and the end listener acts and notifies OnZoomListener only for the current set.
 */
package com.bradetec.lookar.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Zooms a preview area out of a thumbnail until it fills the container, and back into the
 * thumbnail of the page shown when it closes.
 */
public class ZoomTutorial {
    /**
     * Milliseconds for each zoom in or out.
     */
    private static final int DURATION = 300;
    private final View mContainer;
    private final View mExpandedView;
    private View mThumbView;
    /**
     * The running set; the end listener compares itself with this field, so a cancelled set, whose
     * onAnimationEnd still runs, changes nothing.
     */
    private Animator mCurrentAnimator;
    private OnZoomListener mOnZoomListener;

    public interface OnZoomListener {
        void onExpanded();

        void onThumbed();
    }

    public ZoomTutorial(View container, View expandedView) {
        mContainer = container;
        mExpandedView = expandedView;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
    }

    public void zoomImageFromThumb(View thumbView) {
        mThumbView = thumbView;
        Rect start = thumbBounds(thumbView);
        mExpandedView.setVisibility(View.VISIBLE);
        // A zero pivot makes the scaled view's corner stay at its X and Y, so a thumbnail's left
        // and top map straight onto the shrunken view's position.
        mExpandedView.setPivotX(0f);
        mExpandedView.setPivotY(0f);
        animate(start, false);
    }

    /**
     * Zooms back into the thumbnail of the given position when its item is on screen in the
     * thumbnail's list, else into the thumbnail that opened the preview.
     */
    public void closeZoomAnim(int position) {
        View thumb = mThumbView;
        if (thumb != null && thumb.getParent() instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) thumb.getParent()).findViewHolderForAdapterPosition(position);
            if (holder != null) {
                thumb = holder.itemView;
            }
        }
        // With no thumbnail an empty Rect gives scale 0 at 0,0, so the view collapses into the
        // container's top-left corner.
        animate(thumb != null ? thumbBounds(thumb) : new Rect(), true);
    }

    private Rect thumbBounds(View thumb) {
        Rect bounds = new Rect();
        Point offset = new Point();
        thumb.getGlobalVisibleRect(bounds);
        // Subtracting the container's global offset turns screen coordinates into container
        // coordinates, e.g. a thumbnail at global (100, 300) in a container at (0, 200) becomes
        // (100, 100).
        mContainer.getGlobalVisibleRect(new Rect(), offset);
        bounds.offset(-offset.x, -offset.y);
        return bounds;
    }

    private void animate(Rect thumb, final boolean toThumb) {
        Animator previous = mCurrentAnimator;
        // The field is cleared before cancel so the old set's end callback, which fires during
        // cancel, sees it is no longer current and skips.
        mCurrentAnimator = null;
        if (previous != null) {
            previous.cancel();
        }
        // E.g. a 180 px wide thumbnail in a 720 px container gives 0.25; Math.max avoids dividing
        // by zero before the container is laid out.
        float scaleX = thumb.width() / (float) Math.max(1, mContainer.getWidth());
        float scaleY = thumb.height() / (float) Math.max(1, mContainer.getHeight());
        AnimatorSet set = new AnimatorSet();
        if (toThumb) {
            // Only end values are given, so closing starts from wherever the view is now,
            // including mid-way through an interrupted opening.
            set.play(ObjectAnimator.ofFloat(mExpandedView, View.X, thumb.left))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.Y, thumb.top))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.SCALE_X, scaleX))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.SCALE_Y, scaleY));
        } else {
            set.play(ObjectAnimator.ofFloat(mExpandedView, View.X, thumb.left, 0f))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.Y, thumb.top, 0f))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.SCALE_X, scaleX, 1f))
                    .with(ObjectAnimator.ofFloat(mExpandedView, View.SCALE_Y, scaleY, 1f));
        }
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCurrentAnimator != animation) {
                    return;
                }
                mCurrentAnimator = null;
                if (toThumb) {
                    // Hiding and resetting here leaves the view at full size for the next opening,
                    // which sets its own start values anyway.
                    mExpandedView.setVisibility(View.GONE);
                    mExpandedView.setScaleX(1f);
                    mExpandedView.setScaleY(1f);
                    mExpandedView.setX(0f);
                    mExpandedView.setY(0f);
                }
                if (mOnZoomListener != null) {
                    if (toThumb) {
                        mOnZoomListener.onThumbed();
                    } else {
                        mOnZoomListener.onExpanded();
                    }
                }
            }
        });
        set.start();
        mCurrentAnimator = set;
    }
}
