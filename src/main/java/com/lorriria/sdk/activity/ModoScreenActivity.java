/*
 * Builds the sdk's screens in code instead of from layouts. A subclass calls showColumn once with
 * a title, then addButton for each control, while openUrl sends links out to other apps. mRoot is
 * shared between these calls, so showColumn must run before addButton.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the sdk's screens: a plain column of views built in code, headed by a title.
 */
abstract class ModoScreenActivity extends Activity {
    /**
     * Null until showColumn runs; each showColumn call replaces it together with the whole content
     * view.
     */
    protected LinearLayout mRoot;

    /** Shows a new column headed by the title. */
    protected void showColumn(CharSequence title) {
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(48, 48, 48, 48);
        TextView view = new TextView(this);
        view.setText(title);
        mRoot.addView(view);
        setContentView(mRoot);
    }

    protected Button addButton(int labelRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(labelRes);
        button.setOnClickListener(listener);
        mRoot.addView(button);
        return button;
    }

    /** Opens the URL in an app that views it; nothing happens when none does. */
    static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
