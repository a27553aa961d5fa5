/*
 * Holds the signed-in user in memory and keeps account data in the private "user"
 * SharedPreferences file, as a process-wide singleton. saveUser is where login and logout happen.
 * A user object binds the JPush alias to the user id, stores the user name and surname, and makes
 * each per-user cache manager reload. A null user clears the alias, the stored user name, the auth
 * token and the remembered passwords. Login state comes only from the in-memory user, and
 * checkLogin can send the user to LoginActivity when it is false.
 */
package com.bradetec.lookar.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.bradetec.lookar.activity.LoginActivity;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.ServerConfig;
import com.bradetec.lookar.bean.User;

import java.util.Set;

public class LoginManager {
    private static LoginManager sLoginManager;

    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private User mUser;
    private AuthToken mAuthToken;
    private ServerConfig mServerConfig;

    private LoginManager(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context so the singleton never holds on to an Activity; only the first
     * caller's context is used.
     */
    public static LoginManager getInstace(Context context) {
        synchronized (LoginManager.class) {
            if (sLoginManager == null) {
                sLoginManager = new LoginManager(context.getApplicationContext());
            }
        }

        return sLoginManager;

    }

    /**
     * Saves the user, then remembers the account under "lastPhone" for personal users or
     * "lastEmail" for enterprise users; user must be non-null because isEnterpriseUser is called
     * on it.
     */
    public void saveUser(User user, String account) {
        saveUser(user);

        if (!user.isEnterpriseUser()) {
            savePersonalLastPhone(account);
        } else {
            saveEnterPriseLastEmail(account);
        }
    }

    public void saveUser(User user) {
        // Assigned before resetManagers runs, because the managers build their database names from
        // getUser through ManagerBase.getTag.
        mUser = user;
        if (user != null) {
            // Jpush绑定当前用户
            JPushInterface.setAlias(mContext.getApplicationContext(), String.valueOf(user.getUser().getId()), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            // The account name is stored under the key "phone" whatever the user type.
            mSharedPreferences.edit().putString("phone", user.getUser().getUserName()).apply();
            saveSurName(user.getUser().getSurname());

            // Reloads each cached list for the new user, e.g. user name "alice" makes the news
            // collection open "alicenewscollect.db".
            resetManagers();
        } else {// 退出
            JPushInterface.setAlias(mContext.getApplicationContext(), "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            mSharedPreferences.edit().remove("phone").apply();
            mSharedPreferences.edit().remove("authToken").apply();
            // 退出后不再保留记住的密码
            mSharedPreferences.edit().remove("lastPhonePass").remove("enter_prise_pass").apply();

            // Dropping the cached token makes getAuthToken read preferences again, where the key
            // was just removed, so it returns null.
            mAuthToken = null;
        }
    }

    public void resetManagers() {
        // 切换账户后清除缓存的数据
        ArLibraryManager.getInstance(mContext).reset();
        ArTemplateManager.getInstance(mContext).reset();
        LocalArManager.getInstance(mContext).reset();
        CreateArManager.getInstance(mContext).reset();
        ArHistoryManager.getInstance(mContext).reset();
        ArCollectManager.getInstance(mContext).reset();
        NewsCollectManager.getInstance(mContext).reset();
        SeeMaSearchManager.getInstance(mContext).reset();
    }

    public void saveSurName(String surName) {
        mSharedPreferences.edit().putString("surName", surName).apply();
    }

    public String getSurname() {
        return mSharedPreferences.getString("surName", "");
    }

    /**
     * Enterprise users count as logged in only when their enterprise auth exists with authState 1;
     * personal users count as soon as a user object is set; a null user gives false.
     */
    public boolean isLogined() {
        boolean isLogined = false;

        if (mUser != null && mUser.isEnterpriseUser()) {
            isLogined = (mUser.getEnterpriseAuth() != null && mUser.getEnterpriseAuth().getAuthState() == 1);
        } else {// 如果是个人用户 就认为当第一次登陆时，就直接审核通过了
            isLogined = mUser != null;
        }

        return isLogined;
    }

    /**
     * Returns the login state and, when it is false and goLogin is true, opens LoginActivity with
     * request code 800 so the caller receives the outcome in onActivityResult.
     */
    public static boolean checkLogin(Activity activity, boolean goLogin) {
        boolean res = LoginManager.getInstace(activity).isLogined();

        if (!res && goLogin) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 800);
        }

        return res;
    }

    /**
     * Same check for a Fragment; starting through the fragment routes the result for request code
     * 800 to the fragment rather than its activity.
     */
    public static boolean checkLogin(Fragment fragment, boolean goLogin) {
        boolean res = LoginManager.getInstace(fragment.getActivity()).isLogined();

        if (!res && goLogin) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 800);
        }

        return res;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Defaults to null when no phone was saved, while the other stored-account getters default to
     * an empty string.
     */
    public String getSavedPhone() {
        return mSharedPreferences.getString("lastPhone", null);
    }

    public void savePersonalLastPhone(String lastAccount) {
        mSharedPreferences.edit().putString("lastPhone", lastAccount).apply();
    }

    public void savePeronalLastPassword(String pass) {
        mSharedPreferences.edit().putString("lastPhonePass", pass).apply();
    }

    public String getPersonalLastPassword() {
        return mSharedPreferences.getString("lastPhonePass", "");
    }

    public void saveEnterPriseLastEmail(String lastAccount) {
        mSharedPreferences.edit().putString("lastEmail", lastAccount).apply();
    }

    public String getEnterPriseLastEmail() {
        return mSharedPreferences.getString("lastEmail", "");
    }

    public void saveEnterPriseLastPassword(String pass) {
        mSharedPreferences.edit().putString("enter_prise_pass", pass).apply();
    }

    public String getEnterPriseLastPassword() {
        return mSharedPreferences.getString("enter_prise_pass", "");
    }

    /**
     * Returns true only on the first call against this preferences file and clears the flag at
     * once; firstUseGuideViewPager keeps its own independent flag under "first2".
     */
    public boolean firstUse() {
        boolean isFirst = mSharedPreferences.getBoolean("first", true);
        mSharedPreferences.edit().putBoolean("first", false).apply();
        return isFirst;
    }

    public boolean firstUseGuideViewPager() {
        boolean isFirst = mSharedPreferences.getBoolean("first2", true);
        mSharedPreferences.edit().putBoolean("first2", false).apply();
        return isFirst;
    }

    /**
     * Loads lazily: the first call parses the stored JSON with Gson, and a missing key gives null,
     * which is not cached, so later calls read preferences again.
     */
    public AuthToken getAuthToken() {
        if (mAuthToken != null) {
            return mAuthToken;
        }

        mAuthToken = new Gson().fromJson(mSharedPreferences.getString("authToken", null), AuthToken.class);
        return mAuthToken;
    }

    public void setAuthToken(AuthToken token) {
        mAuthToken = token;
        mSharedPreferences.edit().putString("authToken", new Gson().toJson(token)).apply();
    }

    /**
     * 设置系统消息是否有新数据
     */
    public void setMessageRedDot(boolean showReddot) {
        mSharedPreferences.edit().putBoolean("reddot", showReddot).apply();
    }

    public boolean shouldShowMessageRedDot() {
        return mSharedPreferences.getBoolean("reddot", false);
    }

    /**
     * The server config is kept in memory only and is never written to preferences.
     */
    public ServerConfig getServerConfig() {
        return mServerConfig;
    }

    public void setServerConfig(ServerConfig config) {
        mServerConfig = config;
    }
}
