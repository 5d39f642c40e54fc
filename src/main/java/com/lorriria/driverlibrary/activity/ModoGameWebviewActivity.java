/*
 * Shows a full-screen WebView with JavaScript on. open() puts the URL into an Intent extra, and
 * onCreate reads that extra back and loads it.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An in-app web page on the URL it is opened with.
 */
public class ModoGameWebviewActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, ModoGameWebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks and redirects inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
