/*
 * Shared HTTP plumbing over OkHttp: a lazily made client builder, a header helper, and two
 * fire-and-forget request helpers that report through RequestCallback. okhttpRequest (GET) and
 * okhttpRequestPost each start a new thread and run the call synchronously there. They then call
 * success with the body text or fail with a message. Callbacks therefore run on that background
 * thread, never on Android's main thread, so UI work inside them must be posted back.
 */
package com.zenderex.and.jp.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseHttp{
    private static OkHttpClient.Builder httpClient;

    /**
     * The builder and its interceptor are made once under the class lock; every call still builds
     * and returns a fresh OkHttpClient from that builder.
     */
    public static synchronized OkHttpClient getOkHttpClient(){
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder();
            Interceptor commonInter = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    //公共代码可以在这里执行
                    Response response = chain.proceed(request);
                    return response;
                }
            };
            httpClient.addInterceptor(commonInter);// BaseHttp拦截器 这里是具体内容
        }
        return httpClient.build();
    }

    //请求头带上token  添加header
    public static Request addTokent(Request request) {
        // Returns a copy of the request with these four headers set, replacing any earlier values,
        // and with User-Agent removed; the request passed in is left unchanged.
        Request newRequest = request.newBuilder()
                .header("accessToken", "needtoken")
                .header("referer", "needReferer")
                .header("timestamp", "token过期的时间")
                .header("nonce", "生成之后的签名")
                .removeHeader("User-Agent")
                .build();
        return newRequest;
    }

    public static void okhttpRequest(final String url,final RequestCallback callback){
        new Thread(new Runnable() {  //Android不能在主线程中请求网络，所以另起线程或者用到异步的方法
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(url)
                        .build();//创建一个Request
                //new call
                try (Response response = BaseHttp.getOkHttpClient().newCall(request).execute()) {
                    // Any 2xx code counts as success. The try-with-resources closes the response
                    // on every path, so the body has to be read inside this block.
                    if(response.isSuccessful()){
                        //回调的方法执行在子线程。
                        if(callback!=null){
                            callback.success(response.body().string());
                        }
                    }else {
                        if(callback!=null){
                            // A non-2xx reply is reported through Response.toString, which holds
                            // the protocol, code, message and URL, not the body.
                            callback.fail(response.toString());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if(callback!=null){
                        // getMessage may return null, so fail can receive null.
                        callback.fail(e.getMessage());
                    }
                }
            }
        }).start();



    }

    public static void okhttpRequestPost(final String url, final RequestBody postBody , final RequestCallback callback){
        //Android不能在主线程中请求网络，所以另起线程或者用到异步的方法
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).post(postBody)
                        .build();//创建一个Request
                //new call
                try (Response response = BaseHttp.getOkHttpClient().newCall(request).execute()) {
                    if(response.isSuccessful()){
                        //回调的方法执行在子线程。
                        if(callback!=null){
                            callback.success(response.body().string());
                        }
                    }else {
                        if(callback!=null){
                            callback.fail(response.toString());
                        }
                    }
                } catch (Exception e) {
                    // Catches any Exception, not only IOException, so errors such as a malformed
                    // URL in the builder also reach fail.
                    e.printStackTrace();
                    if(callback!=null){
                        callback.fail(e.getMessage());
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 成功或者失败的回调接口，请求完成时回调
     */
    public interface RequestCallback{
        void success(String data);
        void fail(String msg);
    }




}
