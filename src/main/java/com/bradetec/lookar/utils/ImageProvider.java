/*
 * Loads remote images into ImageView widgets through the xUtils image loader, picking one of
 * several static ImageOptions presets per call: list thumbnails, circular avatars, previews, and
 * banner or detail images. Some entry points first percent-encode the last path segment with
 * encodePath, some build the URL with ImageUrlUtils helpers, and one prefixes the server image
 * root from YFHttpClient. All presets are built once in static initializers and shared by every
 * call.
 */
package com.bradetec.lookar.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bradetec.lookar.R;
import com.bradetec.lookar.net.YFHttpClient;
import com.ly.quickdev.library.utils.ImageUrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageProvider {

    private static final String TAG = "ImageProvider";

    /**
     * Circular crop with the list placeholder shown while loading and on failure; only the
     * isCircle branch of the sized displayImg uses it.
     */
    static ImageOptions sImageOptionsCircle = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.list_pic_default)
            .setFailureDrawableId(R.drawable.list_pic_default)
            .setFadeIn(true)
            .setCircular(true)
            .build();

    static ImageOptions sImageOptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.list_pic_default)
            .setFailureDrawableId(R.drawable.list_pic_default)
            .setFadeIn(true)
            .setSize(300, 200)
            .build();

    /**
     * Larger decode size and FIT_CENTER scaling for full previews, with the detail placeholder
     * instead of the list one.
     */
    static ImageOptions sImageOptionsPreview = new ImageOptions.Builder()
            .setFadeIn(true)
            .setSize(800, 600)
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .setLoadingDrawableId(R.drawable.xq_pic_default)
            .setFailureDrawableId(R.drawable.xq_pic_default)
            .build();

    static ImageOptions sImageOptions2 = new ImageOptions.Builder()
            .setSize(400, 300)
            .setFadeIn(true)
            .setLoadingDrawableId(R.drawable.list_pic_default)
            .setFailureDrawableId(R.drawable.list_pic_default)
            .build();

    /**
     * No size is set, so the loader picks the decode size; banner and both AR detail methods share
     * this preset.
     */
    static ImageOptions sImageOptionsBanner = new ImageOptions.Builder().setFadeIn(true)
                .setLoadingDrawableId(R.drawable.xq_pic_default)
                .setFailureDrawableId(R.drawable.xq_pic_default)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();


    public static final String[] IMGS = {
            "http://img.zcool.cn/community/0332400554c7bba00000158fcf9ad90.jpg",
            "http://b.zol-img.com.cn/desk/bizhi/image/2/960x600/136446200258.jpg",
            "http://tyssyy.com/uploads/allimg/151220/1-151220194I1118.jpg",
            "http://bcs.kuaiapk.com/rbpiczy/Wallpaper/2008/11/27/28842d09197c87254381cfc4e7eebbd5.jpg",
            "http://b.zol-img.com.cn/desk/bizhi/image/3/960x600/1372036524887.jpg",
            "http://desk.fd.zol-img.com.cn/g2/M00/06/04/Cg-4WVVIfhSIOYaxAAlsd4R-_AYAAC8xwPgmwwACWyP279.jpg",
            "http://www.chunanjiaoyu.com/sblog/UploadPhoto/2009-12/25/2009122519434252.jpg",
    };

    public static String getUrl(int index) {
        // Wraps the index with modulo so any non-negative counter maps into the array, e.g. 9 % 7
        // = 2.
        int position = index % IMGS.length;
        return IMGS[position];
    }

    public static void displayImg(ImageView view, String path) {
        x.image().bind(view, path, sImageOptions);
    }

    public static void displayPreviewImg(ImageView view, String path) {
        x.image().bind(view, path, sImageOptionsPreview);
    }


    public static void displayBannerImage(ImageView view, String path) {
        // The file name is encoded before ImageUrlUtils builds the detail URL from the encoded
        // path.
        x.image().bind(view, ImageUrlUtils.getDetailImageUrl(encodePath(path)), sImageOptionsBanner);
    }

    public static void displayArDetailImage(ImageView view, String path) {
        x.image().bind(view, encodePath(path), sImageOptionsBanner);
    }

    public static void displayArDetailImageUnencoded(ImageView view, String path) {
        // Same as displayArDetailImage but skips encodePath, so the path reaches the loader
        // unchanged.
        x.image().bind(view, path, sImageOptionsBanner);
    }

    /**
     * encode图片地址中的文件名部分
     * @param url
     * @return
     */
    public static String encodePath(String url) {
        try {
            // Null or empty input returns an empty string, not the input itself.
            if (TextUtils.isEmpty(url)) return "";
            String fileName = URLEncoder.encode(url.substring(url.lastIndexOf("/") + 1, url.length()), "utf-8");
            return url.substring(0, url.lastIndexOf("/") + 1) + fileName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported; the url is then returned as given.
        return url;
    }

    public static void displayImg(ImageView view, String path, int width, int height, boolean isCircle) {
        if (!isCircle) {
            // The non-circular branch passes no preset, so the loader's default options apply.
            x.image().bind(view, YFHttpClient.URL_IMAGE_TOP + ImageUrlUtils.getImageUrl(path, width, height));
        } else {
            x.image().bind(view, YFHttpClient.URL_IMAGE_TOP + ImageUrlUtils.getImageUrl(path, width, height),
                    sImageOptionsCircle);
        }
    }

    public static void displayArListImg(ImageView view, String path) {
        x.image().bind(view, ImageUrlUtils.getListImageUrl(path), sImageOptions);
    }

}
