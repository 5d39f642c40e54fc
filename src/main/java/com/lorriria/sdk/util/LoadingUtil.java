/*
 * Keeps one progress dialog per activity in a WeakHashMap. showLoading reuses the dialog already
 * made for that activity, and dismiss takes it out of the map.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A non-cancelable loading dialog, at most one per activity. Call on the UI thread.
 */
public class LoadingUtil {
    private static final Map<Activity, ProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void showLoading(Activity activity) {
        ProgressDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            DIALOGS.put(activity, dialog);
        }
        // A dialog that is already showing is not shown again, so repeated calls leave one dialog
        // up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        // Removing before dismissing means the next showLoading builds a fresh dialog; for an
        // activity with no dialog this does nothing.
        ProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
