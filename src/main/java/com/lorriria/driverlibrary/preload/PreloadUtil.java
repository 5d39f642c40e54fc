/*
 * Runs zip mode in one sequence inside the pack request's success callback: it checks the pack
 * JSON, downloads the zip to a cache file, unpacks it into preloadPath, and then answers
 * PreloadCallback with the outcome. The download and the unpack each report changing percentages
 * through their own callback. The constructor writes the static preloadPath, so an instance must
 * exist before that path is read.
 */
package com.lorriria.driverlibrary.preload;

import android.content.Context;
import android.text.TextUtils;

import com.zenderex.and.jp.http.BaseHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Zip mode: fetches the pack JSON, downloads the game zip it names and unpacks it under
 * preloadPath. The pack JSON has the form {"zip":"game.zip","index":"index.html"}: "zip" is the
 * zip's path relative to the CDN base, "index" the game's start page inside it. All work runs on
 * a worker thread, and so do the callbacks.
 */
public class PreloadUtil {
    /** The folder the game is unpacked into (handed to the engine as config.preloadPath). */
    public static String preloadPath;
    /**
     * Every instance and every download uses the same cache path.
     */
    private final File mZipFile;

    public PreloadUtil(Context context) {
        preloadPath = new File(context.getFilesDir(), "preload").getAbsolutePath();
        mZipFile = new File(context.getCacheDir(), "preload.zip");
    }

    /**
     * @param zipUrl   URL of the pack JSON
     * @param baseHost CDN base the zip path is relative to
     * @param preloadCallback answered exactly once: (true, message, index page) or (false, reason, null)
     */
    public void preloadGame(String zipUrl, final String baseHost, final DownLoadCallback downLoadCallback,
                            final UpZipCallback upZipCallback, final PreloadCallback preloadCallback) {
        // When the pack fetch fails, the download and the unpack are skipped entirely.
        BaseHttp.okhttpRequest(zipUrl, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                String index;
                try {
                    JSONObject pack = new JSONObject(data);
                    // optString yields an empty string for a missing key, so a missing key and an
                    // empty value both fail the check.
                    String zip = pack.optString("zip");
                    index = pack.optString("index");
                    if (TextUtils.isEmpty(zip) || TextUtils.isEmpty(index)) {
                        throw new IOException("pack JSON lacks zip or index");
                    }
                    // The zip path is joined to the base with a slash, so base B and game.zip give
                    // B/game.zip; unzip then reads the file that download has just written.
                    download(baseHost + "/" + zip, downLoadCallback);
                    unzip(upZipCallback);
                } catch (Exception e) {
                    // Parse, HTTP and IO errors from any step all end here.
                    preloadCallback.downloadFinish(false, "preload failed: " + e.getMessage(), null);
                    return;
                }
                preloadCallback.downloadFinish(true, "preload finished, index: " + index, index);
            }

            @Override
            public void fail(String msg) {
                preloadCallback.downloadFinish(false, "pack JSON request failed: " + msg, null);
            }
        });
    }

    /**
     * execute() is synchronous, so this must run off the UI thread, as it does inside the request
     * callback.
     */
    private void download(String url, DownLoadCallback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = BaseHttp.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("zip download: " + response);
            }
            ResponseBody body = response.body();
            // contentLength() is -1 when the length is unknown.
            long total = body.contentLength();
            long done = 0;
            // Starting at -1 makes the first percentage get reported, even when it is 0.
            int last = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mZipFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    // Long arithmetic keeps done * 100 from overflowing; for example, 3,000,000 of
                    // 12,000,000 bytes gives 25.
                    done += n;
                    // Without a known length the percentage stays 0 until the end.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        callback.progress(percent);
                    }
                }
            }
            // Sends a final 100 when the loop ended below it, as with an unknown length, where
            // every step read 0.
            if (last != 100) {
                callback.progress(100);
            }
        }
    }

    /**
     * Progress counts entries, not bytes: entry 3 of 8 gives 37 by integer division.
     */
    private void unzip(UpZipCallback callback) throws IOException {
        File dir = new File(preloadPath);
        dir.mkdirs();
        try (ZipFile zipFile = new ZipFile(mZipFile)) {
            int total = zipFile.size();
            int done = 0;
            int last = -1;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                // Directory entries count too, matching zipFile.size(), so the last entry gives
                // 100; an empty zip never divides by zero because the loop doesn't run.
                done++;
                int percent = done * 100 / total;
                if (percent != last) {
                    last = percent;
                    callback.progress(percent);
                }
            }
        }
        // Reached only after every entry is written; an exception leaves the zip in the cache.
        mZipFile.delete();
    }

    public interface DownLoadCallback {
        void progress(int progress);
    }

    public interface UpZipCallback {
        void progress(int progress);
    }

    public interface PreloadCallback {
        void downloadFinish(boolean isSuccess, String msg, String indexHtml);
    }
}
