/*
 * Third step of personal registration: it shows the registered user name, lets the user bind QQ or
 * WeChat to the account and saves a nickname, gender and email. QQ binding runs through the
 * Tencent SDK and mIUiListener, and WeChat binding through UMShareAPI and an auth listener; each
 * passes the returned openid to a server bind call. onActivityResult forwards results to both
 * SDKs, and onResume refetches the current user so the bind labels follow the server state. The
 * save item validates nickname and email, checks the nickname for duplicates and only then sends
 * the update, finishing the activity on success.
 */
package com.bradetec.lookar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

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

public class PersonalRegStep3Fragment extends BaseRegFragment implements PersonalLoginFragment.OnWechatLogin{
    /**
     * Filled by the generated view binder in onCreateView and set to null again in onDestroyView.
     */
    @Bind(R.id.spinner)
    Spinner spinner;

    private static final String TAG = "RegStep3";
    /**
     * 1 when the selected gender entry equals 男, otherwise 0; it stays 0 until the spinner reports
     * a selection and is sent with the profile update.
     */
    private int gender;
    Tencent mTencent;
    UMShareAPI mShareAPI;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_reg_step3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Reads the user saved by step 2's login chain; getUserInfo() later overwrites this text
        // with freshly fetched data.
        setTextViewText(R.id.phone,mLoginManager.getUser().getUser().getUserName());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into the genders array, and any entry other
                // than 男 gives 0.
                String strGender = getActivity().getResources().getStringArray(R.array.genders)[position];
                if(!"男".equals(strGender)){
                    gender = 0;
                }else {
                    gender = 1;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_next,menu);
        // Reuses the shared next menu but relabels its item as 保存 (save); the id stays next, which
        // onOptionsItemSelected checks.
        menu.findItem(R.id.next).setTitle("保存");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OnClick(R.id.qq_bind)
    public void qqLogin(View view){
        // The returned Tencent instance is kept in mTencent because mIUiListener uses it to store
        // the token and query user info.
        mTencent = LoginHelper.QQLogin(this, mIUiListener);
    }

