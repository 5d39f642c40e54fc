/*
 * Sends the Modo anonymous sign-in request. getInstance hands out one shared object. anonymous
 * builds a Retrofit client on BASE_URL with BaseHttp's OkHttp client and a Gson converter, then
 * enqueues the call. The answer reaches the caller's Callback as a ModoBaseJson holding a
 * ModoUserinfo.
 */
package com.lorriria.sdk.http;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.zenderex.and.jp.http.BaseHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Modo account requests. On Android the Retrofit callback runs on the main thread.
 */
public class ModoLoginHttp {
    private static ModoLoginHttp instance;

    public static synchronized ModoLoginHttp getInstance() {
        if (instance == null) {
            instance = new ModoLoginHttp();
        }
        return instance;
    }

    /**
     * Signs in without an account (a guest account bound to the app id).
     */
    public void anonymous(Context context, String appId, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        // A new Retrofit is built on every call; only the OkHttp client comes from BaseHttp.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ModoContents.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient())
                .build();
        retrofit.create(LoginService.class).anonymous(appId).enqueue(callback);
    }

    interface LoginService {
        @POST("api/user/anonymous")
        Call<ModoBaseJson<ModoUserinfo>> anonymous(@Query("appId") String appId);
    }
}
