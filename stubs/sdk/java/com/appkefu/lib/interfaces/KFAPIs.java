/*
 * Stand-in for the AppKefu support-chat SDK (no registry serves it). No chat service is reached:
 * startChat opens the stand-in's KFChatActivity, whose Intent carries the workgroup, the chat
 * title and the user's portrait, and which shows them.
 */
package com.appkefu.lib.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.appkefu.lib.ui.KFChatActivity;

public class KFAPIs {
    public static void startChat(Activity activity, String workgroupName, String chatTitle,
                                 String productInfo, boolean showGoodsInfo, int historyCount,
                                 String goodsImage, String userAvatar, boolean showFaq,
                                 boolean showHistory, KFCallBack callBack) {
        Intent intent = new Intent(activity, KFChatActivity.class);
        intent.putExtra(KFChatActivity.EXTRA_WORKGROUP, workgroupName);
        intent.putExtra(KFChatActivity.EXTRA_TITLE, chatTitle);
        intent.putExtra(KFChatActivity.EXTRA_AVATAR, userAvatar);
        activity.startActivity(intent);
    }
}
