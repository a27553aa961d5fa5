package com.bradetec.lookar.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: after a code is sent it is disabled and counts the seconds down, then it
 * shows its own text and can be pressed again.
 */
public class CountDownValidCodeButton extends Button {
    private static final int SECONDS = 60;
    private CharSequence mText;

    public CountDownValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCount() {
        if (mText == null) {
            mText = getText();
        }
        setEnabled(false);
        new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }
}
