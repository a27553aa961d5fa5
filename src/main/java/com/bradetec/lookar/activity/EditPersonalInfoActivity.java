/*
 * Shows and edits the signed-in user's profile: nickname, gender, email, and whether a phone, QQ
 * or WeChat account is bound. onCreate fills the views from the cached user in mLoginManager, and
 * the spinner listener keeps the gender field in step with the selection. QQ and WeChat binding
 * each run an OAuth flow, send the resulting openid to the server, and on a true reply call
 * getUserInfo. Saving from the menu validates and uploads the form, and on a true reply also calls
 * getUserInfo. getUserInfo stores the fresh user and finishes the activity, so a successful bind
 * or save closes the screen.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.app.AppContext;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.login.LoginHelper;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.utils.LogUtils;
import com.ly.quickdev.library.utils.JsonUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalInfoActivity extends BaseActivity {

    private static final String TAG = "EDIT";
    private Spinner spinner;
    private EditText etSurname;
    Tencent mTencent;
    UMShareAPI mShareAPI;
    /**
     * Handles the QQ authorization result. getString throws if access_token, expires_in or openid
     * is absent, which lands in the catch so nothing is bound. The openid is sent to the server
     * only when all three are non-empty. A user-info request then starts only if the Tencent
     * instance reports it is ready, and its reply goes to mIUiUserInfoListener.
     */
    IUiListener mIUiListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            try {
                JSONObject jsonObject = (JSONObject) o;
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    bindQQOpenId(openId);
                }
                // The response holds the access token, so it is not written to the log
                LogUtils.i(TAG, "授权成功");
                if (mTencent.isReady()) {
                    UserInfo info = new UserInfo(getActivity(), mTencent.getQQToken());
                    info.getUserInfo(mIUiUserInfoListener);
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
    User userInfo;

    /**
     * Receives the QQ user-info reply; every outcome is only logged, and nothing from it reaches
     * the profile.
     */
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

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.bind_weixin)
    TextView bindWeixin;
    @Bind(R.id.bind_qq)
    TextView bindQq;
    @Bind(R.id.email)
    EditText etEmail;
    /**
     * 1 for male and 0 otherwise; this is the value updateUserInfo sends. It changes only through
     * the spinner listener and starts at 0.
     */
    private int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        ButterKnife.bind(this);
        spinner = findView(R.id.spinner);
        etSurname = findViewById(R.id.et_surname);
        userInfo = mLoginManager.getUser();
        // With no cached user the fields keep their layout defaults.
        if (userInfo != null) {
            setTextViewText(R.id.et_surname, mLoginManager.getSurname());
            setTextViewText(R.id.email, userInfo.getUser().getEmailAddress());
            // The nickname cannot be changed once set, as the prompt in updateUserInfo says, so
            // the field is read-only once a nickname is stored.
            etSurname.setEnabled(TextUtils.isEmpty(mLoginManager.getSurname()));
            String value;
            // A stored gender of 0 shows 女 and any other value shows 男. The spinner is matched by
            // text, so these strings must equal entries in its adapter.
            if (mLoginManager.getUser().getUser().getGender() == 0) {
                value = "女";
            } else {
                value = "男";
            }
            setSpinnerItemSelectedByValue(spinner, value);
            // The user name is shown in the phone row. The text 未绑定 marks a phone that is not
            // bound, and phoneBind checks for it before opening the binding flow.
            setTextViewText(R.id.tv_phone, mLoginManager.getUser().getUser().getUserName());

            if (mLoginManager.getUser().getUser().isBindingWeChat()) {
                setTextViewText(R.id.bind_weixin, "已绑定");
            }
            if (mLoginManager.getUser().getUser().isBindingQq()) {
                setTextViewText(R.id.bind_qq, "已绑定");
            }
            if (!"未绑定".equals(userInfo.getUser().getUserName())) {
                setTextViewText(R.id.tv_phone, userInfo.getUser().getUserName());
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label at the chosen position from R.array.genders. Only 男 sets gender
                // to 1 and any other label sets 0, the reverse of the mapping used when loading.
                String strGender = getActivity().getResources().getStringArray(R.array.genders)[position];
                if (!"男".equals(strGender)) {
                    gender = 0;
                } else {
                    gender = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 显示Spinner中指定的Item
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {

        // Scans the adapter for the first item whose toString equals value and selects it; with no
        // match the current selection stays as it is.
        SpinnerAdapter adapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
            if (value.equals(adapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    @OnClick(R.id.tv_phone)
    public void phoneBind(View view) {
        // Opens the phone-binding flow only while the user name is the unbound placeholder; the
        // same click then also runs bindPhone.
        if ("未绑定".equals(userInfo.getUser().getUserName())) {
            startActivity(new Intent(this, BindPhoneStep1Activity.class));
        }
    }

    @OnClick(R.id.bind_qq)
    public void qqBind(View view) {
        // Starts QQ login only when no QQ account is bound yet. The returned Tencent instance is
        // kept so mIUiListener can store the token and openid on it when the result comes back
        // through onActivityResult.
        if (!mLoginManager.getUser().getUser().isBindingQq()) {
            mTencent = LoginHelper.QQLogin(this, mIUiListener);
        }
    }

    @OnClick(R.id.bind_weixin)
    public void weixinBind(View view) {
        if (!mLoginManager.getUser().getUser().isBindingWeChat()) {
            onWechatLogin();
        }
    }

    /**
     * The dialog closes on any reply. On a "true" reply the user is reloaded, which closes the
     * screen.
     */
    public void bindQQOpenId(String openId) {
        showProgressDialog("正在绑定QQ...");
        mYFHttpClient.bindQQOpenId(getActivity(), openId, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                if ("true".equals(data)) {
                    showToast("绑定成功");
                    getUserInfo();
                } else {
                    showToast("绑定失败");
                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast("绑定失败，原因：" + msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to both SDKs. The Tencent call routes a QQ login result to
        // mIUiListener, and mShareAPI is non-null only after onWechatLogin has run at least once.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onWechatLogin() {
        mShareAPI = UMShareAPI.get(getActivity());
        final SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        // The WeChat OAuth result arrives as a map and only its openid entry is used. An empty or
        // missing openid ends with a retry prompt instead of a bind.
        mShareAPI.doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
                final String openId = data.get("openid");
                if (TextUtils.isEmpty(openId)) {
                    showToast("微信登录失败，请重试");
                } else {
                    bindWeixin(openId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToast("微信登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToast("取消微信登录");
            }
        });
    }


    private void bindWeixin(String openId) {
        // A reply other than true leaves the screen as it is with no message; only an error reply
        // shows the server's text.
        mYFHttpClient.bindWeiXinOpenId(this, openId, new YFAjaxCallBack() {

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast(msg);
                cancelProgressDialog();
            }

            @Override
            public void onReceiveData(String function, String data, String msg) {
                if ("true".equals(data)) {
                    showToast("绑定成功");
                    getUserInfo();
                    cancelProgressDialog();
                }
            }
        });
    }

    private void getUserInfo() {
        mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {

            @Override
            public void onReceiveData(String function, String data, String msg) {
                // The server reply replaces the cached user, so later reads of mLoginManager see
                // the new binding or profile. Finishing here is what closes the screen after a
                // bind or a save, while an error only shows the message and keeps it open.
                mLoginManager.saveUser(JsonUtils.parse(data, User.class));
                showToast("已更新个人信息");
                getActivity().finish();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving does not consume the item; the return value still comes from the superclass.
        if (item.getItemId() == R.id.save) {//保存
            updateUserInfo();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.tv_phone)
    public void bindPhone(View view) {
        // Runs right after phoneBind on each phone-row click and overwrites the row text with the
        // phone number saved in mLoginManager.
        setTextViewText(R.id.tv_phone, mLoginManager.getSavedPhone());
    }

    public void updateUserInfo() {
        // Checks run in order: the nickname must be non-empty, and the email may be empty but, if
        // given, must pass AppContext.isEmail. For example, a nickname with an empty email passes
        // both checks and is sent with an empty email. The third argument is always an empty
        // string. Only a true reply reloads the user, which closes the screen.
        String strSurname = getTextViewText(R.id.et_surname);
        if (TextUtils.isEmpty(strSurname)) {
            showToast("请输入昵称，一旦输入，无法再更改");
        } else if (!TextUtils.isEmpty(getTextViewText(R.id.email)) && !AppContext.isEmail(getTextViewText(R.id.email))) {
            showToast("请输入正确的邮箱");
        } else {
            mYFHttpClient.updateUserInfo(getActivity(), strSurname, gender, "", getTextViewText(R.id.email), new YFAjaxCallBack() {

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    showToast(msg);
                }

                @Override
                public void onReceiveData(String function, String data, String msg) {
                    if ("true".equals(data)) {
                        getUserInfo();
                    }
                }
            });
        }
    }
}
