/*
 * Asks the update server for app version info through Retrofit. Each getUpdate call builds a new
 * Retrofit on a client from BaseHttp, with a Gson converter, creates the UpdateService proxy and
 * enqueues getInfo. The reply is parsed into ModoBaseJson<AppUpdateBean>, and on Android Retrofit
 * hands it to the callback on the main thread.
 */
package com.zenderex.and.jp.init;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.zenderex.and.jp.http.BaseHttp;
import com.zenderex.and.jp.update.AppUpdateBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateHttp {
    public static final String BASE_URL = "https://official.studio.example/";

    public static void getUpdate(String appId, Integer clid, Callback<ModoBaseJson<AppUpdateBean>> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient())
                .build();
        UpdateService updateClient = retrofit.create(UpdateService.class);
        Call<ModoBaseJson<AppUpdateBean>> call = updateClient.getInfo(appId,clid);
        call.enqueue(callback);
    }
}
