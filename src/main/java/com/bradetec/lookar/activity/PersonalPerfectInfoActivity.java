package com.bradetec.lookar.activity;

import android.os.Bundle;

import com.bradetec.lookar.R;
import com.bradetec.lookar.fragment.PersonalRegStep3Fragment;

/**
 * 完善资料: the last registration step on its own, for a user logged in without a nickname. The
 * fragment finishes this screen once the profile is saved.
 */
public class PersonalPerfectInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        setTitle("完善资料");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.reg_content, new PersonalRegStep3Fragment()).commit();
        }
    }
}
