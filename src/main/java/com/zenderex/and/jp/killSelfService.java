/*
 * Takes the package name and delay that RestartAppTool puts in its start intent, and relaunches
 * that package from a delayed handler callback.
 */
package com.zenderex.and.jp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Runs in its own process, so it outlives the app process it restarts: after the delay it opens the
 * package's launch intent and stops itself.
 */
public class killSelfService extends Service {
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread for a Service.
     */
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String packageName = intent.getStringExtra("PackageName");
        // A missing Delayed extra gives 0, so the launch is posted to run at once.
        long delayed = intent.getLongExtra("Delayed", 0);
        handler.postDelayed(() -> {
            Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage answers null when the package has no launcher activity;
            // the service then only stops.
            if (launch != null) {
                // NEW_TASK is needed because a Service has no task to start an activity in.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            }
            stopSelf();
        }, delayed);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
