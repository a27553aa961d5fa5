/*
 * Validates the three fields locally and sends the old and new passwords only when every check
 * passes. The screen closes only when the server's data is the text true; any other answer shows a
 * failure toast and leaves the form open for another try.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bradetec.lookar.R;
import com.bradetec.lookar.net.YFAjaxCallBack;

import java.util.regex.Pattern;

/**
 * 修改密码: old password, the new one twice (6-16 letters or digits, as when it is reset).
 */
public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("修改密码");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            changePassword();
        }
        // Save runs the change and still reaches BaseActivity, which reacts only to the up arrow.
        return super.onOptionsItemSelected(item);
    }

    protected void changePassword() {
        String strOld = getTextViewText(R.id.oldPassword);
        String strPassword = getTextViewText(R.id.newPassword);
        String strRepeatPwd = getTextViewText(R.id.confirm);
        // The first failing check wins, so an empty old password is the only thing reported. For
        // example, a new password abc123 with confirmation abc124 passes every check until the
        // equality test.
        if (TextUtils.isEmpty(strOld)) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(strPassword)) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(strRepeatPwd)) {
            showToast("请再次确认密码");
        } else if (!Pattern.compile("[0-9A-Za-z]{6,16}").matcher(strPassword).matches()) {
            showToast("密码需要6-16位字母或数字的组合");
        } else if (!strPassword.equals(strRepeatPwd)) {
            showToast("两次密码不一致");
        } else {
            showProgressDialog("正在修改...");
            mYFHttpClient.changePasswordByOldPassword(this, strOld, strPassword, new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    cancelProgressDialog();
                    if ("true".equals(data)) {
                        showToast("密码修改成功");
                        finish();
                    } else {
                        showToast("密码修改失败");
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
}
