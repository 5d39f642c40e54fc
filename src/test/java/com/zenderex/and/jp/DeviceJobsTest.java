/*
 * Tests the app's device-level paths end to end: restarting through RestartAppTool and
 * killSelfService, exiting, the back key, the crash handler's reschedule, the start-up probes,
 * purchase verification and other EventBus messages, the update request, lifecycle forwarding, and
 * network and back pushes to the game. Most tests call start(), trigger the behaviour from the
 * game side (J2N) or from the bus, and then read Robolectric's shadows: started services and
 * activities, killed pids, alarms and toasts. exits() from the base class catches System.exit, so
 * tests that end the app still return.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;

import com.adjust.sdk.Adjust;
import com.global.sdk.GMSDK;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.util.Purchase;
import com.zenderex.and.jp.adjust.AdjustUtil;
import com.zenderex.and.jp.checkNetwork.CheckInitHttp;
import com.zenderex.and.jp.crash.CrashHandler;
import com.zenderex.and.jp.http.BaseHttp;
import com.zenderex.and.jp.init.UpdateHttp;
import com.zenderex.and.jp.update.AppUpdateBean;
import com.zenderex.and.stub.AppHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

/** J26, J29..J36: restart and exit, back key, crash, probes, purchase, EventBus, update, lifecycle, pushes. */
public class DeviceJobsTest extends AppTestBase {
    /**
     * The Robolectric application, whose shadow records every started service and activity.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    /** Runs the action, asserts MainActivity finished, killSelfService started and the process killed; answers the service intent. */
    private Intent restarts(Runnable action) {
        // Drains services started earlier, so the next one read is the one this action starts.
        while (shadowOf(ctx).getNextStartedService() != null) { }
        action.run();
        // Checks that the activity was finished before the process was killed.
        assertTrue(app.activity.isFinishing());
        Intent service = shadowOf(ctx).getNextStartedService();
        assertEquals(killSelfService.class.getName(), service.getComponent().getClassName());
        // ShadowProcess only records killProcess, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        return service;
    }

