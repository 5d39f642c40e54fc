/*
 * Shows the user centre and tells the caller when it is left. open() parks the OpenCenterCallback
 * in a static slot and starts the activity. onCreate moves the callback into the instance, clears
 * the slot, then builds a titled column with one close button. The button and back both go through
 * close(), which reports at most once and finishes.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.zenderex.and.jp.R;

/**
 * The Modo user centre (ModoUtil.showWindow). Its close control, or back, answers
 * OpenCenterCallback.close() once and finishes.
 */
public class ModoMainActivity extends ModoScreenActivity {
    /** A callback can't travel in an Intent: open() leaves it here and the new screen takes it. */
    private static OpenCenterCallback sCallback;
    /**
     * Taken from sCallback in onCreate. close() nulls it before calling, so a close button tap
     * followed by back reports only once.
     */
    private OpenCenterCallback mCallback;

    /**
     * Answers of a Modo sign-in made from the user centre.
     */
    public interface ModoLoginCallback {
        void initFail();

        void success(ModoUserinfo userinfo);

        void fail();
    }

    public static void open(Activity activity, OpenCenterCallback callback) {
        sCallback = callback;
        activity.startActivity(new Intent(activity, ModoMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = sCallback;
        // Clearing the slot keeps a later screen from picking up this callback; a second open()
        // before this onCreate would have replaced it.
        sCallback = null;

        showColumn(getString(R.string.sdk_user_center));
        addButton(R.string.sdk_close, v -> close());
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        OpenCenterCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.close();
        }
        finish();
    }
}
