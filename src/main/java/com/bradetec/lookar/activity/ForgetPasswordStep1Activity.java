/*
 * First step of the personal password reset. The user enters a phone number and asks for an SMS
 * code. The server's reply is parsed into mPhoneValidCode and the countdown button starts.
 * Choosing "next" then checks the entered code with the server. Only after a code has been
 * requested on this screen does a verified code get stored with the phone in mRegManager, and the
 * personal step-two screen is opened.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.PhoneValidCode;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.view.CountDownValidCodeButton;
import com.ly.quickdev.library.utils.JsonUtils;

/**
 * 忘记密码
 */
public class ForgetPasswordStep1Activity extends BaseBindPhoneActivity {
    private static final String TAG = "forget";
    /**
     * Bound by the generated ViewBinder when ButterKnife.bind runs. It is the same view that is
     * passed to getCode.
     */
    @Bind(R.id.get_code) CountDownValidCodeButton mGetCodeButton;
    /**
     * Stays null until a code request succeeds on this screen instance. The "next" action uses it
     * as a gate.
     */
    PhoneValidCode mPhoneValidCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Must run after setContentView, because the binder looks up get_code in the inflated
        // layout and throws if it is missing.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.get_code)
    public void getCode(final View view) {
        // The empty check comes first, so isMobileNO is only reached with some text.
        if (TextUtils.isEmpty(getTextViewText(R.id.phone))) {
            showToast("请输入手机号");
        } else if (!isMobileNO(getTextViewText(R.id.phone))) {
            showToast("请输入正确的手机号码！");
        } else {

            showProgressDialog("获取中...");
            // 获取手机验证码
            mYFHttpClient.generatePhoneNumberToken(getActivity(), getTextViewText(R.id.phone), "",
                    new YFAjaxCallBack() {
                        @Override
                        public void onReceiveData(String function, String data, String msg) {
                            // The countdown starts only once the server has answered, and only if
                            // the clicked view is the countdown button.
                            if (view instanceof CountDownValidCodeButton) {
                                ((CountDownValidCodeButton) view).startCount();
                            }
                            mPhoneValidCode = JsonUtils.parse(data, PhoneValidCode.class);
                            cancelProgressDialog();
                        }

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                            // On failure the dialog is dismissed without a toast, the countdown
                            // does not start and mPhoneValidCode keeps its earlier value.
                            cancelProgressDialog();
                        }
                    });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next) {

            final String phone = getTextViewText(R.id.phone);
            final String code = getTextViewText(R.id.code);

            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                showToast("请输入手机号与验证码");
            } else {
                // If no code has been requested yet, pressing next with both fields filled does
                // nothing and shows no message.
                if (mPhoneValidCode != null) {
                    mYFHttpClient.verifyPhoneNumberToken(this, phone, code, new YFAjaxCallBack() {
                        @Override
                        public void onReceiveData(String function, String data, String msg) {

                            if (!"true".equals(data)) {
                                showToast("验证码错误，请重新输入");
                            } else {
                                // Step two's updatePassword reads these two values back from
                                // mRegManager, so they must be set before it starts.
                                mRegManager.setPhone(phone);
                                mRegManager.setValidCode(code);
                                // Always opens the personal step-two screen, not the enterprise
                                // subclass.
                                startActivity(new Intent(getActivity(), ForgetPasswordStep2Activity.class));
                            }
                        }

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                            showToast(msg);
                        }
                    });

                }
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
