/*
 * Works through server requests in two stages. getCode checks the phone and asks for a code; only
 * on success does it start the button's countdown and record the phone in mRegManager. bindPhone
 * then checks the code and password, binds, and on success reloads the current user through
 * getUserInfo. One progress dialog spans both the bind and the user reload, and whichever callback
 * ends the chain closes it.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.view.CountDownValidCodeButton;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.regex.Pattern;

/**
 * 绑定手机号 for a QQ / WeChat account: phone, its code, a password; then the user is reloaded.
 * Extra "bindFrom" 1 (the create-AR gate) goes on to CreateArActivity2.
 */
public class BindPhoneStep1Activity extends BaseBindPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_step1);
        setTitle("绑定手机号");
        findViewById(R.id.get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on because getCode casts it to
                // CountDownValidCodeButton to start its countdown.
                getCode(v);
            }
        });
    }

    public void getCode(final View view) {
        // Checks run in order, empty first, so an empty field gets the 请输入手机号 prompt and never the
        // format message.
        if (TextUtils.isEmpty(getTextViewText(R.id.phone))) {
            showToast("请输入手机号");
        } else if (!isMobileNO(getTextViewText(R.id.phone))) {
            showToast("请输入正确的手机号码！");
        } else {
            showProgressDialog("获取中...");
            mYFHttpClient.generatePhoneNumberToken(this, getTextViewText(R.id.phone), "", new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    // On success the dialog closes and then the button counts down; a failed
                    // request leaves the button ready for another tap.
                    cancelProgressDialog();
                    ((CountDownValidCodeButton) view).startCount();
                    mRegManager.setPhone(getTextViewText(R.id.phone));
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    cancelProgressDialog();
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            bindPhone();
        }
        // Save is handled here and is still passed to the superclass, which acts only on the up
        // arrow.
        return super.onOptionsItemSelected(item);
    }

    public void bindPhone() {
        final String phone = getTextViewText(R.id.phone);
        String code = getTextViewText(R.id.code);
        String password = getTextViewText(R.id.password);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            showToast("请输入手机号与验证码");
        } else if (!Pattern.compile("[0-9A-Za-z]{6,16}").matcher(password).matches()) {
            showToast("密码需要6-16位字母或数字的组合");
        } else {
            showProgressDialog("正在绑定...");
            mYFHttpClient.bindPhoneByWeixin(this, phone, password, code, "", new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    // The server signals success with the text true; any other data counts as a
                    // failed bind.
                    if ("true".equals(data)) {
                        // The progress dialog stays open here; getUserInfo closes it when the user
                        // reload ends.
                        getUserInfo(phone);
                    } else {
                        cancelProgressDialog();
                        showToast("绑定失败");
                    }
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    cancelProgressDialog();
                    showToast(msg);
                }
            });
        }
    }

    private void getUserInfo(final String phone) {
        mYFHttpClient.getCurrentUserLoginInfo(this, new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                // Stores the reloaded user together with the bound phone before the screen closes.
                mLoginManager.saveUser(JsonUtils.parse(data, User.class), phone);
                showToast("绑定成功");
                // Without the extra the default 0 applies, so only the create-AR path goes on to
                // CreateArActivity2; every path finishes this screen.
                if (getIntent().getIntExtra("bindFrom", 0) == 1) {
                    startActivity(new Intent(getActivity(), CreateArActivity2.class));
                }
                finish();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                showToast(msg);
            }
        });
    }
}
