/*
 * Base activity for asking for runtime permissions. A subclass sets a PremissionsCallback, tests
 * permissions with checkPermission, and calls requestPermissions with a rationale. The user must
 * accept the dialog before the system prompt appears. onRequestPermissionsResult then reports each
 * permission separately as granted or refused.
 */
package com.zenderex.and.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Base activity that asks for runtime permissions and answers each one through PremissionsCallback.
 */
public class CheckPermissionsActivity extends Activity {
    /**
     * Lets onRequestPermissionsResult ignore results of requests this class did not start.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private PremissionsCallback mPremissionsCallback;

    public interface PremissionsCallback {
        void premissionSuccess(String permission);

        void premissionFailed(String permission);
    }

    public void setPremissionsCallback(PremissionsCallback callback) {
        mPremissionsCallback = callback;
    }

    /**
     * True when every permission is already granted.
     */
    public boolean checkPermission(String[] permissions) {
        // Before Android 6.0 permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows why the permissions are needed, then asks for them.
     */
    public void requestPermissions(String rationale, String[] permissions) {
        // The dialog can't be cancelled, so OK is the only way out; the two-argument call it makes
        // is the framework's own requestPermissions, not this overload.
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(permissions, PERMISSION_REQUEST_CODE))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With no callback set, the results are dropped.
        if (requestCode != PERMISSION_REQUEST_CODE || mPremissionsCallback == null) {
            return;
        }
        // The two arrays line up by index. For example, two permissions with results [GRANTED,
        // DENIED] give premissionSuccess for the first and premissionFailed for the second; empty
        // arrays report nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mPremissionsCallback.premissionSuccess(permissions[i]);
            } else {
                mPremissionsCallback.premissionFailed(permissions[i]);
            }
        }
    }
}
