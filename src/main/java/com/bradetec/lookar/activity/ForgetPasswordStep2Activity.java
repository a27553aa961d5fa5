/*
 * Second step of the personal password reset. The save menu item calls updatePassword. That method
 * checks the new password and its confirmation, then calls changePasswordByToken with the phone
 * and code stored by step one and the Personal type. On a "true" reply it sends the user to the
 * main screen as a new task. updatePassword is protected so a subclass can swap in a different
 * reset call while keeping the menu wiring.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bradetec.lookar.R;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.net.YFAjaxCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgetPasswordStep2Activity extends BaseBindPhoneActivity {
    private static final String TAG = "forget2";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that overrides setContentView replaces this layout. Both layouts must provide
        // newPassword and confirm, because updatePassword reads them.
        setContentView(R.layout.activity_forget_password_step2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Other menu items, such as home, still reach the superclass below.
            updatePassword();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void updatePassword() {
        final String strPassword = getTextViewText(R.id.newPassword);
        String strRepeatPwd = getTextViewText(R.id.confirm);
        // The pattern allows 6 to 16 ASCII letters or digits with nothing else. For example,
        // "pass1234" passes and a 17-character string fails.
        Pattern pattern = Pattern.compile("[0-9A-Za-z]{6,16}");
        Matcher m = pattern.matcher(strPassword);

        if (TextUtils.isEmpty(strPassword)) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(strRepeatPwd)) {
            showToast("请再次确认密码");
        } else if (!m.matches()) {
            showToast("密码需要6-16位字母或数字的组合");
        } else if (!strPassword.equals(strRepeatPwd)) {
            showToast("两次密码不一致");
        } else {
            showProgressDialog("正在修改...");
            // The third argument is always an empty string. The phone and code come from
            // mRegManager, so this screen depends on step one having stored them.
            mYFHttpClient.changePasswordByToken(this, mRegManager.getPhone(),
                    mRegManager.getValidCode(), "", strPassword, EnumRegType.Personal,
                        new YFAjaxCallBack() {
                            @Override
                            public void onReceiveData(String function, String data, String msg) {
                                cancelProgressDialog();
                                if ("true".equals(data)) {
                                    showToast("密码修改成功");
                                    // NEW_TASK together with CLEAR_TASK starts the main screen as
                                    // the root of a fresh task, removing the login and reset
                                    // screens beneath it.
                                    startActivity(new Intent(getActivity(), MainActivity2.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                } else {
                                    showToast("密码修改失败");
                                    // Finishing on failure returns the user to step one rather
                                    // than leaving this form open.
                                    finish();
                                }
                            }

                            @Override
                            public void onReceiveError(String function, int errorCode, String msg) {
                                // On a network error the screen stays open with the typed
                                // passwords, so saving can be retried.
                                cancelProgressDialog();
                                showToast(msg);
                            }
                        });
        }
    }

}
