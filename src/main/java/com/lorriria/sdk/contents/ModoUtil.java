/*
 * Gathers the host app's calls to the Modo SDK as static methods. Account, billing, ads, share,
 * events and pre-registration calls pass straight to GMSDK. Device activation, bind state,
 * purchase verification and role reports are JSON posts to the Modo server through the
 * three-argument post. The user centre and real-name screens start through their activities' open
 * methods. Static fields carry state between calls: setmGameInfo must come before addRole, and
 * setUserInitAgreementUrl before getUserAgreementUrl returns anything but null.
 */
package com.lorriria.sdk.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.global.sdk.GMSDK;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.util.SPUtil;
import com.zenderex.and.gn_library.bean.GMShare;
import com.zenderex.and.gn_library.bean.GMShowAdBean;
import com.zenderex.and.gn_library.bean.GMTagEventBean;
import com.zenderex.and.gn_library.intf.GMCallback;
import com.zenderex.and.gn_library.intf.GMLoginCallback;
import com.zenderex.and.gn_library.intf.GMPayCallback;
import com.zenderex.and.gn_library.intf.GMRegisterationCallback;
import com.zenderex.and.jp.MyApplication;
import com.zenderex.and.jp.R;
import com.zenderex.and.jp.http.BaseHttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to the Modo SDK: account, billing, ads and share go to the GM SDK; device,
 * bind state, purchase verification and roles go to the Modo server (ModoContents.BASE_URL);
 * agreements, rating and real-name open the sdk's screens. All members are static.
 */
public class ModoUtil {
    private static final String TAG = "ModoUtil";
    /**
     * Fixed when the class loads, from BASE_URL plus "privacy", so every call gets the same URL.
     */
    private static final String PRIVACY_POLICY_URL = ModoContents.BASE_URL + "privacy";

    /**
     * Set by setSwitchCallback and dropped by googleDestroy; until then the static field keeps the
     * callback and what it refers to alive.
     */
    private static ModoMainActivity.ModoLoginCallback mSwitchCallback;
    private static String mUserAgreementUrl;
    private static String mSdkLanguage;
    /**
     * Sent as gameInfo by addRole; null until setmGameInfo runs.
     */
    private static String mGameInfo;
    private static boolean mIsShowUser;

    /**
     * Answer of queryBind.
     */
    public interface QueryBindCallback {
        void isBind(boolean isBind);
    }

    /**
     * Answer of googlePaySuccess: the verified order and its amount, or the server's message.
     */
    public interface GooglePayCallback {
        /**
         * amount is 0 when the answer's data carries none.
         */
        void success(String orderId, double amount);

        /**
         * err is the server's msg, the request's failure text, or the JSON parser's message.
         */
        void failed(String err);
    }

    public static void initGMSDK(Activity activity, GMCallback callback) {
        GMSDK.init(activity, callback);
    }

    public static void login(Activity activity, GMLoginCallback callback) {
        GMSDK.login(activity, callback);
    }

    public static void switchAccount() {
        GMSDK.switchAccount();
    }

    public static void pay(JSONObject orderParam, GMPayCallback callback) {
        GMSDK.pay(orderParam, callback);
    }

    public static void queryAccountBind() {
        GMSDK.queryAccountBind();
    }

    public static void bindAccount() {
        GMSDK.bindAccount();
    }

    public static void showAD(GMShowAdBean bean) {
        GMSDK.showAd(bean);
    }

    public static void share(GMShare share) {
        GMSDK.share(share);
    }

    public static void tagEvent(GMTagEventBean bean) {
        // The bean is unpacked into its two strings, so a null bean throws here.
        GMSDK.tagEvent(bean.getEventName(), bean.getEventValue());
    }

    public static void onRegisterCheckState(GMRegisterationCallback callback) {
        GMSDK.checkPreRegistration(callback);
    }

    public static void sendRegistrationGift(String serverId, String roleId, String extra) {
        GMSDK.sendPreRegistrationGift(serverId, roleId, extra);
    }

    /**
     * Opens the GM SDK's service centre; the conversation link is only logged.
     */
    public static void showConversation(Activity activity, String link) {
        Log.i(TAG, "showConversation " + link);
        GMSDK.showServiceCenter();
    }

    /**
     * Kept for the user centre's account switch; nothing answers it yet.
     */
    public static void setSwitchCallback(ModoMainActivity.ModoLoginCallback callback) {
        // A later call replaces the kept callback, and passing null clears it.
        mSwitchCallback = callback;
    }

    /**
     * Reports the device as active. The answer is only logged.
     */
    public static void postDeviceActive(String deviceId) {
        // A LinkedHashMap iterates in insertion order, so its keys reach the JSON in the order
        // they are put.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("deviceId", deviceId);
        post("api/device/active", body);
    }

    /**
     * Asks the server whether this device's account is bound. Answers once, on the main thread:
     * data.isBind of a status 1 answer, false otherwise.
     */
    public static void queryBind(Context context, QueryBindCallback callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        // Sends "" when no deviceId has been saved, because SPUtil.getString never returns null.
        body.put("deviceId", SPUtil.getInstance(context).getString("deviceId"));
        // appId is read from the modosdk_appid string resource.
        body.put("appId", getAppid());
        post("api/account/bindState", body, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                // Starts false, so a parse failure below still answers "not bound".
                boolean isBind = false;
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject bindData = json.optJSONObject("data");
                    // Any missing part counts as not bound: optInt gives 0 for no status,
                    // optJSONObject gives null for no data, and optBoolean gives false. For
                    // example, {"status":1,"data":{}} answers false.
                    isBind = json.optInt("status") == 1 && bindData != null && bindData.optBoolean("isBind");
                } catch (JSONException e) {
                    Log.e(TAG, "queryBind: " + e.getMessage());
                }
                answer(isBind);
            }

