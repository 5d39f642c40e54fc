/*
 * Sends the device and app profile that the init endpoint expects. queryInitUrl packs package and
 * language fields, the device id and the SIM and network country codes into one JSON object. It
 * nests hardware details under equipmentInfo and POSTs the result as UTF-8 JSON through BaseHttp,
 * whose callback answers on a background thread. getVersionNum turns the fixed version string into
 * the numeric form sent in the version field.
 */
package com.zenderex.and.jp.http;

import android.content.Context;

import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.sdk.util.PhoneUtils;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHttp {
    private  static final boolean isRequestTypePost = true;

    public static void queryInitUrl(Context context, String sysLanguage, String udid, String lastTimeGameId, String userLanguage, BaseHttp.RequestCallback callback ){
        JSONObject object = new JSONObject();
        try {
            object.put("packageName", "com.zenderex.and.jp");
            object.put("version", getVersionNum());
            object.put("language", "zh");
            object.put("platform", "android");
            object.put("sysLanguage", sysLanguage);
            object.put("userLanguage", userLanguage);//get user language
            object.put("channelLanguage", "zh");
            object.put("deviceId", udid);
            object.put("lastTimeGameId", lastTimeGameId);
            object.put("simCountryCode", PhoneUtils.getSimCountryIso(context));
            object.put("networkCountryCode", PhoneUtils.getNetworkCountryIso(context));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("equipmentModel", DeviceUtil.getPhoneModel());
            jsonObject.put("equipmentBrand", DeviceUtil.getPhoneBrand());
            jsonObject.put("equipmentArea", Locale.getDefault().getCountry());
            jsonObject.put("equipmentType", "android");
            jsonObject.put("deviceId", udid);
            jsonObject.put("os", "android");
            jsonObject.put("osVersion", DeviceUtil.getBuildVersion());
            jsonObject.put("cpuType", DeviceUtil.getDeviceCpu());
            jsonObject.put("ram", DeviceUtil.getDeviceRam(context));
            jsonObject.put("screenHeight", String.valueOf(DeviceUtil.deviceHeight(context)));
            jsonObject.put("screenWidth", String.valueOf(DeviceUtil.deviceWidth(context)));
            jsonObject.put("netWorkType", DeviceUtil.getDeviceNetworkType(context));
            object.put("equipmentInfo",jsonObject);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        // The flag is a compile-time true, so this branch always runs and the request is always a
        // POST.
        if(isRequestTypePost){
            BaseHttp.okhttpRequestPost("https://gm-api.publisher.example/pack/init",
                    RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                    object.toString()),
                    callback);
        }
    }

    public static String getVersionNum(){
        String[] versonCodeGroup = "1.1.3".split("\\.");
        // Joins the major number with the zero-padded minor and patch numbers, so "1.1.3" becomes
        // "1" + "001" + "003" = "1001003".
        return versonCodeGroup[0] + getVersionCode(versonCodeGroup[1]) + getVersionCode(versonCodeGroup[2]);
    }

    private static String getVersionCode(String versionCode){
        // Left-pads to three digits: "7" becomes "007" and "12" becomes "012"; strings of three or
        // more characters, and the empty string, are returned unchanged.
        switch (versionCode.length()){
            case 1:
                versionCode = "00" + versionCode;
                break;
            case 2:
                versionCode = "0" + versionCode;
                break;
            default: break;
        }
        return versionCode;
    }
}
