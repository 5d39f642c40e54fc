/*
 * Tests the J2N events that go through the SDK layers, with GMSDK and StandInServer recording what
 * reached them. call() sends one event and reads the first message sent after it, which must carry
 * the same event name, so a reply that arrives later from another thread is still matched.
 * screen() and find() drive the SDK screens that some events open: ModoMainActivity,
 * PolicyActivity, ScoreActivity and ModoAuthActivity. go() also makes the game's init call for the
 * tests that use it.
 */
package com.zenderex.and.jp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.global.sdk.GMSDK;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.util.SPUtil;
import com.zenderex.and.stub.AppHost;
import com.zenderex.and.stub.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** J6-J14, J16-J21, J23, J28 and their rules: game calls answered through the SDK layers. */
public class SdkJobsTest extends AppTestBase {

    /** Sends a J2N call and answers the data of the reply it brings (null when none comes in 5 s). */
    private static JSONObject call(String event, String data) throws Exception {
        // Counted before sending, so the reply is the first message past this index and never an
        // older one.
        int n = engine().sent.size();
        AppHost.js("J2N", "{\"event\":\"" + event + "\",\"data\":" + data + "}");
        return next(n, event);
    }

    private static JSONObject next(int n, String event) throws Exception {
        List<String> sent = engine().sent;
        // Waits up to 5 s; the result is ignored because the size is checked again below.
        AppHost.waitFor(() -> sent.size() > n, 5000);
        // Nothing new in time, so the caller gets null; for example, setClipboardData with no
        // content.
        if (sent.size() == n) {
            return null;
        }
        // Takes the first new message, not the last, so a second message sent meanwhile is not
        // picked up.
        JSONObject reply = new JSONObject(sent.get(n));
        assertEquals(event, reply.getString("event"));
        return reply.getJSONObject("data");
    }

    private static String st(String event, String data) throws Exception {
        // A missing reply makes call() answer null, and the NullPointerException here fails the
        // test.
        return call(event, data).getString("status");
    }

    private void go() throws Exception {
        start();
        // Adds the game's init call; account binding, oneShare text and playVideo run on top of
        // it.
        call("init", "null");
    }

