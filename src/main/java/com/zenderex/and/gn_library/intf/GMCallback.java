/*
 * One listener for many GM SDK outcomes: init, bind query, bind, ad and share results each have
 * their own method, so an implementer must handle all thirteen.
 */
package com.zenderex.and.gn_library.intf;

/**
 * Answers of the GM SDK for init, account bind, ads and share.
 */
public interface GMCallback {
    void initSdkSuucess();

    void initSdkFailed();

    void queryNotBind();

    void queryIsBind();

    void queryBindFailed();

    void bindSuccess();

    void bindFailed();

    void adShowClosed();

    void adShowSuccess();

    void adShowFailed();

    void shareSuccess();

    void shareFailed();

    void shareCancel();
}
