/*
 * Main screen. It starts update checks and push, creates a lookar folder on external storage and
 * adds the tab fragment on a fresh start. It then fetches the server config into mLoginManager.
 * Back presses first go to the most recently attached fragment that implements Backable. If that
 * fragment does not consume the press, a second press within two seconds is needed to exit.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bradetec.lookar.R;
import com.bradetec.lookar.bean.ServerConfig;
import com.bradetec.lookar.fragment.MainTabFragment;
import com.bradetec.lookar.net.YFAjaxCallBack;
import com.bradetec.lookar.utils.FragmentUtils;
import com.ly.quickdev.library.utils.FileUtils;
import com.ly.quickdev.library.utils.JsonUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class MainActivity2 extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * A fragment returns true from goBack when it has handled the back press itself, and false to
     * let the activity continue.
     */
    public interface Backable {
        public boolean goBack();
    }

    /**
     * 上次按返回按钮的时间
     */
    long lastExit = 0;

    /**
     * Holds the most recently attached Backable fragment and replaces any earlier one.
     */
    Backable mBackable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        UmengUpdateAgent.update(this);
        JPushInterface.resumePush(this);

        // mkdirs creates any missing parent folders. The no-media step runs even when the folder
        // already exists.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lookar/");
        if (!file.exists()) {
            file.mkdirs();
        }
        FileUtils.makePathNoMeida(file.getAbsolutePath());
        // After recreation the fragment manager restores the tab fragment, so it is added only on
        // a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            FragmentUtils.moveTo(this, MainTabFragment.class.getName(), "MainTab", false);
        }

        getSettingInfo();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof Backable) {
            mBackable = (Backable) fragment;
            Log.i(TAG, "somefragment " + fragment.toString());
        }
    }

    @Override
    protected boolean showHomeAsUp() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onBackPressed() {
        if (mBackable != null) {
            if (mBackable.goBack()) {
                return;
            }
        }

        // For example, with lastExit 0, a press at 10000 ms gives 10000 > 2000, so a toast shows
        // and lastExit becomes 10000. A press at 11500 gives 1500, so the app exits. A press at
        // 12500 would instead give 2500 and show the toast again.
        if ((System.currentTimeMillis() - lastExit) > 2000) {
            showToast("再按一次返回键退出程序");
            lastExit = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    public void getSettingInfo() {
        mYFHttpClient.getServerConfig(getActivity(), new YFAjaxCallBack() {
            @Override
            public void onReceiveData(String function, String data, String msg) {
                // The parsed config overwrites the stored one. Errors are ignored, so a failed
                // request leaves any earlier config in place.
                mLoginManager.setServerConfig(JsonUtils.parse(data, ServerConfig.class));
            }

            @Override
            public void onReceiveError(String function, int errorCode, String msg) {

            }
        });
    }
}
