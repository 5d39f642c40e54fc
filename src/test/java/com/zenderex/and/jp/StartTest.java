/*
 * Starts the app and follows its first requests: the init POST must name the package and version,
 * a device-activation POST must reuse the init body's deviceId, the engine must load the game's
 * index page, and the last game id must be saved.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorriria.sdk.util.SPUtil;
import com.zenderex.and.stub.AppHost;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;

/** J1, J2: start, loading screen, init request, html mode. */
public class StartTest extends AppTestBase {

    @Test
    public void startPostsInitRequestAndHtmlModeStartsEngine() throws Exception {
        EgretNativeAndroid engine = start();
        String init = awaitRequest("POST https://gm-api.publisher.example/pack/init ");
        // The recorded request line puts the JSON body after the URL, so parsing starts at the
        // first brace.
        JSONObject body = new JSONObject(init.substring(init.indexOf('{')));
        assertEquals("com.zenderex.and.jp", body.getString("packageName"));
        assertEquals("1001003", body.getString("version"));
        assertNotNull(awaitRequest("POST https://official.example/api/device/active {\"deviceId\":\"" + body.getString("deviceId")));
        assertEquals("https://cdn.publisher.example/game/index.html", engine.url);
        assertTrue(AppHost.waitFor(() -> "12".equals(SPUtil.getInstance(app.activity).getString("lastTimeGameId")), 2000));
    }
}
