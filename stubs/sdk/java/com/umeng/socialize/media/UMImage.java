/*
 * Stand-in for the Umeng share SDK (no registry serves it): an image attached to a share, from a
 * URL or path, or from a drawable id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
