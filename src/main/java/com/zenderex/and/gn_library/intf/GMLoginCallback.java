/*
 * One success method carrying a GMLoginBean, whose status flag says whether the sign-in worked.
 */
package com.zenderex.and.gn_library.intf;

import com.zenderex.and.gn_library.bean.GMLoginBean;

/**
 * Answer of a GM SDK sign-in; isSwitchAccount is true when it comes from switching account.
 */
public interface GMLoginCallback {
    void success(GMLoginBean gmLoginBean, boolean isSwitchAccount);
}
