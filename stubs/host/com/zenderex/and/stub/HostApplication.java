package com.zenderex.and.stub;

import com.zenderex.and.jp.MyApplication;

import java.io.File;

/**
 * The host's part: the app's own MyApplication, with the stand-in server started first (inside
 * Robolectric's class loader, where the app's TLS runs), so that the app's start-up probes reach it.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        StandInServer.start(new File(System.getProperty("standin.answers", "stubs/server")));
        super.onCreate();
    }
}
