/*
 * Receives the outcome of one named server call, as data or as an error.
 */
package com.bradetec.lookar.net;

/**
 * ajax回调，包括返回数据和错误回调
 */
public interface YFAjaxCallBack {

    void onReceiveData(String function, String result, String msg);

    void onReceiveError(String function, int errorId, String errorMsg);

}
