/*
 * Holds one shared, non-final static int for use as a screen request code.
 */
package com.bradetec.lookar.qupai;

public class RequestCode {
    /**
     * 录制界面跳转
     */
    public static int RECORDE_SHOW = 10001;
}
