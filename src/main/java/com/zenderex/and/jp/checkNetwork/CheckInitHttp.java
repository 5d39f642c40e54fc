/*
 * Probes three endpoints once, at construction, and reports each one's reachability to Adjust. The
 * constructor stores the AdjustUtil and then starts the three checks. Each check goes through
 * baseCheck, which enqueues an asynchronous GET on a client from BaseHttp, so the constructor
 * returns before any answer arrives. Results come back on OkHttp's worker threads in no fixed
 * order, and each check maps to its own enable/disable pair of events.
 */
package com.zenderex.and.jp.checkNetwork;

import com.zenderex.and.jp.adjust.AdjustUtil;
import com.zenderex.and.jp.http.BaseHttp;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CheckInitHttp{
    private final String TAG = CheckInitHttp.class.getSimpleName();

    private String[] checkUrls = new String[]{
            "https://proxyapi.studio.example/",
            "https://proxysdk.studio.example/index.html",
            "http://game-hk.studio.example/index-egret-google.html"};
    private boolean isNetEnable = true;
    private int mRequestTimes = 0;
    private AdjustUtil mAdjustUtil;

    /**
     * mAdjustUtil must be assigned before the checks start, because the callbacks use it as soon
     * as a reply lands.
     */
    public CheckInitHttp(AdjustUtil adjustUtil) {
        //初始化放入adjust网络检测工具类
        mAdjustUtil = adjustUtil;
        checkEgretGoogle();
        checkModoCn();
        checkModoCnIndex();
    }

    private void checkEgretGoogle(){
        baseCheck(checkUrls[2],new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.egretGoogleDisable();
            }
            @Override
            public void onResponse(Call call, Response response) { // 接收服务器返回信息时，回调函数
                // Only a final status of exactly 200 counts as reachable; any other code, such as
                // 404 or 500, reports the endpoint as disabled, just as a connection failure does.
                if(HttpURLConnection.HTTP_OK==response.code()){
                    mAdjustUtil.egretGoogleEnable();
                }else{
                    mAdjustUtil.egretGoogleDisable();
                }
                // Closing the response frees its connection; the body is never read.
                response.close();
            }
        });
    }

    private void checkModoCn(){
        baseCheck("https://api.studio.example/",new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(HttpURLConnection.HTTP_OK==response.code()){
                    mAdjustUtil.modoCnEnable();
                }else{
                    mAdjustUtil.modoCnDisable();
                }
                response.close();
            }
        });
    }

    private void checkModoCnIndex(){
        baseCheck("https://sdk.studio.example/index.html", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mAdjustUtil.modoCnIndexDisable();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(HttpURLConnection.HTTP_OK==response.code()){
                    mAdjustUtil.modoCnIndexEnable();
                }else{
                    mAdjustUtil.modoCnIndexDisable();
                }
                response.close();
            }
        });
    }

    /**
     * Builds a plain GET with no extra headers and enqueues it, so the callback runs on OkHttp's
     * dispatcher threads, not the caller's.
     */
    private void baseCheck(String checkURL, Callback callback){
        Request requestCheck = new Request.Builder().url(checkURL).get().build();
        BaseHttp.getOkHttpClient().newCall(requestCheck).enqueue(callback);
    }

    public interface CheckFinishCallback{
        void isNetEnable(boolean isNetEnable);
    }


    private CheckFinishCallback mCheckFinishCallback;
}
