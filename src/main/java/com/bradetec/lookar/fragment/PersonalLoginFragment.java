/*
 * Personal-account login screen offering phone/password, QQ and WeChat sign-in, with every path
 * converging on getUserInfo. Each path first obtains an AuthToken from mYFHttpClient and stores it
 * on that client, then fetches the current user. That user is saved through mLoginManager and is
 * either sent to PersonalPerfectInfoActivity when the surname is empty or returned to the caller
 * with RESULT_OK. QQ results reach mIUiListener through onActivityResult and need mTencent already
 * set by qqLogin. WeChat authorization is handed to the host activity, which must implement
 * OnWechatLogin.
 */
package com.bradetec.lookar.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.bradetec.lookar.activity.ForgetPasswordStep1Activity;
import com.bradetec.lookar.activity.PersonalPerfectInfoActivity;
import com.bradetec.lookar.activity.RegActivity;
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

public class PersonalLoginFragment extends BaseFragment {

    private static final String TAG = "PersonalLogin";
    @Bind(R.id.phone)
    public EditText mEditTextUserName;
    @Bind(R.id.password)
    public EditText mEditTextPassword;
    @Bind(R.id.forget_password)
    Button forgetPassword;

    private OnWechatLogin mOnWechatLogin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // OnWechatLogin, so only such activities can host this fragment.
        mOnWechatLogin = (OnWechatLogin) activity;
    }

    @OnClick(R.id.wechat_login)
    public void WechatLogin(View view) {
        // Only asks the host to start WeChat authorization; loginByWechatOpenId is the public
        // entry that completes the server login with an openid.
        mOnWechatLogin.onWechatLogin();
    }

    IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {
                // getString throws JSONException when a key is missing, and the catch below then
                // skips both the server login and the user-info request.
                JSONObject jsonObject = (JSONObject) o;
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                // The server login starts only when token, expiry and openid are all non-empty;
                // otherwise the handler still logs success and tries the user-info request.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);

                    showProgressDialog("获取token中...");
                    // The progress dialog shown just above is cancelled by the callbacks in
                    // loginByQQOpenId.
                    loginByQQOpenId(openId);
                }
                LogUtils.i(TAG, "授权成功");
             /**以下代码是获取用户信息*/
                if (mTencent.isReady()) {
                    UserInfo userInfo = new UserInfo(getActivity(), mTencent.getQQToken());
                    userInfo.getUserInfo(mIUiUserInfoListener);
                    LogUtils.i(TAG, "开始获取用户信息");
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
    IUiListener mIUiUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            LogUtils.i(TAG, "获取用户信息返回值为：" + o.toString());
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
     * Null until qqLogin runs; mIUiListener dereferences it, so it must be set before any QQ
     * result arrives.
     */
    Tencent mTencent;

    /**
     * Returns the layout id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_login;
    }

    @OnClick(R.id.qq_bind)
    public void qqLogin(View view) {
        // Keeps the returned Tencent instance so the listener and onActivityResult can use the
        // same session.
        mTencent = LoginHelper.QQLogin(this, mIUiListener);
    }

    @OnClick(R.id.reg)
    public void reg(View view) {
        startActivity(new Intent(getActivity(), RegActivity.class));
    }

    @OnClick(R.id.forget_password)
    public void forgetPassword(View view) {
        startActivity(new Intent(getActivity(), ForgetPasswordStep1Activity.class));
    }

    @OnClick(R.id.login)
    public void login(View v) {
        // Reads the inputs by id through getTextViewText rather than through the bound EditText
        // fields.
        String phone = getTextViewText(R.id.phone);
        String pass = getTextViewText(R.id.password);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pass)) {
            showToast("请输入手机号或密码");
            return;
        }
        // This dialog stays open through the token request and is cancelled only inside
        // getUserInfo or on error.
        showProgressDialog("正在登录...");
        mYFHttpClient.outhByPassword(getActivity(), phone, pass, "Personal", "login", new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                // The token is set on the shared client before getUserInfo issues the next
                // request.
                mYFHttpClient.setAuthToken(authToken);
                getUserInfo();


            }
            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                // An empty message is shown as a network failure. Messages containing the
                // password-error or account-error phrase get a fixed toast, and any other message
                // is shown as-is.
                if (TextUtils.isEmpty(msg)) {
                    showToast("登陆失败，请检查网络重试");
                } else if (msg.contains("密码错误")) {
                    showToast("密码输入错误");
                } else if (msg.contains("账号错误")){
                    showToast("账号输入错误");
                } else {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Cancels the dialog opened in the QQ listener, then opens a new one that getUserInfo closes.
     */
    public void loginByQQOpenId(String openId) {
        mYFHttpClient.loginByThirdParty(EnumThirdLoginType.QQ, openId, getActivity(), EnumRegType.Personal, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                mYFHttpClient.setAuthToken(authToken);
                showProgressDialog("个人信息获取中...");
                getUserInfo();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Same flow as loginByQQOpenId except for the WEICHAT login type; the caller need not have
     * opened a dialog first.
     */
    public void loginByWechatOpenId(String openId) {
        mYFHttpClient.loginByThirdParty(EnumThirdLoginType.WEICHAT, openId, getActivity(), EnumRegType.Personal, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                mYFHttpClient.setAuthToken(authToken);
                showProgressDialog("个人信息获取中...");
                getUserInfo();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }
        });
    }

    private void getUserInfo() {
        mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                // Empty data only closes the dialog, leaving the user on this screen with no
                // message.
                if (!TextUtils.isEmpty(data)) {
                    User user = JsonUtils.parse(data, User.class);
                    // A QQ or WeChat login with empty fields keeps the saved phone and password.
                    if (TextUtils.isEmpty(getTextViewText(R.id.phone)) || TextUtils.isEmpty(getTextViewText(R.id.password))) {
                        mLoginManager.saveUser(user);
                    } else {
                        // Both fields are filled, so the phone and password are saved for
                        // onViewCreated to pre-fill next time.
                        mLoginManager.saveUser(user, getTextViewText(R.id.phone));
                        mLoginManager.savePeronalLastPassword(getTextViewText(R.id.password));
                    }
                    // An empty surname means an unfinished profile. The dialog's only button opens
                    // PersonalPerfectInfoActivity and finishes the host instead of returning
                    // RESULT_OK.
                    if (TextUtils.isEmpty(user.getUser().getSurname())) {
                        new AlertDialog.Builder(getActivity()).setMessage("请先完善资料").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), PersonalPerfectInfoActivity.class));
                                getActivity().finish();
                            }
                        }).show();
                    } else {
                        // Tells the activity that started the login that it succeeded.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Tencent SDK route a QQ authorization result to mIUiListener before the base
        // class handles the result.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnWechatLogin {
        void onWechatLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog still open from before the screen was left.
        cancelProgressDialog();
        // A saved user whose user name contains "cloud" has that name replaced with a display
        // placeholder on the object returned by getUser.
        if (mLoginManager.getUser() != null && mLoginManager.getUser().getUser().getUserName().indexOf("cloud") != -1) {
            mLoginManager.getUser().getUser().setUserName("未绑定");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here, right after the base inflates the layout, ensures the fields are set
        // before onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pre-fills the inputs only when a phone was saved; the password comes from the saved
        // personal password.
        String last = mLoginManager.getSavedPhone();
        if (!TextUtils.isEmpty(last)){
            mEditTextUserName.setText(last);
            mEditTextPassword.setText(mLoginManager.getPersonalLastPassword());
        }
    }
}
