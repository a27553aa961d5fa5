/*
 * First step of an email-based verification flow that builds on ForgetPasswordStep1Activity. It
 * swaps in its own layout, sends a code by email, and verifies that code before moving to step
 * two. The email is typed into the view with id phone.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.app.AppContext;
import com.bradetec.lookar.bean.PhoneValidCode;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.view.CountDownValidCodeButton;
import com.ly.quickdev.library.utils.JsonUtils;

public class ForgetPasswordEnterPriseStep1Activity extends ForgetPasswordStep1Activity {

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Whatever layout is requested, this one is installed, so the parent's own setContentView
        // call gets the enterprise screen.
        super.setContentView(R.layout.activity_forget_password_enter_prise_step1);
    }

    @Override
    public void getCode(final View view) {
        if (TextUtils.isEmpty(getTextViewText(R.id.phone))) {
            showToast("请输入邮箱");
        } else if (!AppContext.isEmail(getTextViewText(R.id.phone))) {
            showToast("请输入正确的邮箱");
        } else {
            showProgressDialog("获取中...");
            // On success the countdown starts only if the tapped view is a
            // CountDownValidCodeButton, and the parsed reply is kept in mPhoneValidCode, which the
            // next step requires. An error only closes the progress dialog, with no message.
            mYFHttpClient.generateEmailToken(getActivity(), getTextViewText(R.id.phone), "", new YFAjaxCallBack() {

                @Override
                public void onReceiveData(String function, String data, String msg) {
                    if (view instanceof CountDownValidCodeButton) {
                        ((CountDownValidCodeButton) view).startCount();
                    }
                    mPhoneValidCode = JsonUtils.parse(data, PhoneValidCode.class);
                    cancelProgressDialog();
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    cancelProgressDialog();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.next) { // 下一步：校验邮箱验证码
            final String phone = getTextViewText(R.id.phone);
            final String code = getTextViewText(R.id.code);
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                showToast("请输入邮箱与验证码");
            } else {
                // Nothing happens until a code request has succeeded, since mPhoneValidCode stays
                // null before then. On a true reply the email and code are kept in mRegManager for
                // step two, and this screen finishes.
                if (mPhoneValidCode != null) {
                    mYFHttpClient.verifyEmailToken(this, phone, code, new YFAjaxCallBack() {

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                            showToast(msg);
                        }

                        @Override
                        public void onReceiveData(String function, String data, String msg) {
                            if (!"true".equals(data)) {
                                showToast("验证码错误，请重新输入");
                            } else {
                                mRegManager.setPhone(phone);
                                mRegManager.setValidCode(code);
                                startActivity(new Intent(getActivity(), ForgetPasswordEnterPriseStep2Activity.class));
                                finish();
                            }
                        }
                    });
                }

            }

        }
        // The next item always counts as handled, even when validation fails; other items go to
        // the superclass.
        return itemId == R.id.next || super.onOptionsItemSelected(item);
    }
}
