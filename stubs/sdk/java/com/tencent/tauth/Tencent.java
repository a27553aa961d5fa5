/*
 * Stand-in for the QQ sign-in SDK (no registry serves it). No QQ app or server is involved: login
 * answers on the main looper, after the call returns, with onComplete and a JSONObject holding
 * access_token, expires_in and openid. The openid is made once per install and kept in the
 * stand-in's own preferences, so the same install always signs in as the same QQ user.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final Context mContext;
    private final QQToken mToken;

    private Tencent(Context context) {
        mContext = context.getApplicationContext();
        mToken = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        answer(listener);
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        answer(listener);
    }

    private void answer(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                    json.put("expires_in", "7776000");
                    json.put("openid", openId());
                    listener.onComplete(json);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }

    private String openId() {
        SharedPreferences sp = mContext.getSharedPreferences("stand_in_qq", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).apply();
        }
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public boolean isReady() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /**
     * login answers by itself, so no activity result belongs to this stand-in.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
