/*
 * Runs once as the process starts: it keeps the Application in a static field that getContext()
 * serves, installs the crash handler and starts the network probes.
 */
package com.zenderex.and.jp;

import android.app.Application;
import android.content.Context;

import com.zenderex.and.jp.adjust.AdjustUtil;
import com.zenderex.and.jp.checkNetwork.CheckInitHttp;
import com.zenderex.and.jp.crash.CrashHandler;

public class MyApplication extends Application {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so code that calls getContext() from here on gets this
        // Application; before onCreate it answers null.
        mContext = this;
        CrashHandler.getInstance().init(this);
        // The probes report each address's state as an Adjust event.
        new CheckInitHttp(new AdjustUtil());
    }
}
