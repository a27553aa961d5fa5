package com.bradetec.lookar.app;

import android.app.Application;
import android.text.TextUtils;

import org.xutils.x;

import java.util.regex.Pattern;

/**
 * The application: starts xUtils (http and db) for the whole app.
 */
public class AppContext extends Application {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
