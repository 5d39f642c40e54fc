package com.lorriria.driverlibrary.postLog;

import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.sdk.contents.ModoContents;
import com.zenderex.and.jp.http.BaseHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an error log (e.g. a JS error) with the stored account and role data to the Modo server.
 */
public class PostLogUtil {
    private static final String TAG = "PostLogUtil";

    public static void postLog(String sdkVer, String openId, String accountId, String roleId, String channelId,
                               String gameId, String time, String flag, String deviceId, String platform,
                               String errorMsg) {
        JSONObject object = new JSONObject();
        try {
            object.put("sdkVer", sdkVer);
            object.put("openId", openId);
            object.put("accountId", accountId);
            object.put("roleId", roleId);
            object.put("channelId", channelId);
            object.put("gameId", gameId);
            object.put("time", time);
            object.put("flag", flag);
            object.put("deviceId", deviceId);
            object.put("platform", platform);
            object.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.okhttpRequestPost(ModoContents.BASE_URL + "api/log/post",
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString()),
                new BaseHttp.RequestCallback() {
                    @Override
                    public void success(String data) {
                        LogUtil.i(TAG, "log posted: " + data);
                    }

                    @Override
                    public void fail(String msg) {
                        LogUtil.e(TAG, "log post failed: " + msg);
                    }
                });
    }
}
