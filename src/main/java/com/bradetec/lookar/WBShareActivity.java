/*
 * Empty subclass that takes all its behavior from the Umeng library's WBShareCallBackActivity.
 */
package com.bradetec.lookar;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
