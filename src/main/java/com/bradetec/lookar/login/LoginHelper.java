/*
 * Starts QQ login through the Tencent SDK, from either an Activity context or a support Fragment.
 * Both overloads create the Tencent instance from the application context with the same app id and
 * scope, and return it so the caller can keep it for later SDK calls. The class also declares the
 * login listener and login-type types.
 */
package com.bradetec.lookar.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bradetec.lookar.bean.BaseUser;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class LoginHelper {

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    final static  String QQ_SCOPE        = "all";

    public static Tencent QQLogin(Context context, IUiListener listener) {

        Tencent tencent = Tencent.createInstance(QQ_APP_ID,context.getApplicationContext());
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        tencent.login((Activity) context, QQ_SCOPE, listener);

        return tencent;
    }

    public static Tencent QQLogin(Fragment fragment, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, fragment.getActivity()
                .getApplicationContext());
        tencent.login(fragment, QQ_SCOPE, listener);
        return tencent;
    }


    public static void login(Context context, LoginType type, String userName, String pass, final OnLoginListener loginListener) {
    }

    public interface OnLoginListener {
        void onSuccess(BaseUser user);

        void onFailer(String msg);
    }


    public enum LoginType {QQ,WECHAT,NORMAL;}

}