    private boolean back() {
        // Answers true when this single DOWN press led to System.exit.
        return exits(() -> app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private JSONObject pushed() throws Exception {
        // The push to the game is the latest N2J message: a modoOnEvent whose data carries the
        // actual event.
        JSONObject bean = new JSONObject(lastSent());
        assertEquals("modoOnEvent", bean.getString("event"));
        return bean.getJSONObject("data");
    }

    @Test
    public void reloadGameRestartsTheAppThroughKillSelfService() throws Exception {
        start();
        Intent service = restarts(() -> j2n("{\"event\":\"reloadGame\"}"));
        assertEquals(ctx.getPackageName(), service.getStringExtra("PackageName"));
        // reloadGame asks for a delay of 50 ms.
        assertEquals(50L, service.getLongExtra("Delayed", 0));
        // Drains earlier activity starts, so the next one read is the relaunch.
        while (shadowOf(ctx).getNextStartedActivity() != null) { }
        // Runs the service with the exact intent RestartAppTool built, because Robolectric does
        // not run started services by itself.
        ServiceController<killSelfService> killer = Robolectric.buildService(killSelfService.class, service).create().startCommand(0, 1);
        // Lets the main looper pass the service's 50 ms postDelayed.
        AppHost.idle(100);
        Intent launch = shadowOf(ctx).getNextStartedActivity();
        // The package's launch intent resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(shadowOf(killer.get()).isStoppedBySelf());
    }

    @Test
    public void exitGameEndsTheApp() throws Exception {
        start();
        assertTrue(exits(() -> AppHost.js("J2N", "{\"event\":\"exitGame\"}")));
        // Besides exiting, the app tells the engine with an exitGame call.
        assertTrue(engine().calls.contains("exitGame"));
    }

    @Test
    public void backKeyGoesToTheGameWhenInitHandsItOver() throws Exception {
        // androidBtnBack true hands the back key over to the game.
        launch(String.format(INIT, true, "html", "[\"https://cdn.publisher.example\"]"));
        assertTrue(AppHost.waitFor(() -> engine() != null && engine().url != null, 10000));
        // The press does not exit; it reaches the game as a btnBack push with status "1".
        assertFalse(back());
        JSONObject data = pushed();
        assertEquals("1", data.getString("status"));
        assertEquals("btnBack", data.getString("event"));
    }

    @Test
    public void backKeyToastsThenASecondPressWithin2sExits() throws Exception {
        start();
        // The first press only shows the tips_exit toast.
        assertFalse(back());
        assertEquals(ctx.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        // 500 ms later is inside the 2 s window, so this press exits.
        AppHost.idle(500);
        assertTrue(back());
    }

    @Test
    public void backKeyAfter2sOnlyToastsAgain() throws Exception {
        start();
        assertFalse(back());
        // 2100 ms is past the 2 s window, so this press counts as a first press again and shows a
        // second toast.
        AppHost.idle(2100);
        assertFalse(back());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void crashSchedulesMainActivityAndKillsTheProcess() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // MyApplication.onCreate installed CrashHandler as the default handler.
        assertTrue(handler instanceof CrashHandler);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Taken before the crash so the alarm can be checked against now plus 1000 ms.
        long now = System.currentTimeMillis();
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        // Waits up to 5 s for the handler to kill the process.
        assertTrue(AppHost.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The trigger must fall within 500 ms of now + 1000; with now at 10 000 it must be above
        // 10 500 and below 11 500.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 1000) < 500);
    }

    @Test
    public void probesReportEachAddressToAdjust() throws Exception {
        // The start-up probes may have reported before the base class cleared Adjust.tracked:
        // wait until none is still running.
        assertTrue(AppHost.waitFor(() -> BaseHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0, 10000));
        // One probed address gets a page to answer with.
        answer("api.studio.example/index.html", "ok");
        // Cleared again after the wait, in case a late start-up probe added an event.
        Adjust.tracked.clear();
        new CheckInitHttp(new AdjustUtil());
        // Once three events have arrived, the 300 ms idle lets any late ones land before the
        // tokens are compared.
        assertTrue(AppHost.waitFor(() -> Adjust.tracked.size() >= 3, 10000));
        AppHost.idle(300);
        Set<String> tokens = new HashSet<>();
        Adjust.tracked.forEach(event -> tokens.add(event.token));
        // The set removes duplicates, so the check is that exactly these three tokens, and no
        // others, were tracked.
        assertEquals(new HashSet<>(Arrays.asList("w7yf3q", "u02i1o", "i03xdb")), tokens);
    }

    /**
     * Records the what of every Message posted on the default EventBus, so that the app's answers
     * on the bus can be checked.
     */
    public static class Bus {
        /**
         * Synchronized because the list is filled on whatever thread posts the message while the
         * test polls it.
         */
        final List<Integer> got = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(Message msg) {
            got.add(msg.what);
        }
    }

    @Test
    public void googlePurchaseIsVerifiedAndAnsweredOnTheBus() throws Exception {
        start();
        Bus bus = new Bus();
        EventBus.getDefault().register(bus);
        try {
            // Two rounds with the same order id: server status 1 first, then status 0.
            for (int status = 1; status >= 0; status--) {
                // Rewritten each round so that the second verify call reads the status-0 answer.
                answer("official.example/api/pay/google/verify", "{\"status\":" + status + ",\"data\":{\"orderId\":\"o9\"}}");
                Message msg = Message.obtain();
                // what 3 carries a Purchase for the app to verify.
                msg.what = 3;
                // The developerPayload o9 matches the orderId in the server's answer.
                msg.obj = new Purchase("{\"developerPayload\":\"o9\"}", "sig");
                EventBus.getDefault().post(msg);
                // A verified purchase comes back on the bus as what 9, a rejected one as what 16.
                int expected = status == 1 ? 9 : 16;
                assertTrue(AppHost.waitFor(() -> bus.got.contains(expected), 10000));
            }
            // A request log line is the method and URL followed by the body, which holds the order
            // id and the signature.
            String request = awaitRequest("POST https://official.example/api/pay/google/verify ");
            assertTrue(request.contains("\"orderId\":\"o9\"") && request.contains("\"signature\":\"sig\""));
        } finally {
            // Unregistered in finally so that a failed assertion does not leave the recorder on
            // the shared bus.
            EventBus.getDefault().unregister(bus);
        }
    }

    @Test
    public void busMessage6RestartsAnd4Exits() throws Exception {
        start();
        Message restart = Message.obtain();
        restart.what = 6;
        // what 6 restarts through the same service path as reloadGame.
        restarts(() -> EventBus.getDefault().post(restart));
        Message end = Message.obtain();
        end.what = 4;
        // what 4 ends the app through System.exit.
        assertTrue(exits(() -> EventBus.getDefault().post(end)));
    }

    @Test
    public void updateInfoAnswersTheServersBean() throws Exception {
        // Only version is given, so every other AppUpdateBean field stays null.
        answer("official.studio.example/android/apk/info", "{\"status\":1,\"msg\":\"ok\",\"data\":{\"version\":\"1.2.0\"}}");
        AtomicReference<ModoBaseJson<AppUpdateBean>> got = new AtomicReference<>();
        // The two arguments end up as the appId and clid query parameters of a POST, as the
        // awaited request shows.
        UpdateHttp.getUpdate("app1", 7, new retrofit2.Callback<ModoBaseJson<AppUpdateBean>>() {
            public void onResponse(retrofit2.Call<ModoBaseJson<AppUpdateBean>> c, retrofit2.Response<ModoBaseJson<AppUpdateBean>> r) {
                got.set(r.body());
            }

            public void onFailure(retrofit2.Call<ModoBaseJson<AppUpdateBean>> c, Throwable t) {
            }
        });
        // Polled because retrofit answers asynchronously.
        assertTrue(AppHost.waitFor(() -> got.get() != null, 10000));
        assertNotNull(awaitRequest("POST https://official.studio.example/android/apk/info?appId=app1&clid=7"));
        assertEquals("1.2.0", got.get().getData().version);
    }

    @Test
    public void lifecycleAndActivityResultsReachEngineAndGmSdk() throws Exception {
        start();
        // Pauses and then resumes the activity through its Robolectric controller.
        app.controller.pause().resume();
        assertTrue(engine().calls.containsAll(Arrays.asList("pause", "resume")));
        // GMSDK logs onResume together with the activity's simple name.
        assertTrue(GMSDK.calls.contains("onPause") && GMSDK.calls.contains("onResume MainActivity"));
        // requestCode 5, resultCode -1 (RESULT_OK) and null data are passed through to GMSDK
        // unchanged.
        app.activity.onActivityResult(5, -1, null);
        assertTrue(GMSDK.calls.contains("onActivityResult 5 -1 null"));
    }

    @Test
    public void netAndBackEventsArePushedToTheGame() throws Exception {
        start();
        // mJConnectN is private, so reflection fetches the activity's JConnectN to call its
        // callbacks directly.
        Field field = MainActivity.class.getDeclaredField("mJConnectN");
        field.setAccessible(true);
        JConnectN connect = (JConnectN) field.get(app.activity);
        // A wifi connection arrives as a netChanged push with isConnected and networkType.
        connect.onNetEventCallback(true, "wifi");
        JSONObject data = pushed();
        assertEquals("netChanged", data.getString("event"));
        assertTrue(data.getBoolean("isConnected"));
        assertEquals("wifi", data.getString("networkType"));
        // The back callback pushes btnBack with no exit check.
        connect.onBackEventCallback();
        assertEquals("btnBack", pushed().getString("event"));
    }
}
