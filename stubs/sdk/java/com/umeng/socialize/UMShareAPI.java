/*
 * Stand-in for the Umeng share SDK's WeChat sign-in (no registry serves it). No WeChat app or
 * server is involved: doOauthVerify answers on the main looper, after the call returns, with
 * onComplete and a map holding "openid" (made once per install, kept in the stand-in's own
 * preferences) and "access_token".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = mContext.getSharedPreferences("stand_in_umeng", Context.MODE_PRIVATE);
                String openId = sp.getString("openid", null);
                if (openId == null) {
                    openId = "o" + UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("openid", openId).apply();
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", openId);
                data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /**
     * doOauthVerify answers by itself, so no activity result belongs to this stand-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
