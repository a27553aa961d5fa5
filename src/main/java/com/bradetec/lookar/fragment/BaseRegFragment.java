/*
 * Adds to BaseFragment the RegManager that registration steps read and write, plus input checks
 * shared by those steps.
 */
package com.bradetec.lookar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bradetec.lookar.activity.BaseActivity;
import com.bradetec.lookar.manager.RegManager;

import java.util.regex.Pattern;

/**
 * Base of the registration steps: the data kept between steps and the input rules.
 */
public class BaseRegFragment extends BaseFragment {
    /**
     * Accepts one or more ASCII letters, digits or CJK ideographs in U+4E00–U+9FA5. For example,
     * "ab12" passes, while "ab 12" and the empty string fail; null is rejected before matching.
     */
    private static final Pattern LETTER_DIGIT_CHINESE = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    protected RegManager mRegManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRegManager = RegManager.getInstance(getActivity());
    }

    public boolean isMobileNO(String mobile) {
        return BaseActivity.isMobileNO(mobile);
    }

    public boolean isLetterDigitOrChinese(String text) {
        return text != null && LETTER_DIGIT_CHINESE.matcher(text).matches();
    }
}
