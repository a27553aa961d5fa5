/*
 * Logging stub: i discards its arguments and DEBUG is fixed false.
 */
package com.bradetec.lookar.utils;

public class LogUtils {

    public static final boolean DEBUG = false;

    public static void i(String tag,String msg) {
    }
}
