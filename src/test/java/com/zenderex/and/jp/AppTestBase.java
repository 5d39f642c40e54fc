/*
 * Every test gets a fresh temporary folder that StandInServer answers from, with one file per host
 * and path, and starts with the static request, GMSDK and Adjust records cleared. Tests write
 * answers with answer(), start the app with launch() or start(), and then drive the game side
 * through J2N calls. They check what the engine was sent (engine().sent) or what reached the
 * server (StandInServer.requests). The wait helpers poll through AppHost.waitFor, so background
 * HTTP and main-looper posts get time to finish.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.global.sdk.GMSDK;
import com.zenderex.and.jp.http.BaseHttp;
import com.zenderex.and.stub.AppHost;
import com.zenderex.and.stub.HostApplication;
import com.zenderex.and.stub.StandInServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionPool;

/**
 * Launches the app as the start command does, with the stand-in server answering from the test's own
 * folder, and plays the game's part through the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public abstract class AppTestBase {
    /**
     * String.format fills the three %s in order: androidBtnBack as a bare boolean, loadMode inside
     * quotes, and cdnList as a raw JSON array.
     */
    protected static final String INIT = "{\"url\":\"https://cdn.publisher.example/game/index.html\",\"data\":{"
            + "\"gameId\":\"12\",\"androidBtnBack\":%s,\"loadMode\":\"%s\",\"agreementUrl\":\"https://official.example/agree\","
            + "\"param\":\"v=1\",\"nativeConfig\":{\"fpsLogTime\":30},\"zipConfig\":{\"cdnList\":%s,\"packZipUrl\":\"/game/pack.json\"}}}";
    /**
     * html load mode with androidBtnBack false, so the app keeps the back key, and a single CDN.
     */
    protected static final String HTML = String.format(INIT, false, "html", "[\"https://cdn.publisher.example\"]");
    /**
     * A success answer: status 1 is the only status BaseJson treats as success.
     */
    protected static final String OK = "{\"status\":1,\"msg\":\"ok\"}";

    /**
     * JUnit creates and deletes the folder around each test, so no answer file carries over into
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected AppHost app;

    @Before
    public void serve() {
        // Must run before launch so that the very first request already reads from this test's
        // folder.
        StandInServer.setFolder(folder.getRoot());
        // These records are static, so without clearing a test would see the previous test's
        // traffic.
        StandInServer.requests.clear();
        GMSDK.reset();
        Adjust.tracked.clear();
    }

    /** MainActivity is never destroyed here (that ends the process), so it leaves the bus by hand. */
    @After
    public void leaveBus() {
        // app is null when a test never launched, and isRegistered covers an activity that is no
        // longer on the bus.
        if (app != null && EventBus.getDefault().isRegistered(app.activity)) {
            EventBus.getDefault().unregister(app.activity);
        }
    }

    protected void answer(String path, String body) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app on this init answer without waiting for the engine. */
    protected AppHost launch(String init) throws IOException {
        // A null init writes no answer file, so the init request finds nothing and fails.
        if (init != null) {
            answer("gm-api.publisher.example/pack/init", init);
        }
        // Kept in the field so that leaveBus can unregister this launch's activity.
        app = AppHost.launch();
        return app;
    }

    /** Starts the app on the html init answer and waits until the engine runs. */
    protected EgretNativeAndroid start() throws IOException {
        launch(HTML);
        // The engine counts as started once it exists and has been given a URL; the wait gives up
        // after 10 s.
        assertTrue("engine started", AppHost.waitFor(() -> engine() != null && engine().url != null, 10000));
        return engine();
    }

    /** The engine of the latest launch (null before it starts). */
    protected static EgretNativeAndroid engine() {
        return AppHost.current().engine();
    }

    /** Sends a J2N call of the game and answers the app's latest N2J message. */
    /** Waits until every pooled connection is idle, i.e. each answer's body was closed. */
    protected static boolean answersClosed() {
        // A connection still in use means some response body was never closed; when all are idle,
        // every answer was released.
        ConnectionPool pool = BaseHttp.getOkHttpClient().connectionPool();
        // The pool belongs to the shared client, so probes or other calls that are still running
        // count too until they end.
        return AppHost.waitFor(() -> pool.connectionCount() == pool.idleConnectionCount(), 3000);
    }

    protected static String j2n(String json) {
        // Reads the last message right after the call, so this suits only events that reply before
        // js returns.
        AppHost.js("J2N", json);
        return lastSent();
    }

    protected static String lastSent() {
        List<String> sent = engine().sent;
        // null when the engine has sent nothing yet.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** Waits for an N2J message that contains the text and answers it (null when none came). */
    protected static String awaitSent(String text) {
        return await(engine().sent, text);
    }

    /** Waits for a server request that contains the text and answers it (null when none came). */
    protected static String awaitRequest(String text) {
        return await(StandInServer.requests, text);
    }

    private static String await(List<String> list, String text) {
        // A one-element array lets the lambda hand the match back out.
        String[] found = new String[1];
        AppHost.waitFor(() -> {
            // Iterates over a copy because other threads may append to the list while this loop
            // polls.
            for (String item : new ArrayList<>(list)) {
                if (item.contains(text)) {
                    found[0] = item;
                    return true;
                }
            }
            return false;
        }, 10000);
        // Still null when waitFor gave up after 10 s.
        return found[0];
    }

    protected static long count(List<String> list, String text) {
        // Counts on a copy for the same reason as await; for example, five fetches of pack.json
        // give 5.
        return new ArrayList<>(list).stream().filter(item -> item.contains(text)).count();
    }

    /** Runs the action with System.exit refused, and answers whether it asked to exit. */
    protected static boolean exits(Runnable action) {
        boolean[] exited = new boolean[1];
        // The SecurityManager turns System.exit into a SecurityException so that the test JVM
        // survives; the empty checkPermission makes sure nothing else is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing is what stops the exit; the flag records that an exit was asked for.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // An exit called anywhere inside the action unwinds to this point, and the exception
            // is swallowed because the flag already holds the result.
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so that later tests and JUnit's own shutdown can exit normally.
            System.setSecurityManager(null);
        }
        return exited[0];
    }
}