    /** QQ授权的回调，授权成功后绑定openId并获取用户信息。*/
    IUiListener mIUiListener = new IUiListener(){
        @Override
        public void onComplete(Object o) {
            try {
                // getString throws JSONException when a key is missing, which skips both binding
                // and the user-info query; the exception is only printed.
                JSONObject jsonObject = (JSONObject)o;
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openid = jsonObject.getString("openid");
                // Token, expiry and openid are stored and the openid bound only when all three are
                // non-empty; the user-info query below runs either way if the session is ready.
                if(!TextUtils.isEmpty(accessToken)&&!TextUtils.isEmpty(expires)&&!TextUtils.isEmpty(openid)){
                    mTencent.setAccessToken(accessToken,expires);
                    mTencent.setOpenId(openid);
                    bindQQOpenId(openid);
                }
                LogUtils.i(TAG, "授权成功");
                if (mTencent.isReady()) {
                    UserInfo userInfo = new UserInfo(getActivity(), mTencent.getQQToken());
                    // Its result only reaches mIUiUserInfoListener, which logs it and stores
                    // nothing.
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


    /** 获取用户信息，后面的回调函数是用来接收服务器端的响应。*/
    IUiListener mIUiUserInfoListener = new IUiListener(){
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
     * The dialog opened here is closed on any reply.
     */
    public void bindQQOpenId(String openId){
        showProgressDialog("正在绑定QQ...");
        // A true body means bound; any other body, including null, shows a failure toast.
        mYFHttpClient.bindQQOpenId(getActivity(), openId, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                if("true".equals(data)){
                    showToast("绑定成功");
                }else {
                    showToast("绑定失败");
                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast("绑定失败，原因："+msg);
            }
        });
    }

    @OnClick(R.id.weixin_bind)
    public void weixinBind(View view){
        // The dialog opened here is closed by each of the three WeChat auth callbacks in
        // onWechatLogin.
        showProgressDialog("打开微信中...");
        onWechatLogin();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.next)
        {
            updateUserInfo();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example after coming back from another app, so the bind labels
        // are refreshed from the server.
        getUserInfo();
    }

    public void getUserInfo(){
        mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                // Also closes any progress dialog still showing, both here and in the error
                // callback.
                cancelProgressDialog();
                mLoginManager.saveUser(JsonUtils.parse(data, User.class));
                User.UserEntity user = mLoginManager.getUser().getUser();
                setTextViewText(R.id.phone, mLoginManager.getUser().getUser().getUserName());
                // Labels are only switched to 已绑定 (bound); nothing here resets them when a flag is
                // false.
                if(user.isBindingWeChat()){
                    setTextViewText(R.id.bind_weixin,"已绑定");
                }
                if(user.isBindingQq()){
                    setTextViewText(R.id.bind_qq,"已绑定");
                }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ result is forwarded with mIUiListener so the authorization reaches its
        // onComplete; mShareAPI is null until onWechatLogin has run, hence the check.
        Tencent.onActivityResultData(requestCode,resultCode,data, mIUiListener);
        if(mShareAPI != null){
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //完善用户信息
    public void updateUserInfo(){
        final String strSurname = getTextViewText(R.id.et_surname);
        // Checks stop at the first failure, in order: empty nickname, characters allowed by
        // isLetterDigitOrChinese, the word 公司 (company), then the email field's format via
        // AppContext.isEmail.
        if(TextUtils.isEmpty(strSurname)){
            showToast("输入昵称即可完成注册");
        }else if(!isLetterDigitOrChinese(strSurname)){
            showToast("请输入含字母数字汉字组合的昵称");
        }else if(strSurname.indexOf("公司")!=-1) {
            showToast("昵称中请不要包含”公司“字段");
        }
        else if(!AppContext.isEmail(getTextViewText(R.id.email))){
            showToast("请输入正确的邮箱");
        }
        else {
            //验证昵称是否重复 然后更新用户信息
            mYFHttpClient.checkDuplicateSurname(getActivity(), strSurname, new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    // The duplicate check answers false when the nickname is free; any other body,
                    // including null, is reported as taken.
                    if("false".equals(data)) {
                        // Sends the nickname, the spinner gender, an empty string and the email;
                        // no progress dialog is shown during either request.
                        mYFHttpClient.updateUserInfo(getActivity(), strSurname, gender, "", getTextViewText(R.id.email), new YFAjaxCallBack() {
                            @Override
                            public void onReceiveData(String function, String data, String msg) {
                                if ("true".equals(data)) {
                                    showToast("保存成功");
                                    // A saved profile ends the whole registration activity rather
                                    // than moving to another step.
                                    getActivity().finish();
                                } else {
                                    showToast("保存失败");
                                }
                            }

                            @Override
                            public void onReceiveError(String function, int errorCode, String msg) {
                                showToast(msg);
                            }
                        });

                    }else {
                        showToast("昵称已被占用，请重新输入");
                    }
                }
                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    showToast(msg);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding the view returned by super fills spinner and attaches the QQ and WeChat click
        // handlers.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onWechatLogin() {
        // mShareAPI is kept in a field so onActivityResult can forward the WeChat auth result to
        // it.
        mShareAPI = UMShareAPI.get(getActivity());
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                cancelProgressDialog();

                // Every key the auth result carries is logged before openid is read.
                for(String key:map.keySet()){
                    Log.i(TAG,key);
                }


                //微信授权成功之后，绑定openId
                String openId = map.get("openid");
                if(TextUtils.isEmpty(openId)){
                    showToast("微信绑定失败，请重试");
                }else {
                    // The auth dialog is already closed above, and bindWeiXinOpenId opens its own.
                    bindWeiXinOpenId(openId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                cancelProgressDialog();
                showToast("微信绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                cancelProgressDialog();
                showToast("取消微信绑定");
            }
        });
    }

    private void bindWeiXinOpenId(String openId){
        showProgressDialog("正在绑定微信...");
        mYFHttpClient.bindWeiXinOpenId(getActivity(), openId, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                if("true".equals(data)) {
                    showToast("绑定成功");
                }else {
                    showToast("绑定失败");
                }
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                showToast("绑定失败"+msg);
                cancelProgressDialog();
            }
        });
    }
}