    /** The next started activity, checked to be cls, set up as a screen. */
    private static Activity screen(Class<? extends Activity> cls) {
        // Starting an activity only records the intent, so it is built here in Robolectric from
        // that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's views exist.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen's control (or field) with exactly this text or hint. */
    private static TextView find(Activity screen, String text) {
        // Looks only at direct children of the layout root, so a nested control is never found.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                    || text.equals(String.valueOf(((TextView) v).getHint())))) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String sp(String key) {
        // The app's SPUtil store, where the SDK keeps role, account and agreement data.
        return SPUtil.getInstance(RuntimeEnvironment.getApplication()).getString(key);
    }

    @Test
    public void initAnswersUrlAndSuccess() throws Exception {
        start();
        JSONObject data = call("init", "null");
        assertEquals("https://cdn.publisher.example/game/index.html", data.getString("url"));
        assertEquals("success", data.getString("status"));
    }

    @Test
    public void signInAnswersTokenAndSwitchAccountAnswersOnLogout() throws Exception {
        start();
        JSONObject login = call("loginAccessToken", "null");
        assertEquals("1", login.getString("status"));
        // A sign-in answers status "1" and a token starting with gm-.
        assertTrue(login.getString("accessToken").startsWith("gm-"));
        int n = engine().sent.size();
        // A second sign-in, this time without data.
        AppHost.js("J2N", "{\"event\":\"loginAccessToken\"}");
        AppHost.idle(100);
        assertEquals(n, engine().sent.size());
        AppHost.idle(200);
        // No reply after 100 ms, but one after another 200 ms: the answer comes 100 to 300 ms
        // after the call.
        assertEquals(n + 1, engine().sent.size());
        JSONObject logout = call("logout", "null");
        assertEquals("1", logout.getString("status"));
        // logout goes through GMSDK switchAccount and answers with a token different from the
        // first.
        assertTrue(GMSDK.calls.contains("switchAccount"));
        assertTrue(!logout.getString("accessToken").equals(login.getString("accessToken")));
    }

    @Test
    public void signInResultsSetLabelOrShowFailDialog() throws Exception {
        start();
        AppHost.js("J2N", "{\"event\":\"loginAccessTokenSuccess\",\"data\":{}}");
        TextView label = app.activity.findViewById(R.id.progress_tv);
        // A successful sign-in rewrites the progress label so that it starts with cp_login.
        assertTrue(label.getText().toString().startsWith(app.activity.getString(R.string.cp_login)));
        AppHost.js("J2N", "{\"event\":\"loginAccessTokenFail\",\"data\":\"x\"}");
        // The fail dialog comes from a main-looper post, hence the idle.
        AppHost.idle(100);
        assertEquals(app.activity.getString(R.string.google_login_fail),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void payAnswersUnpaidThenPaid() throws Exception {
        start();
        // GMSDK is unpaid by default, so pay answers "0"; after setPaid(true) it answers "1".
        assertEquals("0", st("pay", "{\"productId\":\"p1\"}"));
        GMSDK.setPaid(true);
        assertEquals("1", st("pay", "{\"productId\":\"p1\"}"));
        // GMSDK's latest call names the product being paid for.
        assertTrue(GMSDK.calls.get(GMSDK.calls.size() - 1).contains("p1"));
    }

    @Test
    public void accountBindQueryAndBind() throws Exception {
        go();
        // The account is not bound until bindAccount runs; after that the query answers "1".
        assertEquals("0", st("queryAccountBound", "null"));
        assertEquals("1", st("bindAccount", "null"));
        assertEquals("1", st("queryAccountBound", "null"));
    }

    @Test
    public void modoBindAnswersOnCloseAndQueryBoundAsksServer() throws Exception {
        start();
        // The server reports the account as not bound.
        answer("official.example/api/account/bindState", "{\"status\":1,\"data\":{\"isBind\":false}}");
        AppHost.js("J2N", "{\"event\":\"modoBind\",\"data\":null}");
        // Counted after the event, because modoBind answers only when its screen closes.
        int n = engine().sent.size();
        find(screen(ModoMainActivity.class), app.activity.getString(R.string.sdk_close)).performClick();
        // Closing the bind screen answers modoBind with status "1".
        assertEquals("1", next(n, "modoBind").getString("status"));
        // modoQueryBound asks the server, and the isBind false answer gives "0".
        assertEquals("0", st("modoQueryBound", "null"));
        assertNotNull(awaitRequest("POST https://official.example/api/account/bindState"));
    }

    @Test
    public void agreementQueryAgreeAndShow() throws Exception {
        start();
        JSONObject query = call("modoQueryAppAgreement", "null");
        // Before any consent the query answers "-1" with agree_text as its title.
        assertEquals("-1", query.getString("status"));
        assertEquals(app.activity.getString(R.string.agree_text), query.getString("title"));
        // agree 1 stores the consent, so the query then answers "1".
        assertEquals("1", st("modoAgreeAppAgreement", "{\"agree\":1}"));
        assertEquals("1", st("modoQueryAppAgreement", "null"));
        AppHost.js("J2N", "{\"event\":\"modoShowAppAgreement\",\"data\":null}");
        int n = engine().sent.size();
        // The agree button on PolicyActivity answers modoShowAppAgreement with status "1".
        find(screen(PolicyActivity.class), app.activity.getString(R.string.sdk_agree)).performClick();
        assertEquals("1", next(n, "modoShowAppAgreement").getString("status"));
    }

    @Test
    public void oneShareTextToChooserFacebookOrOtherAndGmShare() throws Exception {
        go();
        String text = "{\"shareType\":\"%s\",\"contentType\":2,\"shareContent\":\"https://g.example/s\",\"shareTitle\":\"T\"}";
        // SYSTEM with contentType 2 opens a chooser that carries the content as EXTRA_TEXT.
        assertEquals("success", st("oneShare", String.format(text, "SYSTEM")));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://g.example/s", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // FACEBOOK answers fail here.
        assertEquals("fail", st("oneShare", String.format(text, "FACEBOOK")));
        AppHost.js("J2N", "{\"event\":\"oneShare\",\"data\":" + String.format(text, "LINE") + "}");
        // LINE is expected to show the share_tip toast.
        assertEquals(app.activity.getString(R.string.share_tip), ShadowToast.getTextOfLatestToast());
        // gmShare answers "0" for this share type.
        assertEquals("0", st("gmShare", "{\"shareType\":\"x\",\"content\":\"c\"}"));
    }

    @Test
    public void oneShareImageFetchesItAndOpensChooser() throws Exception {
        start();
        File png = new File(folder.getRoot(), "cdn.publisher.example/a.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4×4 PNG, so that BitmapFactory can decode the download.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("success", st("oneShare",
                "{\"shareType\":\"SYSTEM\",\"contentType\":1,\"shareContent\":\"https://cdn.publisher.example/a.png\"}"));
        assertNotNull(awaitRequest("GET https://cdn.publisher.example/a.png"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The media store takes only the first image, so the second share fails.
        assertEquals("fail", st("oneShare",
                "{\"shareType\":\"SYSTEM\",\"contentType\":1,\"shareContent\":\"https://cdn.publisher.example/a.png\"}"));
    }

    @Test
    public void scoreLaterAnswersZeroAndUpdateOpensStoreOnlyWhenResolvable() throws Exception {
        start();
        AppHost.js("J2N", "{\"event\":\"modoScore\",\"data\":null}");
        int n = engine().sent.size();
        find(screen(ScoreActivity.class), app.activity.getString(R.string.sdk_later)).performClick();
        // The later button on ScoreActivity answers modoScore with status "0".
        assertEquals("0", next(n, "modoScore").getString("status"));
        Message msg = Message.obtain();
        // what 17 with a ConnectionBean asks for the store page.
        msg.what = 17;
        msg.obj = new ConnectionBean();
        EventBus.getDefault().post(msg);
        // Nothing resolves the market link yet, so no activity starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenderex.and.jp"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        // Registers a resolver so that the second post opens the market link for this package.
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(store, info);
        EventBus.getDefault().post(msg);
        assertEquals(store.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void vibrateLongPlaysPatternAndAnswers() throws Exception {
        start();
        assertEquals("1", st("modoVibrateLong", "null"));
        Vibrator vibrator = (Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // In a vibration pattern the first value is the wait before vibrating: 500 ms off, then
        // 3000 ms on.
        assertArrayEquals(new long[]{500, 3000}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void setClipboardDataFillsClipboard() throws Exception {
        start();
        // The content is copied into the clipboard's first item, and the call answers "1".
        assertEquals("1", st("setClipboardData", "{\"content\":\"code-42\"}"));
        ClipboardManager clip = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void roleAndAccountDataAreStoredReportedAndSpotted() throws Exception {
        start();
        answer("official.example/api/role/add", OK);
        // roleId is sent as the number 77 but is stored, and later sent, as the string "77".
        AppHost.js("J2N", "{\"event\":\"modoRoleLogin\",\"data\":{\"roleId\":77,\"roleName\":\"A\",\"sdkOpenId\":\"o1\",\"createTime\":\"t\"}}");
        assertEquals("77", sp("mRoleId"));
        assertEquals("o1", sp("mOpenId"));
        // The log line is the method and URL followed by the body, which starts with roleId.
        assertNotNull(awaitRequest("POST https://official.example/api/role/add {\"roleId\":\"77\""));
        AppHost.js("J2N", "{\"event\":\"modoSetRoleLevel\",\"data\":{\"data\":{\"dataType\":2,\"roleId\":\"77\",\"roleLevel\":3}}}");
        // dataType 2 with a level leads to two doSpot calls, one with spotType 4 and one with
        // spotType 2.
        assertEquals(1, count(GMSDK.calls, "doSpot {\"spotType\":4"));
        assertEquals(1, count(GMSDK.calls, "doSpot {\"spotType\":2"));
        AppHost.js("J2N", "{\"event\":\"modoAccountCreate\",\"data\":{\"accountId\":\"acc9\"}}");
        // modoAccountCreate stores accountId under mAccountId.
        assertEquals("acc9", sp("mAccountId"));
    }

    @Test
    public void tagEventReachesGmSdk() throws Exception {
        start();
        AppHost.js("J2N", "{\"event\":\"gmTagEventData\",\"data\":{\"eventName\":\"lv\",\"eventValue\":\"5\"}}");
        // eventName and eventValue are passed on as tagEvent lv 5.
        assertTrue(GMSDK.calls.contains("tagEvent lv 5"));
    }

    @Test
    public void preRegistrationCheckAndGift() throws Exception {
        start();
        // Answers "0" by default; the gift call then passes serverId, roleId and extra to GMSDK in
        // that order.
        assertEquals("0", st("preRegistrationUser", "null"));
        assertEquals("1", st("sendPreRegistrationGoods", "{\"serverId\":\"s1\",\"roleId\":\"r1\",\"extra\":\"e\"}"));
        assertTrue(GMSDK.calls.contains("sendPreRegistrationGift s1 r1 e"));
    }

    @Test
    public void playVideoAnswersByAd() throws Exception {
        go();
        // No ad is available by default, so the answer is "0"; after setAdAvailable(true) it is
        // "1".
        assertEquals("0", st("playVideo", "{\"adId\":\"a1\"}"));
        GMSDK.setAdAvailable(true);
        assertEquals("1", st("playVideo", "{\"adId\":\"a1\"}"));
    }

    @Test
    public void serviceCentreAndFanPage() throws Exception {
        start();
        AppHost.js("J2N", "{\"event\":\"showConversation\",\"data\":null}");
        assertTrue(GMSDK.calls.contains("showServiceCenter"));
        AppHost.js("J2N", "{\"event\":\"modoEnterFanPage\",\"data\":{\"url\":\"https://fan.example/p?x=1\"}}");
        // The fan page URL is passed to GMSDK's web view whole, query included.
        assertTrue(GMSDK.calls.contains("doOpenURLbyWebView https://fan.example/p?x=1"));
    }

    @Test
    public void certificationSubmitsFormAndAnswersAuth() throws Exception {
        start();
        answer("official.example/api/user/realName", OK);
        AppHost.js("J2N", "{\"event\":\"modoCertification\",\"data\":null}");
        int n = engine().sent.size();
        Activity auth = screen(ModoAuthActivity.class);
        // The text fields are found by their hints and the submit button by its text.
        find(auth, app.activity.getString(R.string.sdk_auth_name)).setText("Taro");
        find(auth, app.activity.getString(R.string.sdk_auth_id_card)).setText("X123");
        find(auth, app.activity.getString(R.string.sdk_submit)).performClick();
        // The body starts with the name and idCard typed into the form.
        assertNotNull(awaitRequest("POST https://official.example/api/user/realName {\"name\":\"Taro\",\"idCard\":\"X123\""));
        // After the OK answer the event is answered with isAuth true.
        assertTrue(next(n, "modoCertification").getBoolean("isAuth"));
    }

    @Test
    public void sdk2AdjustTracksTheGamesToken() throws Exception {
        start();
        AppHost.js("J2N", "{\"event\":\"sdk2Adjust\",\"data\":\"abc123\"}");
        // The data string is tracked as the Adjust event token.
        assertTrue(Adjust.tracked.stream().anyMatch(e -> "abc123".equals(e.token)));
    }

    @Test
    public void rulesAgreeStoresOnlyOneOrZeroBindStateCachedClipboardAndLoginNeedContent() throws Exception {
        start();
        // agree 5 still answers "1" but stores nothing, so the query stays "-1".
        assertEquals("1", st("modoAgreeAppAgreement", "{\"agree\":5}"));
        assertEquals("-1", st("modoQueryAppAgreement", "null"));
        st("modoAgreeAppAgreement", "{\"agree\":1}");
        // Once agree 1 is stored, a later agree 5 does not clear it.
        assertEquals("1", st("modoAgreeAppAgreement", "{\"agree\":5}"));
        assertEquals("1", st("modoQueryAppAgreement", "null"));

        answer("official.example/api/account/bindState", "{\"status\":1,\"data\":{\"isBind\":true}}");
        assertEquals("1", st("modoQueryBound", "null"));
        assertEquals("1", st("modoQueryBound", "null"));
        // Two queries make only one server request: the bound state is cached after the first
        // answer.
        assertEquals(1, count(StandInServer.requests, "api/account/bindState"));

        // Without content there is no reply and no doSetPasteboard call.
        assertNull(call("setClipboardData", "{}"));
        assertTrue(GMSDK.calls.stream().noneMatch(c -> c.startsWith("doSetPasteboard")));

        Field field = MainActivity.class.getDeclaredField("mJConnectN");
        field.setAccessible(true);
        JConnectN connect = (JConnectN) field.get(app.activity);
        List<String> sent = engine().sent;
        // Cases 0 to 3 each leave one login field blank (appId, openId as null, signature,
        // timestamp); only case 4, with all of them filled, sends a message to the game.
        for (int k = 0; k < 5; k++) {
            Userinfo user = new Userinfo();
            user.setAppId(k == 0 ? "" : "1001");
            user.setOpenId(k == 1 ? null : "o1");
            user.setSignature(k == 2 ? "" : "sig");
            user.setTimestamp(k == 3 ? "" : "1700");
            int n = sent.size();
            // loginSuccess is called directly on the activity's JConnectN.
            connect.loginSuccess(new ConnectionBean(), user);
            assertEquals("case " + k, k == 4 ? n + 1 : n, sent.size());
        }
    }
}
