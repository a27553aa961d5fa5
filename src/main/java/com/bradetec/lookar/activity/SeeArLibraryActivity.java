/*
 * Shows the AR library as three tabs, each an ArLibraryFragment for one resource type, and opens a
 * zoomed full-screen preview on request. Fragments call back through ModeProvider. isPickMode
 * reports whether the activity was started with ACTION_PICK. onPreview fills a second pager with
 * PreviewResourceFragments for the given history list and animates it out of the tapped thumbnail
 * through ZoomTutorial. mZoomTutorial also acts as the "preview open" flag that onBackPressed
 * checks.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.fragment.ArLibraryFragment;
import com.bradetec.lookar.fragment.PreviewResourceFragment;
import com.bradetec.lookar.utils.ZoomTutorial;

import java.util.List;

public class SeeArLibraryActivity extends BaseTabLayoutActivity implements ArLibraryFragment.ModeProvider {
    /**
     * Compared with the Intent action in onCreate. Any other action, or none, leaves mPickMode
     * false.
     */
    public static final String ACTION_PICK = "com.bradetec.lookar.pick_";
    public boolean mPickMode;
    /**
     * The order must match the switch in ViewPagerAdapter.getItem, and the array length sets the
     * tab count.
     */
    public static final String[] TITLES = new String[]{
            "图片",
            "视频",
            "三维模型"
    };
    @Bind(R.id.preview_view_pager)
    ViewPager mViewPagerPreview;
    ZoomTutorial mZoomTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_ar_library);
        mPickMode = ACTION_PICK.equals(getIntent().getAction());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public boolean isPickMode() {
        return mPickMode;
    }

    @Override
    public void onPreview(View thumbView, ViewGroup bigView, int position, ArLibraryHistory cur, List<ArLibraryHistory> history) {
        // A new adapter is made for each preview, so the pager shows exactly the history list
        // passed in. position selects the tapped entry and must fall within that list.
        mViewPagerPreview.setAdapter(new PreviewAdapter(getSupportFragmentManager(), history));
        mViewPagerPreview.setCurrentItem(position);
        mViewPagerPreview.setBackgroundResource(android.R.color.black);
        // Created anew on each preview, replacing any earlier instance. The zoom runs between the
        // content view and the preview area.
        mZoomTutorial = new ZoomTutorial(findView(R.id.content), findViewById(R.id.preview_area));
        mZoomTutorial.setOnZoomListener(new ZoomTutorial.OnZoomListener() {
            @Override
            public void onExpanded() {

            }

            @Override
            public void onThumbed() {
                // When the zoom back to the thumbnail ends, the pager turns transparent and loses
                // its adapter, so the preview pages are removed.
                mViewPagerPreview.setBackgroundResource(android.R.color.transparent);
                mViewPagerPreview.setAdapter(null);
            }
        });
        mZoomTutorial.zoomImageFromThumb(thumbView);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ArLibraryFragment fragment;
            // Tab order differs from the type numbers: tab 0 shows images, tab 1 videos and tab 2
            // 3D models. Any other position falls back to images.
            switch (position) {
                case 1:
                    fragment = ArLibraryFragment.getInstance(ArLibraryHistory.TYPE_VIDEO);
                    break;
                case 2:
                    fragment = ArLibraryFragment.getInstance(ArLibraryHistory.TYPE_3D_MODEL);
                    break;
                case 0:
                default:
                    fragment = ArLibraryFragment.getInstance(ArLibraryHistory.TYPE_IMAGE);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * FragmentStatePagerAdapter keeps live fragments only near the current page, so a long history
     * list does not keep every preview page alive.
     */
    class PreviewAdapter extends FragmentStatePagerAdapter {
        private List<ArLibraryHistory> mArLibraryHistories;

        public PreviewAdapter(FragmentManager fm, List<ArLibraryHistory> histories) {
            super(fm);
            mArLibraryHistories = histories;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the entry's preview URL and its full resource URL.
            return PreviewResourceFragment.getInstance(
                    mArLibraryHistories.get(position).getPreviewResourceUrl(),
                    mArLibraryHistories.get(position).getResourceUrl()
            );
        }

        @Override
        public int getCount() {
            return mArLibraryHistories.size();
        }
    }

    @Override
    public void onBackPressed() {
        // With a preview open, back zooms out toward the page currently shown and clears the flag.
        // The next back press then leaves the activity normally.
        if (mZoomTutorial != null) {
            mZoomTutorial.closeZoomAnim(mViewPagerPreview.getCurrentItem());
            mZoomTutorial = null;
        } else {
            super.onBackPressed();
        }
    }
}
