/*
 * Retrofit contract for the update lookup: a POST whose appId and clid travel as query parameters
 * with no body, and a null value leaves its parameter out.
 */
package com.zenderex.and.jp.init;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.zenderex.and.jp.update.AppUpdateBean;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateService {
    @POST("/android/apk/info")
    Call<ModoBaseJson<AppUpdateBean>> getInfo(@Query("appId")String appId, @Query("clid")Integer clid);
}
