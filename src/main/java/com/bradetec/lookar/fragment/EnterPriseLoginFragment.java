/*
 * Enterprise sign-in screen with email and password login and QQ login. Both paths obtain an
 * AuthToken, store it on mYFHttpClient, and then call getUserInfo, which saves the user through
 * mLoginManager and acts on the enterprise auth state. The QQ path starts in qqLogin, returns
 * through onActivityResult to mIUiListener, which sets the token and open id on mTencent and calls
 * loginByQQOpenId. mTencent is only assigned in qqLogin, so the listener depends on that call
 * having run first.
 */
package com.bradetec.lookar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.activity.ForgetPasswordEnterPriseStep1Activity;
import com.bradetec.lookar.activity.LoginTipsActivity;
import com.bradetec.lookar.activity.RegActivity;
import com.bradetec.lookar.app.AppContext;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.enums.EnumThirdLoginType;
import com.bradetec.lookar.login.LoginHelper;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.utils.LogUtils;
import com.ly.quickdev.library.utils.JsonUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterPriseLoginFragment extends BaseFragment {

    private static final String TAG = "ENTERPRISE";

    @Bind(R.id.email)
    public EditText mEditTextUserName;

    @Bind(R.id.password)
    public EditText mEditTextPassword;

    @Bind(R.id.login)
    Button mButtonQQLogin;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enter_prise_login;
    }

    /**
     * Set by qqLogin and read by mIUiListener; it stays null until the QQ button has been tapped.
     */
    Tencent mTencent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is how the QQ authorization result reaches mIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields and wires the @OnClick methods against the inflated root, which
        // is why onViewCreated can use mEditTextUserName afterwards.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                // getString throws JSONException if any of the three keys is missing; the catch
                // below only prints it, so no login follows.
                JSONObject jsonObject = (JSONObject) response;
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                // The token and open id are applied only when all three values are non-empty;
                // otherwise isReady below decides whether to continue.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                }

                LogUtils.i(TAG, "授权成功");

                if (mTencent.isReady()) {

                    // The profile request is only logged by mIUiUserInfoListener, and the app
                    // login below neither waits for it nor uses it.
                    UserInfo info = new UserInfo(
                            getActivity(), mTencent.getQQToken());
                    info.getUserInfo(mIUiUserInfoListener);
                    LogUtils.i(TAG, "开始获取用户信息");

                    loginByQQOpenId(openId);
                } else {
                    LogUtils.i(TAG, "不能获取用户信息");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.i(TAG, uiError.errorDetail + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtils.i(TAG, "授权canceld");
        }
    };

    /**
     * QQ获取用户信息监听
     */
    IUiListener mIUiUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LogUtils.i(TAG, "获取用户信息返回值为：" + response.toString());

        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.i(TAG, uiError.errorDetail + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            LogUtils.i(TAG, "获取用户信息canceld");
        }
    };

    /**
     * Exchanges a QQ open id for an AuthToken for an enterprise account. On success it stores the
     * token and chains into getUserInfo; on error it shows the server message.
     */
    private void loginByQQOpenId(String openId) {
        mYFHttpClient.loginByThirdParty(EnumThirdLoginType.QQ, openId, getActivity(),
                EnumRegType.Enterprise, new YFAjaxCallBack() {
                    @Override
                    public void onReceiveData(String function, String data, String msg) {
                        AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                        mYFHttpClient.setAuthToken(authToken);
                        getUserInfo();
                    }

                    @Override
                    public void onReceiveError(String function, int errorCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Uses the token already set on mYFHttpClient, so it must run after setAuthToken; the password
     * path and the QQ path both call it.
     */
    private void getUserInfo() {
        mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                User user = JsonUtils.parse(data, User.class);
                // A QQ login with empty fields keeps the saved email and password.
                if (TextUtils.isEmpty(getTextViewText(R.id.email)) || TextUtils.isEmpty(getTextViewText(R.id.password))) {
                    mLoginManager.saveUser(user);
                } else {
                    // onViewCreated reads these saved values back to prefill the form next time.
                    mLoginManager.saveUser(user, getTextViewText(R.id.email));
                    mLoginManager.saveEnterPriseLastPassword(getTextViewText(R.id.password));
                }
                // RESULT_OK is set for every successful fetch, whatever the branches below decide.
                getActivity().setResult(Activity.RESULT_OK);
                if (user.isEnterpriseUser()) {

                    // An enterprise user without an enterprise auth record is sent to
                    // LoginTipsActivity, and this screen stays open.
                    if (user.getEnterpriseAuth() == null) {
                        startActivity(new Intent(getActivity(), LoginTipsActivity.class));
                    } else {
                        // 如果未输入姓名或者公司名的话
                        if (TextUtils.isEmpty(user
                                .getUser().getSurname())
                                || TextUtils.isEmpty(user.getEnterpriseAuth().getName())) {
                            // The tips screen opens when the surname or company name is blank, but
                            // execution still reaches the auth-state check, so an approved account
                            // also finishes the host activity.
                            startActivity(new Intent(
                                    getActivity(),
                                    LoginTipsActivity.class));
                        }

                        // authState 1 finishes the host activity. States 0 (under review) and 2
                        // (rejected) clear the saved user and token, each with its own toast. Any
                        // other value leaves the user and token saved and shows nothing.
                        if (user.getEnterpriseAuth().getAuthState() == 1) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else if (user.getEnterpriseAuth().getAuthState() == 0) {
                            mLoginManager.saveUser(null);
                            mYFHttpClient.setAuthToken(null);
                            showToast("企业信息正在审核中...");
                        } else if (user.getEnterpriseAuth().getAuthState() == 2) {
                            mLoginManager.saveUser(null);
                            mYFHttpClient.setAuthToken(null);
                            showToast("企业信息审核被拒绝...");
                        }
                    }
                } else {
                    // A non-enterprise user keeps the saved user and token; only a toast is shown.
                    showToast("该用户不是企业用户");
                }

            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }
        });
    }

    @OnClick(R.id.login)
    public void qqLogin(View view) {
        // Starts QQ authorization; the result comes back through onActivityResult.
        mTencent = LoginHelper.QQLogin(this, mIUiListener);
    }

    @OnClick(R.id.submit)
    public void login(View view) {
        String email = getTextViewText(R.id.email);
        String password = getTextViewText(R.id.password);

        // The email format is checked before the password, so a bad email is reported first, and
        // no request is sent until both checks pass.
        if (!AppContext.isEmail(email)) {
            showToast("请输入正确的邮箱");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else {
            showProgressDialog("正在登陆...");
            // Password grant for an enterprise account; the token is stored before getUserInfo
            // because that request depends on it.
            mYFHttpClient.outhByPassword(getActivity(), email, password, "Enterprise", "",
                    new YFAjaxCallBack() {
                        @Override
                        public void onReceiveData(String function, String data, String msg) {
                            AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                            mYFHttpClient.setAuthToken(authToken);
                            getUserInfo();
                            cancelProgressDialog();
                        }

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                            // Every server error shows the same fixed toast; msg and errorCode are
                            // not used.
                            showToast("登陆失败，请检查您的帐号和密码");
                        cancelProgressDialog();
                        }
                    });
        }
    }

    @OnClick(R.id.reg)
    public void reg(View view) {
        startActivity(new Intent(getActivity(), RegActivity.class).putExtra("enterprise", true));
    }

    @OnClick(R.id.forget_password)
    public void forgetPassword(View view) {
        startActivity(new Intent(getActivity(), ForgetPasswordEnterPriseStep1Activity.class));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields are prefilled only when a last enterprise email was saved, and the stored
        // password is copied as it is.
        String last = mLoginManager.getEnterPriseLastEmail();
        if (!TextUtils.isEmpty(last)) {
            mEditTextUserName.setText(last);
            mEditTextPassword.setText(mLoginManager.getEnterPriseLastPassword());
        }
    }
}
