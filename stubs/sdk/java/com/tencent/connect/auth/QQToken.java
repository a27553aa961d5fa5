/*
 * Stand-in for the QQ sign-in SDK (no registry serves it): the token held by a Tencent instance.
 */
package com.tencent.connect.auth;

public class QQToken {
    String mAccessToken;
    String mOpenId;

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && mOpenId != null;
    }
}
