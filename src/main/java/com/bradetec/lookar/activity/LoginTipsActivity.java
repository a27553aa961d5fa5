/*
 * Shows a login tips screen. perfectInfo opens the first profile-completion step, and back presses
 * keep the default behaviour.
 */
package com.bradetec.lookar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradetec.lookar.R;

public class LoginTipsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tips);
    }

    public void perfectInfo(View view) {
        startActivity(new Intent(this, PerfectInfoStep1Activity.class));
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling.
        super.onBackPressed();
    }
}
