/*
 * Installs itself as the process-wide uncaught-exception handler. On any crash it schedules
 * MainActivity to start again and then kills the process. init must run before a crash, because
 * the handler reads the stored context. The restart is booked with AlarmManager so that it
 * outlives the killed process.
 */
package com.zenderex.and.jp.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.lorriria.driverlibrary.util.LogUtil;
import com.zenderex.and.jp.MainActivity;

/**
 * 描述 捕获全局的异常，当发生异常时，关闭应用并且再次启动应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{
    public static final String TAG = "CrashHandler";
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e(TAG, "some uncaughtException happend");
        new Thread(){
            @Override
            public void run() {
                Intent intent = new Intent(mContext, MainActivity.class);
                PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmManager mngr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // RTC uses wall-clock time and does not wake the device, so on a sleeping device
                // the restart fires only once it wakes.
                mngr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, restartIntent); // 1秒钟后重启应用

                // Killing the process ends every thread, including the one that crashed, so
                // nothing runs after this line.
                Process.killProcess(Process.myPid());
            }
        }.start();
    }
}
