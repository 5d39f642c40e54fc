/*
 * Asks the player to rate the app. open() puts an optional title in the Intent and the callback in
 * a static slot. onCreate takes both, shows the title or the default question, and adds rate and
 * later buttons. Rate opens the store page through rateNow and answers success; later and back
 * answer fail. answer() reports only the first of these and finishes.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenderex.and.jp.R;

/**
 * Asks the player to rate the app: rate (opens the store page, then success()) or later / back
 * (fail()). Answers once, then finishes.
 */
public class ScoreActivity extends ModoScreenActivity {
    private static final String EXTRA_TITLE = "title";
    /** A callback can't travel in an Intent: open() leaves it here and the new screen takes it. */
    private static ScoreCallback sCallback;
    private ScoreCallback mCallback;

    public interface ScoreCallback {
        void success();

        void fail();
    }

    /**
     * Opens this app's store page (market://details?id=package).
     */
    public static void rateNow(Activity activity) {
        // When no app handles market links, openUrl catches the failure and nothing opens.
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    /**
     * title may be null: then the default question is shown.
     */
    public static void open(Activity activity, String title, ScoreCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(activity, ScoreActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = sCallback;
        sCallback = null;

        String text = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty string is treated like null, so the default question shows.
        showColumn(TextUtils.isEmpty(text) ? getString(R.string.sdk_score_title) : text);
        addButton(R.string.sdk_rate_now, v -> {
            // success() is reported right after the store is asked to open, whether or not a store
            // app exists or the player rates.
            rateNow(this);
            answer(true);
        });
        addButton(R.string.sdk_later, v -> answer(false));
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean rated) {
        ScoreCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            if (rated) {
                callback.success();
            } else {
                callback.fail();
            }
        }
        finish();
    }
}
