/*
 * Subclasses find mYFHttpClient and mLoginManager already assigned when their own code runs after
 * super.onCreate. View binding and the up-arrow setting are redone on every content change. A
 * static phone-number check is shared with subclasses such as the phone binding form.
 */
package com.bradetec.lookar.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.ly.quickdev.library.activity.DevBaseActivity;

import java.util.regex.Pattern;

/**
 * Base of the app's screens: the API client, the login state, ButterKnife binding once the
 * content is set, and the action bar's up arrow, which closes the screen (unless showHomeAsUp answers false).
 */
public class BaseActivity extends DevBaseActivity {
    /**
     * The whole string must be 11 digits: a 1, then a digit from 3 to 9, then nine more digits. A
     * 10-digit input, or one starting with 12, fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    protected YFHttpClientImpl mYFHttpClient;
    protected LoginManager mLoginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mYFHttpClient = YFHttpClientImpl.getInstance();
        mLoginManager = LoginManager.getInstace(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binding here, after the content view is in place, lets the @Bind fields find their
        // views, and running it on each content change rebinds them to the new layout.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp());
        }
    }

    protected boolean showHomeAsUp() {
        return true;
    }

    public void setActionBarTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
