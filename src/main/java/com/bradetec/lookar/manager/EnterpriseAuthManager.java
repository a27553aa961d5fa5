/*
 * Holds one enterprise auth entity in memory, shared through a singleton built from the
 * application context. Nothing is persisted, so after each process start the value is null until
 * saveEnterpriseInfo is called.
 */
package com.bradetec.lookar.manager;

import android.content.Context;

import com.bradetec.lookar.bean.User;

public class EnterpriseAuthManager {

    private static final String TAG = "EnterpriseAuthManager";
    private static EnterpriseAuthManager authManager;
    private Context                      mContext;

    /**
     * default null,出于实际情况只会有一份，所以不用数据库来管理
     */
    private User.EnterpriseAuthEntity enterpriseAuth;

    private EnterpriseAuthManager(Context context) {
        mContext = context;
    }

    public static EnterpriseAuthManager getInstance(Context context) {
        synchronized (EnterpriseAuthManager.class) {
            if (authManager == null) {
                authManager = new EnterpriseAuthManager(context.getApplicationContext());
            }
        }
        return authManager;
    }

    public void saveEnterpriseInfo(User.EnterpriseAuthEntity enterpriseAuth) {
        // Replaces any earlier value; passing null clears it.
        this.enterpriseAuth = enterpriseAuth;
    }


    public User.EnterpriseAuthEntity getEnterpriseAuth() {
        return enterpriseAuth;
    }
}
