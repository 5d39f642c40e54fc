package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderex.and.jp.R;

/**
 * Asks the player to rate the app: rate (opens the store page, then success()) or later / back
 * (fail()). Answers once, then finishes.
 */
public class ScoreActivity extends Activity {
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
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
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

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);

        TextView title = new TextView(this);
        String text = getIntent().getStringExtra(EXTRA_TITLE);
        title.setText(TextUtils.isEmpty(text) ? getString(R.string.sdk_score_title) : text);
        root.addView(title);

        Button rate = new Button(this);
        rate.setText(R.string.sdk_rate_now);
        rate.setOnClickListener(v -> {
            rateNow(this);
            answer(true);
        });
        root.addView(rate);

        Button later = new Button(this);
        later.setText(R.string.sdk_later);
        later.setOnClickListener(v -> answer(false));
        root.addView(later);

        setContentView(root);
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
