// Stand-in for the publisher's GM SDK (not to be had): sign-in, billing, ads, account bind, share,
// pre-registration, service centre and event tagging. Sign-in and switchAccount answer later, on the
// main looper, as a real sign-in does; the rest answer on the caller's thread. Each call is recorded
// in GMSDK.calls.
package com.global.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.zenderex.and.gn_library.bean.*;
import com.zenderex.and.gn_library.intf.*;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GMSDK {

    /** Every recorded call as "<method> <args>". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static volatile Activity activity;
    private static volatile GMCallback callback;
    private static volatile GMLoginCallback loginCallback;
    private static volatile boolean paid;
    private static volatile boolean adAvailable;
    private static volatile boolean bound;

    private static void record(String call) {
        calls.add(call);
        System.out.println("GMSDK " + call);
    }

    public static void init(Activity act, GMCallback gmCallback) {
        record("init");
        activity = act;
        callback = gmCallback;
        gmCallback.initSdkSuucess();
    }

    public static void login(Activity act, GMLoginCallback gmLoginCallback) {
        record("login");
        activity = act;
        loginCallback = gmLoginCallback;
        answerLogin(false);
    }

    /** Answers the kept login callback with a new token later on the main thread, as sign-in does. */
    private static void answerLogin(boolean isSwitchAccount) {
        GMLoginCallback callback = loginCallback;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.success(new GMLoginBean("gm-" + UUID.randomUUID(), true), isSwitchAccount));
    }

    /** Signs in again with a new token, answered on the login callback. */
    public static void switchAccount() {
        record("switchAccount");
        if (loginCallback != null) {
            answerLogin(true);
        }
    }

    public static void pay(JSONObject orderParam, GMPayCallback payCallback) {
        record("pay " + orderParam);
        if (paid) {
            payCallback.success();
        } else {
            payCallback.failed();
        }
    }

    public static void queryAccountBind() {
        record("queryAccountBind");
        if (callback != null) {
            if (bound) {
                callback.queryIsBind();
            } else {
                callback.queryNotBind();
            }
        }
    }

    public static void bindAccount() {
        record("bindAccount");
        bound = true;
        if (callback != null) {
            callback.bindSuccess();
        }
    }

    public static void showAd(GMShowAdBean bean) {
        record("showAd " + new Gson().toJson(bean));
        if (callback != null) {
            if (adAvailable) {
                callback.adShowSuccess();
            } else {
                callback.adShowFailed();
            }
        }
    }

    /** Nothing to share to here: always answers shareFailed. */
    public static void share(GMShare share) {
        record("share " + new Gson().toJson(share));
        if (callback != null) {
            callback.shareFailed();
        }
    }

    public static void checkPreRegistration(GMRegisterationCallback registerationCallback) {
        record("checkPreRegistration");
        registerationCallback.failed();
    }

    public static void sendPreRegistrationGift(String serverId, String roleId, String extra) {
        record("sendPreRegistrationGift " + serverId + " " + roleId + " " + extra);
    }

    public static void tagEvent(String eventName, String eventValue) {
        record("tagEvent " + eventName + " " + eventValue);
    }

    /** Puts the text on the clipboard of the kept activity. */
    public static void doSetPasteboard(String text) {
        record("doSetPasteboard " + text);
        if (activity != null) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void showServiceCenter() {
        record("showServiceCenter");
    }

    public static void doSpot(String json) {
        record("doSpot " + json);
    }

    public static void doOpenURLbyWebView(String url) {
        record("doOpenURLbyWebView " + url);
    }

    public static void onNewIntent(Intent intent) {
        record("onNewIntent " + intent);
    }

    public static void onResume(Activity act) {
        record("onResume " + act.getClass().getSimpleName());
        activity = act;
    }

    public static void onPause() {
        record("onPause");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onDestroy() {
        record("onDestroy");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    /** Test-only: billing answers success when true. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test-only: an ad can be shown when true. */
    public static void setAdAvailable(boolean available) {
        adAvailable = available;
    }

    /** Test-only: forgets all state and recorded calls. */
    public static void reset() {
        activity = null;
        callback = null;
        loginCallback = null;
        paid = false;
        adAvailable = false;
        bound = false;
        calls.clear();
    }
}
