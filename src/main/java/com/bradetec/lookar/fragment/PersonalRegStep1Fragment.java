/*
 * First registration step. It requests an SMS code for the entered phone, and on the menu's next
 * item it verifies that code and swaps PersonalRegStep2Fragment into reg_content. getCode stores
 * the phone in mRegManager and keeps the response in mPhoneValidCode. nextStep proceeds only when
 * mPhoneValidCode is non-null, so a successful code request must come first. A verified code is
 * saved in mRegManager for later steps.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.PhoneValidCode;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.view.CountDownValidCodeButton;
import com.ly.quickdev.library.utils.JsonUtils;

public class PersonalRegStep1Fragment extends BaseRegFragment {
    PhoneValidCode mPhoneValidCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the next item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_reg_step1;
    }
    @OnClick(R.id.get_code)
    public void getCode(final View view){
        if (TextUtils.isEmpty(getTextViewText(R.id.phone))){
            showToast("请输入手机号");
            return;
        } else if (!isMobileNO(getTextViewText(R.id.phone))){
            showToast("请输入正确的手机号码！");
            return;
        }
        showProgressDialog("获取中...");
        // The empty third argument is passed to the request unchanged.
        mYFHttpClient.generatePhoneNumberToken(getActivity(), getTextViewText(R.id.phone), "", new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                // The countdown starts only after the server accepts the request, and only when
                // the clicked view is a CountDownValidCodeButton.
                if (view instanceof CountDownValidCodeButton){
                    ((CountDownValidCodeButton) view).startCount();
                }
                // Only whether this is non-null is checked later, in nextStep.
                mPhoneValidCode = JsonUtils.parse(data, PhoneValidCode.class);
                mRegManager.setPhone(getTextViewText(R.id.phone));
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_next, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next){
            nextStep();
        }
        return super.onOptionsItemSelected(item);
    }
    public void nextStep(){
        if (TextUtils.isEmpty(getTextViewText(R.id.phone)) || TextUtils.isEmpty(getTextViewText(R.id.code))){
            showToast("请输入手机号与验证码");
            return;
        }
        // When no code was requested yet, the tap does nothing and shows no message.
        if (mPhoneValidCode != null){
            showProgressDialog("验证码校验中...");
            verifyCode();
        }
    }

    public void verifyCode(){
        mYFHttpClient.verifyPhoneNumberToken(getActivity(), getTextViewText(R.id.phone), getTextViewText(R.id.code), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                cancelProgressDialog();
                // Only the literal "true" counts as verified; any other reply clears the code
                // field for a new entry.
                if ("true".equals(data)){
                    mRegManager.setValidCode(getTextViewText(R.id.code));
                    // addToBackStack(null) lets the back button return to this step.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.reg_content, new PersonalRegStep2Fragment()).addToBackStack(null).commit();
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
