/*
 * Stand-in for the Umeng share SDK's Weibo callback page (no registry serves it). Weibo would hand
 * its share response to this page; the stand-in gets none, so the page just closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
