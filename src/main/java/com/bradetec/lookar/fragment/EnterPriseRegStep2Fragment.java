/*
 * Final enterprise registration step. reg checks the password and its repeat, saves the password
 * in mRegManager, and registers by email. On a true answer, login signs in with the stored email
 * and password, sets the AuthToken, loads and saves the current user, then opens
 * PerfectInfoStep1Activity and finishes. The progress dialog shown in reg stays up across this
 * chain and is cancelled at whichever step ends it.
 */
package com.bradetec.lookar.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.PerfectInfoStep1Activity;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnterPriseRegStep2Fragment extends PersonalRegStep2Fragment {

    private static final String TAG = "EnterPriseReg";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enter_prise_reg_step2;
    }

    @Override
    public void reg() {
        String strPassword = getTextViewText(R.id.password);
        // The repeated password is read from the view with id code.
        String strRepeatPwd = getTextViewText(R.id.code);

        // matches needs the whole password to be 6 to 16 ASCII letters or digits: abc123 passes,
        // while abc12 and abc_123 fail.
        Pattern pattern = Pattern.compile("[0-9A-Za-z]{6,16}");
        Matcher m = pattern.matcher(strPassword);

        // The checks run as empty, repeat empty, pattern, then equality, and only the first
        // failure is shown.
        if (TextUtils.isEmpty(strPassword)) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(strRepeatPwd)) {
            showToast("请再次确认密码");
        } else if (!m.matches()) {
            showToast("密码需要6-16位字母或数字的组合");
        } else if (!strPassword.equals(strRepeatPwd)) {
            showToast("两次密码不一致");
        } else {
            mRegManager.setPassWord(getTextViewText(R.id.password));
            showProgressDialog("信息注册中");
            mYFHttpClient.registerByEmail(getActivity(), EnumRegType.Enterprise, new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    // Only the literal string true counts as success, and in that case the dialog
                    // stays open into login.
                    if ("true".equals(data)) {
                        login();
                    } else {
                        cancelProgressDialog();
                        showToast("注册失败");
                    }
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    Log.i(TAG, msg + "注册失败");
                    cancelProgressDialog();
                    // A message containing the already-registered phrase is shown as that phrase
                    // alone, without the rest of the server text.
                    if (msg.contains("该用户已注册过了")) {
                        showToast("该用户已注册过了");
                    } else {
                        showToast(msg);
                    }

                }
            });
        }
    }

    @Override
    public void login() {
        // getPhone holds the email saved in step one. The token is set before
        // getCurrentUserLoginInfo because that request runs under it.
        mYFHttpClient.outhByPassword(getActivity(), mRegManager.getPhone(), mRegManager.getPassWord(), "Enterprise", "login", new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                mYFHttpClient.setAuthToken(authToken);
                mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {
                    @Override
                    public void onReceiveData(String function, String data, String msg) {
                        cancelProgressDialog();
                        mLoginManager.saveUser(JsonUtils.parse(data, User.class));
                        startActivity(new Intent(getActivity(), PerfectInfoStep1Activity.class));
                        getActivity().finish();
                    }

                    @Override
                    public void onReceiveError(String function, int errorCode, String msg) {
                        cancelProgressDialog();
                        Log.i(TAG, msg + "获取用户信息失败");
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                Log.i(TAG, msg + "拿令牌失败");
                // An empty message is reported as a network problem. The wrong-password and
                // wrong-account phrases are mapped to shorter toasts, and any other message is
                // shown as received.
                if (TextUtils.isEmpty(msg)) {
                    showToast("登陆失败，请检查网络重试");
                } else if (msg.contains("密码错误")) {
                    showToast("密码输入错误");
                } else if (msg.contains("账号错误")) {
                    showToast("账号输入错误");
                } else {
                    showToast(msg);
                }
            }
        });
    }
}
