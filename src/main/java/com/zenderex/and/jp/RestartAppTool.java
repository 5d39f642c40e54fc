/*
 * A single static helper that passes the package name and delay to killSelfService as intent
 * extras, then kills the calling process.
 */
package com.zenderex.and.jp;

import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: killSelfService, in its own process, opens the app again after the delay, and
 * this process ends.
 */
public class RestartAppTool {

    public static void restartAPP(Context context, long delayed) {
        Intent intent = new Intent(context, killSelfService.class);
        intent.putExtra("PackageName", context.getPackageName());
        intent.putExtra("Delayed", delayed);
        context.startService(intent);
        // The service is started first because killProcess ends this process and no line after it
        // runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
