/*
 * Tests how the app obtains its game page. In zip mode it fetches pack.json from each CDN in turn,
 * unpacks the zip it names and starts on the unpacked index page, retrying and finally falling
 * back to the plain html URL. It also covers init failure and the progress bar driven by the game.
 * Answers are files in the test folder, and the request counts from StandInServer show how many
 * tries each step made.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.zenderex.and.stub.AppHost;
import com.zenderex.and.stub.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** J3 zip mode and its retries, J4 init failure, J5 progress from the game. */
public class LoadingTest extends AppTestBase {
    /**
     * The pack.json file for the first CDN: INIT's packZipUrl appended to the CDN host.
     */
    private static final String PACK = "cdn.publisher.example/game/pack.json";
    /**
     * The url from INIT, which the engine gets in both modes.
     */
    private static final String HTML_URL = "https://cdn.publisher.example/game/index.html";

    private String zipInit(String cdnList) {
        // zip load mode with androidBtnBack false and the given CDN list.
        return String.format(INIT, false, "zip", cdnList);
    }

    private String label() {
        return ((TextView) app.activity.findViewById(R.id.progress_tv)).getText().toString();
    }

    private void waitForEngine() {
        // 20 s, twice start()'s wait, because retries and unpacking take longer.
        assertTrue("engine started", AppHost.waitFor(() -> engine() != null && engine().url != null, 20000));
    }

    @Test
    public void zipModeUnpacksThePackAndStartsOnItsIndexPage() throws Exception {
        // The zip path is relative to the CDN root; the index path is relative to the unpack
        // folder.
        answer(PACK, "{\"zip\":\"game/game.zip\",\"index\":\"game/index.html\"}");
        File zip = new File(folder.getRoot(), "cdn.publisher.example/game/game.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name matches the index path, so unpacking creates that file.
            out.putNextEntry(new ZipEntry("game/index.html"));
            out.write("<html></html>".getBytes());
        }
        launch(zipInit("[\"https://cdn.publisher.example\"]"));
        waitForEngine();
        // The engine gets the html URL with INIT's param as its query, while the files come from
        // preloadPath.
        assertEquals(HTML_URL + "?v=1", engine().url);
        assertEquals(PreloadUtil.preloadPath, engine().config.preloadPath);
        assertTrue(new File(PreloadUtil.preloadPath, "game/index.html").isFile());
        assertEquals("Unpacking resources 100%", label());
    }

    @Test
    public void brokenPackJsonRetriesThenMovesAlongTheCdnListThenFallsBackToHtml() throws Exception {
        // A pack.json that cannot be parsed.
        answer(PACK, "not json");
        launch(zipInit("[\"https://cdn.publisher.example\",\"https://test-pack.example\"]"));
        waitForEngine();
        assertEquals(HTML_URL, engine().url);
        // The first CDN is tried five times and the second once before the app falls back to
        // HTML_URL, which then has no query.
        assertEquals(5, count(StandInServer.requests, "https://cdn.publisher.example/game/pack.json"));
        assertEquals(1, count(StandInServer.requests, "https://test-pack.example/game/pack.json"));
        // Each failed answer's body was closed.
        assertTrue(answersClosed());
    }

    @Test
    public void missingZipRetriesFiveTimesThenFallsBackToHtml() throws Exception {
        answer(PACK, "{\"zip\":\"game/game.zip\",\"index\":\"game/index.html\"}");
        // pack.json names a zip that has no file, so every fetch of it fails.
        launch(zipInit("[\"https://cdn.publisher.example\"]"));
        waitForEngine();
        assertEquals(HTML_URL, engine().url);
        // Five GETs of the zip, then the fallback to html.
        assertEquals(5, count(StandInServer.requests, "GET https://cdn.publisher.example/game/game.zip"));
    }

    @Test
    public void initFailureRequestsFourTimesThenShowsTheDialog() throws Exception {
        // No init answer is written, so every init request fails.
        launch(null);
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        // Leaves time for any request still due after the dialog, so the count below is final.
        AppHost.idle(500);
        // Exactly four init requests are made before the dialog appears.
        assertEquals(4, count(StandInServer.requests, "https://gm-api.publisher.example/pack/init"));
        assertEquals(app.activity.getString(R.string.init_fail),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(answersClosed());
    }

    @Test
    public void gameProgressMovesTheBarAndReadyAnswersTheVersions() throws Exception {
        start();
        ProgressBar bar = app.activity.findViewById(R.id.progress_pb);
        // doJsReady answers with the app version fields and the function list, and fills the bar
        // to 100.
        String ready = j2n("{\"event\":\"doJsReady\"}");
        assertTrue(ready, ready.contains("\"appVersion\":\"1.1.3\"") && ready.contains("\"appVersionNum\":1001003")
                && ready.contains("\"appVersionCode\":13") && ready.contains("\"functionParameters\":[\"share\""));
        assertEquals(100, bar.getProgress());
        j2n("{\"event\":\"runProgress\",\"data\":{\"total\":10,\"cur\":3,\"proText\":\"p\",\"tipText\":\"t\"}}");
        // Consistent with 50 + 50 × cur / total: 50 + 50 × 3 / 10 = 65.
        assertEquals(65, bar.getProgress());
        assertEquals("Loading resources 65%", label());
        j2n("{\"event\":\"runProgress\",\"data\":{\"total\":0,\"cur\":0,\"proText\":\"p\",\"tipText\":\"t\"}}");
        // With total 0 the bar shows 50, the lower end of that range, and no division error
        // occurs.
        assertEquals(50, bar.getProgress());
        j2n("{\"event\":\"closeLoading\"}");
        // Idled because the loading view is hidden in a main-looper post.
        AppHost.idle(100);
        assertEquals(View.GONE, app.activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals("Loading finished 100%", label());
    }
}
