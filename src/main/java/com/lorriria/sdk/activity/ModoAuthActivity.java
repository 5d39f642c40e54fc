/*
 * Builds the verification form in code on ModoScreenActivity's mRoot, showColumn and addButton,
 * and posts the name, ID number and openId through ModoUtil.post. The caller's callback travels
 * through a static slot: open() fills it, and onCreate moves it into the instance and empties the
 * slot. The server answer, a request failure and the back key all lead into answer().
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorriria.sdk.contents.ModoUtil;
import com.zenderex.and.jp.R;
import com.zenderex.and.jp.http.BaseHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name verification: name and ID number, submitted to the Modo server for the user's openId.
 * An empty field is refused on the form. The server's answer (status 1) gives authSuc, anything
 * else authFail; back gives authFail. Answers once, then finishes.
 */
public class ModoAuthActivity extends ModoScreenActivity {
    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_TITLE = "title";
    /** A callback can't travel in an Intent: open() leaves it here and the new screen takes it. */
    private static ModoAuthCallback sCallback;
    private ModoAuthCallback mCallback;

    private EditText mNameEt;
    private EditText mIdCardEt;
    private Button mSubmitBtn;

    public interface ModoAuthCallback {
        void authSuc();

        void authFail();
    }

    /**
     * title may be empty: then the default title is shown.
     */
    public static void open(Activity activity, String openId, String title, ModoAuthCallback callback) {
        // Set before startActivity, because the new screen's onCreate reads it.
        sCallback = callback;
        Intent intent = new Intent(activity, ModoAuthActivity.class);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = sCallback;
        // Emptying the slot drops the static reference after the handover, so the next open()
        // starts from an empty slot.
        sCallback = null;

        String text = getIntent().getStringExtra(EXTRA_TITLE);
        // A null title and an empty title both fall back to the sdk_auth_title string.
        showColumn(TextUtils.isEmpty(text) ? getString(R.string.sdk_auth_title) : text);

        mNameEt = new EditText(this);
        mNameEt.setHint(R.string.sdk_auth_name);
        mRoot.addView(mNameEt);

        mIdCardEt = new EditText(this);
        mIdCardEt.setHint(R.string.sdk_auth_id_card);
        mRoot.addView(mIdCardEt);

        // The button is kept so that submit() can disable it while a request is out.
        mSubmitBtn = addButton(R.string.sdk_submit, v -> submit());
    }

    private void submit() {
        // Input is trimmed, so input made only of spaces counts as empty.
        String name = mNameEt.getText().toString().trim();
        String idCard = mIdCardEt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, R.string.sdk_auth_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // One request at a time.
        mSubmitBtn.setEnabled(false);

        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", name);
        body.put("idCard", idCard);
        // The openId comes from the extra set by open(); getStringExtra returns null when the
        // extra is absent.
        body.put("openId", getIntent().getStringExtra(EXTRA_OPEN_ID));
        ModoUtil.post("api/user/realName", body, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                boolean ok = false;
                try {
                    // optInt gives 0 when status is missing or non-numeric, so only a status of 1
                    // counts as success; a body that isn't JSON is logged and also fails.
                    ok = new JSONObject(data).optInt("status") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final boolean isAuth = ok;
                // answer() touches the screen and finishes it, so it is posted to the UI thread.
                runOnUiThread(() -> answer(isAuth));
            }

            @Override
            public void fail(String msg) {
                // A failed request counts as not verified.
                runOnUiThread(() -> answer(false));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Doesn't call super; answer() both reports authFail and finishes the screen.
        answer(false);
    }

    /** Runs on the UI thread; only the first call answers (a late server answer after back is dropped). */
    private void answer(boolean isAuth) {
        // Reading the callback and then clearing it hands it over at most once; all calls arrive
        // on the UI thread, so no lock is needed.
        ModoAuthCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            if (isAuth) {
                callback.authSuc();
            } else {
                callback.authFail();
            }
        }
        finish();
    }
}
