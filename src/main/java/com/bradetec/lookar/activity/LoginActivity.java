/*
 * Login host screen that switches between a personal and an enterprise login fragment in
 * login_content. The tab views' selected state records which fragment is shown, and the indicator
 * images follow it. The personal fragment calls back into onWechatLogin. That starts a WeChat
 * OAuth request through UMShareAPI and hands the returned openid back to that fragment. Activity
 * results are forwarded to UMShareAPI so the OAuth flow can finish. The two Tencent listeners
 * store a QQ token and then only log the user info they receive.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.fragment.EnterPriseLoginFragment;
import com.bradetec.lookar.fragment.PersonalLoginFragment;
import com.bradetec.lookar.utils.LogUtils;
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

public class LoginActivity extends BaseActivity implements PersonalLoginFragment.OnWechatLogin {
    private static final String TAG = "Login";
    /**
     * These two fields hold the fragment instances reused by every tab switch. onCreate fills them
     * with a restored fragment where one exists.
     */
    EnterPriseLoginFragment mEnterPriseLoginFragment;
    PersonalLoginFragment mPersonalLoginFragment;
    /**
     * Null until the first WeChat login, which is why onActivityResult checks it.
     */
    UMShareAPI mShareAPI;
    Tencent mTencent;
    IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

            try {
                // getString throws JSONException when a key is missing. The catch below then skips
                // the token setup and the user-info request.
                JSONObject jsonObject = (JSONObject) o;
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                // The token and openid are applied only when all three values are non-empty. The
                // user-info fetch still depends on isReady below.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    mTencent.setAccessToken(accessToken, expires);
                    mTencent.setOpenId(openId);
                }
                LogUtils.i(TAG, "授权成功");

                if (mTencent.isReady()) {

                    UserInfo info = new UserInfo(getActivity(), mTencent.getQQToken());
                    // The user-info reply goes to mIUiUserInfoListener, which only logs it.
                    info.getUserInfo(mIUiUserInfoListener);
                    LogUtils.i(TAG, "开始获取用户信息");
                } else
                    LogUtils.i(TAG, "不能获取用户信息");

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


    @OnClick(R.id.personal)
    public void personal(final View v) {
        // The selected flag makes a tap on the tab already shown do nothing, so the fragment is
        // not replaced with itself.
        if (!v.isSelected()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.login_content, mPersonalLoginFragment).commit();
            v.setSelected(true);
            findViewById(R.id.enter_prise).setSelected(false);

            // Only one indicator is visible at a time: the one under the active tab.
            findViewById(R.id.iv_enter_prise).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_persoanl).setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.enter_prise)
    public void enterprise(final View v) {
        if (!v.isSelected()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.login_content, mEnterPriseLoginFragment).commit();
            v.setSelected(true);
            findViewById(R.id.personal).setSelected(false);

            findViewById(R.id.iv_enter_prise).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_persoanl).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Personal is marked as the default tab before any restored state is checked.
        findViewById(R.id.personal).setSelected(true);
        // After a recreation the fragment manager has restored the fragment that was shown.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.login_content);
        // Only the restored type is reused, and the other is a fresh instance. For example, if the
        // enterprise fragment was shown, the personal field gets a new fragment.
        mEnterPriseLoginFragment = shown instanceof EnterPriseLoginFragment ? (EnterPriseLoginFragment) shown : new EnterPriseLoginFragment();
        mPersonalLoginFragment = shown instanceof PersonalLoginFragment ? (PersonalLoginFragment) shown : new PersonalLoginFragment();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.login_content, mPersonalLoginFragment).commit();
        } else if (shown == mEnterPriseLoginFragment) {
            enterprise(findViewById(R.id.enter_prise));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareAPI != null) {
            // The UM SDK needs this result to complete an OAuth flow that it started in another
            // activity.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWechatLogin() {
        // Created lazily here, which is what makes mShareAPI non-null for the result forwarding
        // above.
        mShareAPI = UMShareAPI.get(getActivity());

        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;

        cancelProgressDialog();
        mShareAPI.doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String openId = map.get("openid");
                // An empty or missing openid is treated as a failure, and the fragment is not
                // called.
                if (TextUtils.isEmpty(openId)) {
                    showToast("微信登录失败，请重试");
                } else {
                    if (mPersonalLoginFragment != null) {
                        mPersonalLoginFragment.loginByWechatOpenId(openId);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast("微信登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showToast("取消微信登录");
            }
        });

    }
}
