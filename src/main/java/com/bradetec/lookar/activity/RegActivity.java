package com.bradetec.lookar.activity;

import android.os.Bundle;

import com.bradetec.lookar.R;
import com.bradetec.lookar.fragment.EnterPriseRegStep1Fragment;
import com.bradetec.lookar.fragment.PersonalRegStep1Fragment;

/**
 * 注册: holds the registration steps in R.id.reg_content; each step replaces itself with the next.
 * Extra "enterprise" true starts the email registration.
 */
public class RegActivity extends BaseBindPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        setTitle("注册");
        if (savedInstanceState == null) {
            mRegManager.reset();
            boolean enterprise = getIntent().getBooleanExtra("enterprise", false);
            getSupportFragmentManager().beginTransaction().replace(R.id.reg_content,
                    enterprise ? new EnterPriseRegStep1Fragment() : new PersonalRegStep1Fragment()).commit();
        }
    }
}
