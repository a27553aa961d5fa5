/*
 * Enterprise first registration step, built on PersonalRegStep1Fragment but checking an email
 * address instead of a phone. getCode requests an email token and stores the parsed PhoneValidCode
 * in mPhoneValidCode. nextStep only proceeds once that field is set, and verifyCode then checks
 * the typed code and moves to EnterPriseRegStep2Fragment. The email is kept in mRegManager through
 * setPhone, and step two reads it back with getPhone.
 */
package com.bradetec.lookar.fragment;

import android.text.TextUtils;
import android.view.View;

import com.bradetec.lookar.R;
import com.bradetec.lookar.app.AppContext;
import com.bradetec.lookar.bean.PhoneValidCode;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.view.CountDownValidCodeButton;
import com.ly.quickdev.library.utils.JsonUtils;

public class EnterPriseRegStep1Fragment extends PersonalRegStep1Fragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enter_prise_reg_step1;
    }

    @Override
    public void getCode(final View view) {
        // An empty email and a malformed email get separate toasts; only a valid address triggers
        // the request.
        if (TextUtils.isEmpty(getTextViewText(R.id.email))) {
            showToast("请输入邮箱");
        }
        else if( !AppContext.isEmail(getTextViewText(R.id.email)))
        {
            showToast("请输入正确的邮箱");
        }
        else {
            showProgressDialog("获取中...");

            mYFHttpClient.generateEmailToken(getActivity(), getTextViewText(R.id.email), "",
                    new YFAjaxCallBack() {
                        @Override
                        public void onReceiveData(String function, String data, String msg) {
                            cancelProgressDialog();
                            mPhoneValidCode = JsonUtils.parse(data, PhoneValidCode.class);
                            // An email that is already registered stops here, so the countdown is
                            // not started and the email is not stored.
                            if (mPhoneValidCode != null && mPhoneValidCode.isRegistered) {
                                showToast("此邮箱已注册");
                            } else {
                                // The countdown only starts when the tapped view is a
                                // CountDownValidCodeButton; any other view still goes through the
                                // success path.
                                if (view instanceof CountDownValidCodeButton) {
                                    ((CountDownValidCodeButton) view).startCount();
                                }
                                showToast("获取成功");
                                mRegManager.setPhone(getTextViewText(R.id.email));
                            }
                        }

                        @Override
                        public void onReceiveError(String function, int errorCode, String msg) {
                            cancelProgressDialog();
                        }
                    });
        }
    }

    @Override
    public void nextStep() {
        if (TextUtils.isEmpty(getTextViewText(R.id.email)) || TextUtils.isEmpty(getTextViewText(R.id.code))) {
            showToast("请输入邮箱与验证码");
        } else {
            // If getCode never succeeded, mPhoneValidCode is null and tapping next does nothing,
            // with no toast.
            if (mPhoneValidCode != null) {
                showProgressDialog("验证码校验中...");
                verifyCode();
            }
        }
    }

    @Override
    public void verifyCode() {
        mYFHttpClient.verifyEmailToken(getActivity(), getTextViewText(R.id.email), getTextViewText(R.id.code), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                // Only the literal string true counts as a match; any other reply clears the code
                // field so the user can type it again.
                if ("true".equals(data)) {
                    mRegManager.setValidCode(getTextViewText(R.id.code));
                    // addToBackStack lets the back button return to this step.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.reg_content, new EnterPriseRegStep2Fragment())
                            .addToBackStack(null)
                            .commit();
                } else {
                    showToast("验证码错误");
                    setTextViewText(R.id.code, "");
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
