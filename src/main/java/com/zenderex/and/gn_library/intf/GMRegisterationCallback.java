/*
 * The two outcomes of ModoUtil.onRegisterCheckState: success or failed.
 */
package com.zenderex.and.gn_library.intf;

/**
 * Answer of the GM SDK pre-registration check.
 */
public interface GMRegisterationCallback {
    void success();

    void failed();
}
