/*
 * Wraps a host Activity and drives its loading-screen widgets, posting each view update through
 * runOnUiThread. setLoadingView must run before setLoadingProgress, because progress updates write
 * to the bar and label it stores; the other setters receive their views directly. The console
 * button reads ConsoleLogUtil's lines when it is clicked, so the dialog shows the latest lines
 * rather than those present when the button was wired.
 */
package com.lorriria.driverlibrary.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

/**
 * The loading screen: progress bar and label, debug line and console, logo placement and the
 * fatal-error dialog. Every view change runs on the UI thread, so callers may be on any thread.
 */
public class MainView {
    private final Activity mActivity;
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    public MainView(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The tips view keeps the text the layout gives it.
     */
    public void setLoadingView(ProgressBar progressBar, TextView progressText, TextView tips) {
        this.mProgressBar = progressBar;
        this.mProgressText = progressText;
    }

    /**
     * Shows the app version; the console button lists ConsoleLogUtil's recent lines.
     */
    public void setDebugView(final TextView memoryText, final Button consoleBtn, final String version) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds the v prefix, so version 1.2.0 shows as v1.2.0.
                memoryText.setText("v" + version);
                consoleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is built on each click, so its message is a fresh snapshot of
                        // up to 200 lines, oldest at the top.
                        new AlertDialog.Builder(mActivity)
                                .setTitle(R.string.console_title)
                                .setMessage(TextUtils.join("\n", ConsoleLogUtil.getLines()))
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                });
            }
        });
    }

    /**
     * On a notched screen the logo container is moved down by the status bar height, the band
     * the notch sits in.
     *
     * @param logo not used (may be null)
     */
    public void setLogoView(final View logoContainer, View logo, final boolean isNotch) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isNotch) {
                    return;
                }
                // Looks up the platform status_bar_height dimension by name; id 0 means it wasn't
                // found, and then top stays 0, leaving the padding unchanged.
                int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int top = id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
                // Adds to the existing top padding rather than replacing it: 10 px of padding with
                // a 72 px bar gives 82 px.
                logoContainer.setPadding(logoContainer.getPaddingLeft(), logoContainer.getPaddingTop() + top,
                        logoContainer.getPaddingRight(), logoContainer.getPaddingBottom());
            }
        });
    }

    /**
     * Bar value = progress; label = the text of textRes followed by "progress%".
     */
    public void setLoadingProgress(final int progress, @StringRes final int textRes) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is set unchanged, so it should lie within the bar's range, which is 0
                // to 100 by default.
                mProgressBar.setProgress(progress);
                // For example, progress 45 with a resource reading Loading shows Loading 45%.
                mProgressText.setText(mActivity.getString(textRes) + " " + progress + "%");
            }
        });
    }

    /**
     * A dialog that cannot be dismissed; its one button ends the app.
     */
    public void showNetFailDialog(final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity)
                        .setTitle(title)
                        .setMessage(R.string.net_fail_msg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.net_fail_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finish() closes this screen, then System.exit(0) ends the whole
                                // process, including any other activities.
                                mActivity.finish();
                                System.exit(0);
                            }
                        })
                        .show();
            }
        });
    }
}
