/*
 * Binds SeeArLibraryActivity's preview pager. bind runs the BaseTabLayoutActivity binder first,
 * then looks up R.id.preview_view_pager and stores it in mViewPagerPreview. unbind runs the base
 * unbind, then clears the field.
 */
package com.bradetec.lookar.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bradetec.lookar.R;

public class SeeArLibraryActivity$$ViewBinder<T extends SeeArLibraryActivity> extends BaseTabLayoutActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws, naming the field, if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.preview_view_pager, "field 'mViewPagerPreview'");
        target.mViewPagerPreview = finder.castView(view, R.id.preview_view_pager, "field 'mViewPagerPreview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mViewPagerPreview = null;
    }
}
