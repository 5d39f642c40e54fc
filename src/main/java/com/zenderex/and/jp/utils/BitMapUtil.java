/*
 * Each returnBitMap call starts a new thread that fetches the URL with BaseHttp's shared OkHttp
 * client and decodes the body. It then posts exactly one success or fail callback to the main
 * looper. The latest decoded bitmap is kept so that recycleBitmap can release it.
 */
package com.zenderex.and.jp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zenderex.and.jp.http.BaseHttp;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an image off the UI thread and answers once, on the UI thread.
 */
public class BitMapUtil {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only inside the main-thread success post.
     */
    private Bitmap mBitmap;

    public interface BitmapCallBack {
        void success(Bitmap bitmap);

        void fail(String err);
    }

    public void returnBitMap(String url, BitmapCallBack callBack) {
        new Thread(() -> {
            String err;
            // try-with-resources closes the response, and so returns its connection to the pool,
            // on every path, the early return included.
            try (Response response = BaseHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx answer and a body that BitmapFactory cannot decode (it answers null)
                // both fall through to the fail branch.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) {
                    mainHandler.post(() -> {
                        mBitmap = bitmap;
                        callBack.success(bitmap);
                    });
                    return;
                }
                err = "not an image: " + response;
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                err = String.valueOf(e.getMessage());
            }
            // Copied into an effectively final local because the lambda cannot capture err, which
            // is assigned in two branches.
            String reason = err;
            mainHandler.post(() -> callBack.fail(reason));
        }).start();
    }

    public void recycleBitmap() {
        // Guarded so that a second call, or a call before any success, does nothing.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
