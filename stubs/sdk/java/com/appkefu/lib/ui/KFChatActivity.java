/*
 * Stand-in for the AppKefu support-chat SDK's chat page (no registry serves it). It holds no chat:
 * it shows the chat title, the workgroup and the user's portrait as text.
 */
package com.appkefu.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class KFChatActivity extends Activity {
    public static final String EXTRA_WORKGROUP = "kf_workgroup";
    public static final String EXTRA_TITLE = "kf_title";
    public static final String EXTRA_AVATAR = "kf_avatar";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n" + getIntent().getStringExtra(EXTRA_WORKGROUP)
                + "\n" + getIntent().getStringExtra(EXTRA_AVATAR));
        setContentView(text);
    }
}
