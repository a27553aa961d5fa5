/*
 * Stand-in for the AppKefu support-chat SDK (no registry serves it): the chat page's hooks. The
 * stand-in's chat page has no buttons, so it calls none of them.
 */
package com.appkefu.lib.interfaces;

public interface KFCallBack {
    Boolean useTopRightBtnDefaultAction();

    void OnChatActivityTopRightButtonClicked();

    void OnECGoodsImageViewClicked(String imageUrl);

    void OnECGoodsTitleDetailClicked(String detailUrl);

    void OnECGoodsPriceClicked(String price);

    void OnEcGoodsInfoClicked(String info);

    Boolean userSelfFaqAction();

    void OnFaqButtonClicked();
}
