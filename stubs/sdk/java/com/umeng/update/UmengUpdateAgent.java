/*
 * Stand-in for the Umeng update SDK (no registry serves it): the check finds no newer version, so
 * nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
