/*
 * Sends single game events through J2N and checks what they visibly do: a cached language applied
 * on the next start, a page opened for openUrl, toasts, error dialogs and console lines, and the
 * err reply for an unknown event. Every test starts the app in html mode first.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.sdk.util.SPUtil;
import com.zenderex.and.stub.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** J15 language, J22 openUrl, J24 showLoadingMsg, J25 engine and JS errors, J27 unknown events. */
public class GameEventsTest extends AppTestBase {

    @Test
    public void languageIsCachedAndAppliedOnTheNextStart() throws Exception {
        start();
        // status "1" means the language was accepted and cached.
        assertTrue(j2n("{\"event\":\"modoSetLang\",\"data\":{\"language\":\"ja\"}}").contains("\"status\":\"1\""));
        // A second start within the same test reads the cached language.
        start();
        // The init request now carries the language path; JSON escapes its slashes as \/.
        assertNotNull(awaitRequest("\"userLanguage\":\"\\/userLanguage\\/ja\""));
        assertEquals("ja", app.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // doJsReady reports the cached language as userLang.
        assertTrue(j2n("{\"event\":\"doJsReady\"}").contains("\"userLang\":\"ja\""));
        // Empty data clears the cache to an empty string.
        j2n("{\"event\":\"modoSetLang\",\"data\":\"\"}");
        assertEquals("", SPUtil.getInstance(app.activity).getString("LANGUAGE_CACHE"));
        // LanguageUtil changed the JVM default locale, so it is reset for the tests that run after
        // this one.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void openUrlOpensThePageWithItsQuery() throws Exception {
        start();
        j2n("{\"event\":\"openUrl\",\"data\":{\"url\":\"https://h.example/p?a=1&b=2\"}}");
        // openUrl opens ModoGameWebviewActivity with the full URL, query included.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModoGameWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h.example/p?a=1&b=2", intent.getStringExtra("url"));
    }

    @Test
    public void showLoadingMsgToastsTheMessage() throws Exception {
        start();
        // The toast shows msg only; the title is not part of it.
        j2n("{\"event\":\"showLoadingMsg\",\"data\":{\"title\":\"t\",\"msg\":\"Hold on\"}}");
        assertEquals("Hold on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void engineAndJsErrorsAreShownEchoedAndPosted() throws Exception {
        start();
        // The stored role id 77 is sent along with the error post.
        SPUtil.getInstance(app.activity).putString("mRoleId", "77");
        // tagModule writes a console line that the JS error line then follows.
        j2n("{\"event\":\"tagModule\",\"data\":{\"moduleName\":\"bag\"}}");
        // @onJSError is echoed to the game as onJSError and also posted to the log API.
        AppHost.js("@onJSError", "boom");
        assertEquals("{\"event\":\"onJSError\",\"data\":{\"msg\":\"boom\"}}", lastSent());
        String log = awaitRequest("POST https://official.example/api/log/post");
        assertTrue(log, log.contains("\"roleId\":\"77\"") && log.contains("\"errorMsg\":\"boom\""));
        // The expected text puts the tagModule line and the onJsError line directly next to each
        // other.
        assertTrue(ConsoleLogUtil.getLines().toString().contains("tagModule:{\"moduleName\":\"bag\"}onJsError:boom"));
        // @onError opens the load_error dialog.
        AppHost.js("@onError", "{\"error\":\"load\"}");
        assertEquals(app.activity.getString(R.string.load_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // LOG messages are written as level:text.
        AppHost.js("LOG", "{\"logLvl\":\"warn\",\"text\":\"hello\"}");
        // Engine states are logged as @onState,message: followed by the state.
        AppHost.js("@onState", "running");
        String lines = ConsoleLogUtil.getLines().toString();
        assertTrue(lines.contains("warn:hello") && lines.contains("@onState,message:running"));
    }

    @Test
    public void unknownEventComesBackWithErr() throws Exception {
        start();
        // The reply keeps the event name and adds an err text that names the missing method.
        String reply = j2n("{\"event\":\"nope\",\"data\":{}}");
        assertTrue(reply, reply.startsWith("{\"event\":\"nope\"") && reply.contains("\"err\":\"调用方法不存在，方法名：nope\""));
    }
}
