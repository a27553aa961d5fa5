package com.bradetec.lookar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A banner page's picture, cropped to fill its page.
 */
public class BannerImageView extends ImageView {

    public BannerImageView(Context context) {
        this(context, null);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
