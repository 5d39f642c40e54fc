package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderex.and.jp.R;

/**
 * Shows the privacy policy and user agreement links with agree / disagree. Answers its callback
 * once (agree: comfirm(true); disagree or back: cancel(false)), then finishes.
 */
public class PolicyActivity extends Activity {
    private static final String EXTRA_PRIVACY_URL = "privacyUrl";
    private static final String EXTRA_AGREEMENT_URL = "agreementUrl";
    /** A callback can't travel in an Intent: open() leaves it here and the new screen takes it. */
    private static PolicyCallBack sCallback;
    private PolicyCallBack mCallback;

    public interface PolicyCallBack {
        void comfirm(boolean isAgree);

        void cancel(boolean isAgree);
    }

    public static void open(Context context, String privacyUrl, String agreementUrl, PolicyCallBack callBack) {
        sCallback = callBack;
        Intent intent = new Intent(context, PolicyActivity.class);
        intent.putExtra(EXTRA_PRIVACY_URL, privacyUrl);
        intent.putExtra(EXTRA_AGREEMENT_URL, agreementUrl);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        title.setText(R.string.sdk_policy_title);
        root.addView(title);
        root.addView(link(R.string.sdk_privacy_policy, getIntent().getStringExtra(EXTRA_PRIVACY_URL)));
        root.addView(link(R.string.sdk_user_agreement, getIntent().getStringExtra(EXTRA_AGREEMENT_URL)));

        Button agree = new Button(this);
        agree.setText(R.string.sdk_agree);
        agree.setOnClickListener(v -> answer(true));
        root.addView(agree);

        Button disagree = new Button(this);
        disagree.setText(R.string.sdk_disagree);
        disagree.setOnClickListener(v -> answer(false));
        root.addView(disagree);

        setContentView(root);
    }

    /** A link line: its label and URL; a click opens the URL. */
    private TextView link(int labelRes, String url) {
        TextView view = new TextView(this);
        view.setText(getString(labelRes) + ": " + url);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        return view;
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean isAgree) {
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
