/*
 * Two toast shortcuts that differ only in duration. Toasts need a thread with a Looper, normally
 * the UI thread, so callers on a worker thread must post first.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** A short toast. */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A long toast, for messages the player should read. */
    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
