/*
 * Second step of personal registration: it checks the password typed twice, stores it in the
 * shared registration manager and then chains three server calls (register by phone number, log in
 * with the stored phone and password, fetch the current user) before replacing the registration
 * container with step 3. The next menu item starts the chain through reg(). Each stage starts only
 * from the previous stage's success callback, so the auth token is on the client before the
 * user-info request is made.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.ly.quickdev.library.utils.JsonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalRegStep2Fragment extends BaseRegFragment {
    private static final String TAG = "reg2";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the next item, the only way to
        // start reg(), would not appear.
        setHasOptionsMenu(true);
        getActivity().setTitle("设置密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_reg_step2;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_next,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the next item starts registration; every item still goes to super, whose result is
        // returned.
        if(item.getItemId() == R.id.next){
            reg();
        }
        return super.onOptionsItemSelected(item);
    }

    //注册,步骤为：注册-->登录-->获取用户信息并保存-->跳到下个界面
    public void reg(){
        String strPassword = getTextViewText(R.id.password);
        String strRepeatPwd = getTextViewText(R.id.code);

        //密码由6-16位数字或字母结成
        Pattern pattern = Pattern.compile("[0-9A-Za-z]{6,16}");
        // matches() needs the whole string to fit, so "abc123" passes while "abc12" (five
        // characters) or "abc 123" (a space) fails.
        Matcher matcher = pattern.matcher(strPassword);

        // Checks run in this order and only the first failure is shown, so a short password typed
        // differently in the two fields reports the format error, not the mismatch.
        if(TextUtils.isEmpty(strPassword)){
            showToast("请输入密码");
        }else if(TextUtils.isEmpty(strRepeatPwd)){
            showToast("请再次确认密码");
        }else if(!matcher.matches()){
            showToast("密码需要6-16位字母或数字的组合");
        }else if (!strPassword.equals(strRepeatPwd)){
            showToast("两次密码不一致");
        }else {
            // login() reads the password back from mRegManager, so it must be stored before the
            // register request starts.
            mRegManager.setPassWord(getTextViewText(R.id.password));
            showProgressDialog("信息注册中");
            // The progress dialog opened above stays up through register, login and the user-info
            // request. Each error callback and a register answer other than "true" close it, as
            // does the success path before step 3 opens.
            mYFHttpClient.registerByPhoneNumber(getActivity(), EnumRegType.Personal, new YFAjaxCallBack() {
                @Override
                public void onReceiveData(String function, String data, String msg) {
                    // Only the exact string true counts as success; a null or any other body goes
                    // to the failure branch.
                    if ("true".equals(data)) {
                        login();
                    } else {
                        cancelProgressDialog();
                        showToast("注册失败");
                    }
                }

                @Override
                public void onReceiveError(String function, int errorCode, String msg) {
                    Log.i(TAG, msg + "注册失败");
                    cancelProgressDialog();
                    // A server message that contains the already-registered phrase is cut down to
                    // just that phrase; any other message is shown as received.
                    if(msg.contains("该用户已注册过了")){
                        showToast("该用户已注册过了");
                    }else {
                        showToast(msg);
                    }
                }
            });


        }
    }

    public void login(){
        mYFHttpClient.outhByPassword(getActivity(), mRegManager.getPhone(), mRegManager.getPassWord(), "Personal", "login", new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                final AuthToken authToken = JsonUtils.parse(data, AuthToken.class);
                // The token is put on the shared client before the user-info request below, which
                // is only issued from this callback.
                mYFHttpClient.setAuthToken(authToken);

                //现在获取到了AuthToken，需要获取用户信息，并保存到LoginManager中，以便后面使用
                mYFHttpClient.getCurrentUserLoginInfo(getActivity(), new YFAjaxCallBack() {
                    @Override
                    public void onReceiveData(String function, String data, String msg) {
                        cancelProgressDialog();
                        // Step 3 reads this saved user to show the user name, so saving must come
                        // before the fragment replacement.
                        mLoginManager.saveUser(JsonUtils.parse(data, User.class));
                        //到此流程算是完全走完了 可以跳到主流程的下一个界面去了
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.reg_content, new PersonalRegStep3Fragment()).addToBackStack(null).commit();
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
            public void onReceiveError(String function, int errorCode, String msg) {
                cancelProgressDialog();
                Log.i(TAG,  msg + "拿令牌失败");
                // An empty message is treated as a network problem; messages containing the
                // wrong-password or wrong-account phrases get a fixed text, and the rest are shown
                // raw.
                if(TextUtils.isEmpty(msg)){
                    showToast("登陆失败，请检查网络重试");
                }else if(msg.contains("密码错误")) {
                    showToast("密码输入错误");
                }else if(msg.contains("账号错误")) {
                    showToast("账号输入错误");
                }else {
                    showToast(msg);
                }
            }
        });
    }
}
