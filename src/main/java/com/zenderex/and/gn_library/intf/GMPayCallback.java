/*
 * A payment ends in one of three outcomes: success, failed or cancel.
 */
package com.zenderex.and.gn_library.intf;

/**
 * Answer of a GM SDK payment.
 */
public interface GMPayCallback {
    void success();

    void failed();

    void cancel();
}
