/*
 * Keeps the phone number, verification code and password entered during registration in a
 * process-wide singleton, in memory only, so later steps can read what earlier steps set.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

/**
 * 注册过程中暂存的数据
 */
public class RegManager {
    private static RegManager sRegManager;
    private Context mContext;
    private String mPhone;
    private String mValidCode;
    private String mPassWord;

    /**
     * Stores the application context; the first caller's context is the one kept.
     */
    public static RegManager getInstance(Context context) {
        synchronized (RegManager.class) {
            if (sRegManager == null) {
                sRegManager = new RegManager(context.getApplicationContext());
            }
        }
        return sRegManager;
    }

    public RegManager(Context context) {
        mContext = context;
    }

    /**
     * Clears phone and verification code; the password stays until it is set again.
     */
    public void reset() {
        mPhone = null;
        mValidCode = null;
    }

    public void init(Context context) {
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getValidCode() {
        return mValidCode;
    }

    public void setValidCode(String validCode) {
        mValidCode = validCode;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public void setPassWord(String passWord) {
        mPassWord = passWord;
    }
}
