/*
 * Opens the Umeng share panel with the logged-in user's surname filled into TITLE, linking to an
 * AR detail page, a shared resource page or an invite page. Each public method first asks
 * LoginManager.checkLogin and returns without sharing if it reports false. Each also casts the
 * given Context to Activity, so callers must pass an Activity. When a platform reports success,
 * the listener calls addIntegral on the server, and the success toast appears only once that call
 * returns data. Errors and cancels from either step do nothing.
 */
package com.bradetec.lookar.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.net.YFHttpClient;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ShareManager {
    private static final String TAG = "Share";
    /**
     * The %d is filled with the AR item's id, so id 42 gives URL_IMAGE_TOP followed by
     * "#/ar/detail/42".
     */
    public final static String SHARE_AR = YFHttpClient.URL_IMAGE_TOP + "#/ar/detail/%d";
    /**
     * The %s takes a file path or name exactly as given, since String.format does no URL encoding;
     * "clip.mp4" makes the URL end in "/share/index/clip.mp4", which shareArLibrary relies on to
     * spot videos.
     */
    public final static String URL_SHARE_RESOURCE = "http://share.example:6634/#/share/index/%s";
    /**
     * The %s is the phone number passed to invite.
     */
    public final static String URL_INVITE_FRIENDS = "http://share.example:6634/#/accountRegister/%s";

    /**
     * Filled by String.format with the user's surname and used as both text and title in every
     * share here except invite.
     */
    static final String TITLE = "哇好神奇！快来看%s创建的AR应用！ 下载看一看，更多奇妙体验等着你哦！";
    /**
     * Platforms listed in every share panel built in this class.
     */
    static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    /**
     * Shares one AR item; the link goes to its detail page by id, and the picture is loaded from
     * its image URL.
     */
    public static void shareToUmeng(final Context context, final ArFromServer.ItemsEntity itemsEntity) {
        if (!LoginManager.checkLogin((Activity) context, true)) {
            return;
        }
        // A null item gets a toast asking to retry, and nothing is shared.
        if (itemsEntity == null) {
            Toast.makeText(context, "无效的AR，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after checkLogin passes; the chain assumes a user object is present at each
        // step.
        String name = LoginManager.getInstace(context).getUser().getUser().getSurname();
        UMImage image = new UMImage(context, itemsEntity.getImageUrl());

        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .withText(String.format(TITLE, name))
                .withTitle(String.format(TITLE, name))
                .withTargetUrl(String.format(SHARE_AR, itemsEntity.getId()))
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only this share records a library history entry, built from the item's
                        // preview resources and the URL of its first resource. An item with an
                        // empty resource list throws here, inside the share callback, before
                        // points are requested.
                        ArLibraryManager.getInstance(context).save(new ArLibraryHistory(itemsEntity.getPreviewResources(), itemsEntity.getResources().get(0).getUrl()));
                        // Points are requested after each successful share; the toast depends on
                        // this server call succeeding, not on the share itself.
                        YFHttpClientImpl.getInstance().addIntegral(context, new YFAjaxCallBack() {
                            @Override
                            public void onReceiveData(String function, String data, String msg) {
                                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReceiveError(String function, int errorCode, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Shares a capture by link only, with no image or video attached; filePath becomes the tail of
     * the resource page URL.
     */
    public static void shareScreenCapture(final Context context, ArFromServer.ItemsEntity currentAr, String filePath) {
        if (!LoginManager.checkLogin((Activity) context, true)) {
            return;
        }
        String name = LoginManager.getInstace(context).getUser().getUser().getSurname();
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .withText(String.format(TITLE, name))
                .withTitle(String.format(TITLE, name))
                .withTargetUrl(String.format(URL_SHARE_RESOURCE, filePath))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        YFHttpClientImpl.getInstance().addIntegral(context, new YFAjaxCallBack() {
                            @Override
                            public void onReceiveData(String function, String data, String msg) {
                                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReceiveError(String function, int errorCode, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Chooses video or image by extension. "clip.mp4" gives a target URL ending in .mp4, so a
     * UMVideo is built from that whole URL. "pic.jpg" instead gives a UMImage built from the raw
     * file string, not from the URL.
     */
    public static void shareArLibrary(final Context context, String file, String title, String content) {
        if (!LoginManager.checkLogin((Activity) context, true)) {
            return;
        }
        String name = LoginManager.getInstace(context).getUser().getUser().getSurname();
        UMImage image = null;
        UMVideo umVideo = null;
        String targetUrl = String.format(URL_SHARE_RESOURCE, file);
        if (targetUrl.endsWith(".mp4")) {
            umVideo = new UMVideo(targetUrl);
        } else {
            image = new UMImage(context, file);
        }
        // Logs the resolved share link under the "Share" tag.
        Log.i(TAG, targetUrl);
        ShareAction shareAction = new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .withText(String.format(TITLE, name)).withTitle(String.format(TITLE, name))
                .withTargetUrl(targetUrl)
                .withMedia(umVideo)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        YFHttpClientImpl.getInstance().addIntegral(context, new YFAjaxCallBack() {
                            @Override
                            public void onReceiveData(String function, String data, String msg) {
                                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReceiveError(String function, int errorCode, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
        // The media attached just before opening is chosen here: the video when one was built,
        // otherwise the image.
        if (umVideo != null) {
            shareAction.withMedia(umVideo).open();
        } else {
            shareAction.withMedia(image).open();
        }
    }

    /**
     * Invites a contact with fixed invite text and title, the app launcher icon as picture, and
     * the phone number in the registration link; a successful invite earns points like the other
     * shares.
     */
    public static void invite(final Context context, String phone) {
        if (!LoginManager.checkLogin((Activity) context, true)) {
            return;
        }
        UMImage image = new UMImage(context, R.drawable.ic_launcher);
        new ShareAction((Activity) context)
                .setDisplayList(displaylist)
                .withText("邀请您注册看一看").withTitle("来自看一看的邀请")
                .withTargetUrl(String.format(URL_INVITE_FRIENDS, phone))
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        YFHttpClientImpl.getInstance().addIntegral(context, new YFAjaxCallBack() {
                            @Override
                            public void onReceiveData(String function, String data, String msg) {
                                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReceiveError(String function, int errorCode, String msg) {

                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }
}
