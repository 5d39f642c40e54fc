/*
 * Two independent zip-mode helpers. parseHost cuts a URL down to its scheme, host and port.
 * parseFileJsonOnLine fetches a pack JSON and only checks that it names a zip and an index page,
 * without downloading anything. No state is shared between them.
 */
package com.lorriria.driverlibrary.util;

import android.text.TextUtils;

import com.zenderex.and.jp.http.BaseHttp;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the pack JSON of zip mode ({"zip":"game.zip","index":"index.html"}, see PreloadUtil).
 */
public class ParseJsonUtil {

    /**
     * scheme://host[:port] of the URL, or "" when it has no host.
     */
    public String parseHost(String url) {
        try {
            URL u = new URL(url);
            if (TextUtils.isEmpty(u.getHost())) {
                return "";
            }
            return u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
        } catch (MalformedURLException e) {
            // Unparseable text and unknown protocols also give an empty string.
            return "";
        }
    }

    /**
     * Fetches the pack JSON; parseSuccess when it names a zip and an index page, else parseFail.
     * The callback runs on the request's worker thread.
     */
    public void parseFileJsonOnLine(String url, final ParseCallback callback) {
        BaseHttp.okhttpRequest(url, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                boolean valid;
                try {
                    JSONObject pack = new JSONObject(data);
                    // optString yields an empty string for a missing key, so a missing key and an
                    // empty value both make the pack invalid.
                    valid = !TextUtils.isEmpty(pack.optString("zip")) && !TextUtils.isEmpty(pack.optString("index"));
                } catch (JSONException e) {
                    // A body that isn't a JSON object ends here; the return keeps parseFail as the
                    // only answer.
                    callback.parseFail("not JSON: " + e.getMessage());
                    return;
                }
                if (valid) {
                    callback.parseSuccess();
                } else {
                    callback.parseFail("pack JSON lacks zip or index");
                }
            }

            @Override
            public void fail(String msg) {
                // The request's failure message is passed through unchanged.
                callback.parseFail(msg);
            }
        });
    }

    public interface ParseCallback {
        void parseSuccess();

        void parseFail(String msg);
    }
}
