/*
 * Stand-in for the QQ sign-in SDK (no registry serves it): the listener that receives QQ results.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
