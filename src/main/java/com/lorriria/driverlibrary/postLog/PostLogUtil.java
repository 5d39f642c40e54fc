/*
 * Packs eleven strings from the caller into a map under fixed keys and hands the map to
 * ModoUtil.post for the api/log/post path. It keeps no state: every value, including time and
 * flag, comes from the caller.
 */
package com.lorriria.driverlibrary.postLog;

import com.lorriria.sdk.contents.ModoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends an error log (e.g. a JS error) with the stored account and role data to the Modo server.
 */
public class PostLogUtil {
    public static void postLog(String sdkVer, String openId, String accountId, String roleId, String channelId,
                               String gameId, String time, String flag, String deviceId, String platform,
                               String errorMsg) {
        // LinkedHashMap keeps insertion order, so anything iterating the body sees the fields in
        // the order they are written here.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sdkVer", sdkVer);
        body.put("openId", openId);
        body.put("accountId", accountId);
        body.put("roleId", roleId);
        body.put("channelId", channelId);
        body.put("gameId", gameId);
        body.put("time", time);
        body.put("flag", flag);
        body.put("deviceId", deviceId);
        body.put("platform", platform);
        body.put("errorMsg", errorMsg);
        ModoUtil.post("api/log/post", body);
    }
}
