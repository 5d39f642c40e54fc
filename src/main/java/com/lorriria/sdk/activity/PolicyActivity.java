/*
 * Shows the privacy policy and user agreement with agree and disagree choices. open() sends the
 * two URLs as Intent extras and the callback through a static slot. onCreate takes both, lists
 * each URL as a clickable line, then adds the two buttons. Every exit goes through answer(), which
 * clears mCallback before calling it, so only the first of agree, disagree or back is reported.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenderex.and.jp.R;

/**
 * Shows the privacy policy and user agreement links with agree / disagree. Answers its callback
 * once (agree: comfirm(true); disagree or back: cancel(false)), then finishes.
 */
public class PolicyActivity extends ModoScreenActivity {
    private static final String EXTRA_PRIVACY_URL = "privacyUrl";
    private static final String EXTRA_AGREEMENT_URL = "agreementUrl";
    /** A callback can't travel in an Intent: open() leaves it here and the new screen takes it. */
    private static PolicyCallBack sCallback;
    private PolicyCallBack mCallback;

    public interface PolicyCallBack {
        /**
         * Only ever called with true, from the agree button.
         */
        void comfirm(boolean isAgree);

        /**
         * Only ever called with false, from disagree or back.
         */
        void cancel(boolean isAgree);
    }

    public static void open(Context context, String privacyUrl, String agreementUrl, PolicyCallBack callBack) {
        sCallback = callBack;
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra(EXTRA_PRIVACY_URL, privacyUrl);
        intent.putExtra(EXTRA_AGREEMENT_URL, agreementUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = sCallback;
        sCallback = null;

        showColumn(getString(R.string.sdk_policy_title));
        mRoot.addView(link(R.string.sdk_privacy_policy, getIntent().getStringExtra(EXTRA_PRIVACY_URL)));
        mRoot.addView(link(R.string.sdk_user_agreement, getIntent().getStringExtra(EXTRA_AGREEMENT_URL)));
        addButton(R.string.sdk_agree, v -> answer(true));
        addButton(R.string.sdk_disagree, v -> answer(false));
    }

    /** A link line: its label and URL; a click opens the URL. */
    private TextView link(int labelRes, String url) {
        TextView view = new TextView(this);
        view.setText(getString(labelRes) + ": " + url);
        view.setPadding(0, 24, 0, 24);
        // The click goes through openUrl, so on a device with no viewing app the screen just stays
        // as it is.
        view.setOnClickListener(v -> openUrl(this, url));
        return view;
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean isAgree) {
        // Taking and clearing the field first means a second tap or back press, arriving before
        // finish() takes effect, finds null and only finishes again.
        PolicyCallBack callback = mCallback;
        mCallback = null;
        if (callback != null) {
            if (isAgree) {
                callback.comfirm(true);
            } else {
                callback.cancel(false);
            }
        }
        finish();
    }
}