            @Override
            public void fail(String msg) {
                Log.e(TAG, "queryBind failed: " + msg);
                answer(false);
            }

            private void answer(final boolean isBind) {
                // The request callback may run off the main thread, so the answer is posted to the
                // main looper before the caller sees it.
                new Handler(Looper.getMainLooper()).post(() -> callback.isBind(isBind));
            }
        });
    }

    /**
     * Has the server verify a Google purchase. Answers once, on the main thread: success with the
     * server's order id (or the given one) and amount when the status is 1, else failed with its msg.
     */
    public static void googlePaySuccess(Context context, String orderId, String signature, String originalJson,
                                        GooglePayCallback callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("orderId", orderId);
        body.put("signature", signature);
        body.put("originalJson", originalJson);
        post("api/pay/google/verify", body, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Any status but 1, including a missing one, is a failure carrying msg;
                    // optString turns an absent msg into "".
                    if (json.optInt("status") != 1) {
                        answer(false, null, 0, json.optString("msg"));
                        return;
                    }
                    JSONObject payData = json.optJSONObject("data");
                    // With no data or no orderId, verifiedId is "" and the caller's own orderId is
                    // returned. For example, data {"amount":4.99} answers success(orderId, 4.99).
                    String verifiedId = payData == null ? "" : payData.optString("orderId");
                    // optDouble with a fallback of 0 also gives 0 for a value that can't be read
                    // as a number.
                    double amount = payData == null ? 0 : payData.optDouble("amount", 0);
                    answer(true, verifiedId.isEmpty() ? orderId : verifiedId, amount, null);
                } catch (JSONException e) {
                    // A body that is not JSON answers failed with the parser's message.
                    answer(false, null, 0, e.getMessage());
                }
            }

            @Override
            public void fail(String msg) {
                answer(false, null, 0, msg);
            }

            // Every path of this request callback ends here exactly once, so the caller gets one
            // answer on the main thread.
            private void answer(final boolean ok, final String id, final double amount, final String err) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (ok) {
                        callback.success(id, amount);
                    } else {
                        callback.failed(err);
                    }
                });
            }
        });
    }

    /**
     * Reports a role login with the game info stored by setmGameInfo. The answer is only logged.
     */
    public static void addRole(String roleId, String createTime) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("roleId", roleId);
        body.put("createTime", createTime);
        // Whatever setmGameInfo last stored, or null if it was never called.
        body.put("gameInfo", mGameInfo);
        post("api/role/add", body);
    }

    public static void setmGameInfo(String gameInfo) {
        mGameInfo = gameInfo;
    }

    /**
     * Posts the body as JSON to the Modo server path; the answer is only logged.
     */
    public static void post(final String path, Map<String, Object> body) {
        // path is final so the anonymous callback can log it next to the answer.
        post(path, body, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                Log.i(TAG, path + " " + data);
            }

            @Override
            public void fail(String msg) {
                Log.e(TAG, path + " failed: " + msg);
            }
        });
    }

    /**
     * Posts the body as JSON to the Modo server path; the callback runs on the request's thread.
     */
    public static void post(String path, Map<String, Object> body, BaseHttp.RequestCallback callback) {
        // The full URL is BASE_URL followed directly by path; for example, "api/role/add" is
        // appended with no separator added here.
        BaseHttp.okhttpRequestPost(ModoContents.BASE_URL + path,
                RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new JSONObject(body).toString()),
                callback);
    }

    /**
     * Opens the real-name screen for the user (openId "" when there is none); title may be empty.
     */
    public static void authen(Activity activity, ModoUserinfo userinfo, String title,
                              ModoAuthActivity.ModoAuthCallback callback) {
        // A null userinfo and a null openId both become "", so the screen never receives null.
        String openId = userinfo == null || userinfo.getOpenId() == null ? "" : userinfo.getOpenId();
        ModoAuthActivity.open(activity, openId, title, callback);
    }

    /**
     * Opens the user centre; callback.close() is answered when it closes.
     */
    public static void showWindow(Activity activity, OpenCenterCallback callback) {
        ModoMainActivity.open(activity, callback);
    }

    public static void setUserInitAgreementUrl(String url) {
        mUserAgreementUrl = url;
    }

    public static String getUserAgreementUrl() {
        return mUserAgreementUrl;
    }

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }

    public static void setSdkLanguage(String language) {
        mSdkLanguage = language;
    }

    /**
     * Whether an app on the device can open this app's store page.
     */
    public static boolean isJumpToGoogleStore() {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // resolveActivity returns null when no installed activity handles the Intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String getAppid() {
        // Read from the application context on each call, so it works for callers that have no
        // activity.
        return MyApplication.getContext().getString(R.string.modosdk_appid);
    }

    /**
     * Whether the user centre is to be shown after sign-in; nothing sets it, so false.
     */
    public static boolean ismIsShowUser() {
        return mIsShowUser;
    }

    public static void googleInitData(Activity activity) {
        Log.i(TAG, "googleInitData");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * Drops the kept callback when the host activity goes.
     */
    public static void googleDestroy() {
        mSwitchCallback = null;
    }
}
