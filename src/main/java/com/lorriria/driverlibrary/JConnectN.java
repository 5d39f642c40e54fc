/*
 * Bridges a native Android host and an Egret game engine. It drives the pre-game loading bar,
 * decides how the game starts once init data arrives, and relays messages both ways between the
 * game's JavaScript and the host. The constructor starts a Handler-driven progress tick and a
 * 20-second watchdog. The host then reports the init result through getSdkDataSuc or
 * getSdkDataFail, which retry through requestSdk, take zip mode (remote JSON parse, then zip
 * download and unpack), or start on the plain init URL; each start path ends in initEngine. Once
 * setExternalInterface has stored the engine, incoming J2N messages are dispatched by event name
 * to JConnectNCallback or handled inline, and the reply helpers fill each bean's data and send it
 * back through N2J.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.global.sdk.GMSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.AdBean;
import com.lorriria.driverlibrary.bean.AgreeBean;
import com.lorriria.driverlibrary.bean.AuthBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.ConsoleBean;
import com.lorriria.driverlibrary.bean.CopyContent;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.LangBean;
import com.lorriria.driverlibrary.bean.LoadingBean;
import com.lorriria.driverlibrary.bean.LoadingMsgBean;
import com.lorriria.driverlibrary.bean.LogBean;
import com.lorriria.driverlibrary.bean.LoginAccessTokenBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoShareBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.OneShareBean;
import com.lorriria.driverlibrary.bean.RoleLevelUpBean;
import com.lorriria.driverlibrary.bean.TagLayerBean;
import com.lorriria.driverlibrary.bean.TagModuleBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.ParseJsonUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.zenderex.and.gn_library.bean.GMEnterFanPageBean;
import com.zenderex.and.gn_library.bean.GMRoleReportBean;
import com.zenderex.and.gn_library.bean.GMSendPreRegBean;
import com.zenderex.and.gn_library.bean.GMShare;
import com.zenderex.and.gn_library.bean.GMShowAdBean;
import com.zenderex.and.gn_library.bean.GMTagEventBean;
import com.zenderex.and.gn_library.bean.GMUserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work happens on three kinds of thread: handler messages run on the constructing thread's Looper,
 * preload results are posted to the UI thread, and engine interface callbacks arrive from the
 * engine. One instance serves one loading session; none of the retry counters or pingId is ever
 * reset.
 */
public class JConnectN {
    private final String TAG = "JConnectN";
    private Activity mActivity;
    private MainView mMainView;
    private JConnectNCallback mCallback;
    private EgretNativeAndroid mNativeAndroid;
    private InitBean mInitBean;
    private PreloadUtil mPreloadUtil;
    /**
     * Advances only after JSON parsing has failed past its retry limit, and never goes back, so
     * the zip download uses whichever CDN last parsed successfully.
     */
    private int pingId = 0;//当前使用的CDN索引
    //======Handler 相關變數======
    private final int MAX_CONNECT_PROGRESS = 100;
    private final int INIT_SUCCESS = 25;
    private final int LOADING_SUCCESS = 99; //JS完成前进度的上限
    private final int MAX_JS_READY = 100;//JS端的关闭Loading触发的进度值
    private final int MAX_LOAD_RESOURCE_PROGRESS = 100;//加载资源的进度值
    /**
     * One progress value shared by every stage: the connection tick, the JS tick, the download and
     * unzip callbacks, runProgress and the JS-ready events all overwrite it, and most
     * setLoadingProgress calls show its latest value.
     */
    private int mProgress;
    /**
     * Delay in milliseconds between ticks, used by both the connection loop and the JS loop.
     */
    private final int DELAY_TIME_STEP = 100;
    /**
     * The LOAIDNG_* constants and DELAY_TIME are Message.what codes, not progress values or
     * durations; they only need to differ from one another for the handler's switch.
     */
    private final int LOAIDNG_CONNECT_NETWORK = 3;//连接网络进度
    private final int LOAIDNG_DOWNLOADING_RESOURCE = 7;
    private final int LOAIDNG_FINISH = 8;
    private final int LOAIDNG_LOGIN = 9;
    private final int LOAIDNG_JS_FINISH = 16;
    /**
     * A message code despite its name; the actual 20-second delay is given where the constructor
     * posts it.
     */
    private final int DELAY_TIME = 6;
    /**
     * Shared by getSdkDataSuc, getSdkDataFail and the connection timeout. Only the first two
     * increment it, and getSdkDataSuc does so even when the result is good.
     */
    private int mReloadInitTimes = 0; //重新请求SDK的次数
    /**
     * Init retries compare with < while the JSON and zip retries compare with <=. Init therefore
     * allows four attempts in all, and JSON parsing on the first CDN and zip download each allow
     * five.
     */
    private final int MAX_RELOAD_INIT_TIMES = 4; //接SDK的最大次数
    private int mReloadJsonTimes = 0; //重新获取json的次数
    private int mReloadZipTimes = 0; //重新下载zip的次数
    private TagLayerBean mTagLayerBean; //层级数据
    private TagModuleBean mTagModuleBean; //模块数据
    /**
     * Package-private. It is created without an explicit Looper, so it binds to the Looper of the
     * thread running the constructor, and that thread must have one.
     */
    Handler mHandler;
    private Gson mGson;
    /**
     * The most recent J2N message, overwritten on every call. loginFail marks this shared
     * instance, and several dispatch branches set its data and send it back as their reply.
     */
    private ConnectionBean mConnectionBean;
    /**
     * When true, the connection timeout stops asking for the SDK again. Neither getSdkDataSuc nor
     * getSdkDataFail reads or sets it.
     */
    private boolean isInit = false;
    /**
     * Zip mode is chosen only when this is true and the init data's loadMode is zip.
     */
    private boolean isHaveWriteExtPermisson = false; //是否有SD卡读写权限
    /**
     * Hidden when LOAIDNG_FINISH is handled. If it was never set, finishing the load changes no
     * view.
     */
    private View mLoadingView;

    /**
     * Ticking starts at once, so the constructor has to run on a thread with a Looper, normally
     * the UI thread. mProgress starts at 1 and climbs until init data arrives or it passes
     * MAX_CONNECT_PROGRESS. The DELAY_TIME message posted for 20 seconds later only logs, and is
     * cancelled by getSdkDataSuc or by a final getSdkDataFail.
     */
    public JConnectN(Activity activity, MainView mainView) {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAIDNG_CONNECT_NETWORK:
                        // The increment comes before the check, so from 1 the bar shows 2 to 100,
                        // and the 100th tick, reaching 101, ends the loop.
                        mProgress++;
                        if (mProgress > MAX_CONNECT_PROGRESS) {
                            ConsoleLogUtil.logE("连接SDK错误，连接不上", "login", 0);
                            // After a timeout the tick never re-posts itself, whether or not a
                            // retry is made. A retry is asked for only while fewer than four init
                            // attempts have been counted and setInit(true) has not been called.
                            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES && !isInit) {
                                //这里做一次重新请求sdk
                                ConsoleLogUtil.logI("重新请求SDK了");
                                if (mCallback != null) {
                                    mCallback.requestSdk();
                                }
                                // Removes any connection tick still waiting in the queue before
                                // the retry starts.
                                mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                            }
                            return false;
                        }
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.loaidng_connect_network);
                        }
                        // Re-posting is what keeps the bar moving; every early return ends this
                        // loop.
                        mHandler.sendEmptyMessageDelayed(LOAIDNG_CONNECT_NETWORK, DELAY_TIME_STEP);
                        break;
                    case LOAIDNG_FINISH:
                        // Cancels queued LOAIDNG_LOGIN messages, then hides the loading view. This
                        // code is posted only by the closeLoading branch of J2N.
                        mHandler.removeMessages(LOAIDNG_LOGIN);
                        //这里关闭Loading界面
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        break;
                    case LOAIDNG_JS_FINISH:
                        // Entering the JS stage cancels the connection tick, so the two loops
                        // never drive mProgress together.
                        mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                        mProgress++;
                        // Stops at LOADING_SUCCESS so that only doJsReady or closeLoading take the
                        // bar to MAX_JS_READY. When getSdkDataSuc posts this with mProgress
                        // already at 100, the first tick makes it 101 and stops at once. There the
                        // message's only effect is to cancel the connection tick.
                        if (mProgress > LOADING_SUCCESS) {
                            return false;
                        }
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.loaidng_js_finish);
                        }
                        mHandler.sendEmptyMessageDelayed(LOAIDNG_JS_FINISH, DELAY_TIME_STEP);
                        break;
                    case DELAY_TIME:
                        // Only logs; it neither retries nor stops the connection tick.
                        ConsoleLogUtil.logE("请求SDK20秒了，还没有返回", "login", 0);
                        break;
                }
                return false;
            }
        });
        this.mGson = new Gson();
        this.mActivity = activity;
        this.mMainView = mainView;
        this.mProgress = 1;
        this.mHandler.sendEmptyMessage(LOAIDNG_CONNECT_NETWORK);
        // The watchdog runs alongside the connection tick, which times out after about ten
        // seconds, so this log appears only if neither success nor final failure has cancelled it
        // first.
        this.mHandler.sendEmptyMessageDelayed(DELAY_TIME, 20 * 1000);
        LogUtil.i(TAG, "版本号：1.0.3");
    }

    /**
     * Until a callback is set, retries, engine starts and most bridge events that need the host
     * are skipped, because most host calls are null-checked.
     */
    public void setJCNCallback(JConnectNCallback callback) {
        this.mCallback = callback;
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }


    //已初始化后，连接超时不再重新请求SDK
    public void setInit(boolean init) {
        // Read only by the connection-timeout branch of the handler.
        this.isInit = init;
    }

    //是否有SD卡写入的权限
    public void setHaveWriteExtPermisson(boolean haveWriteExtPermisson) {
        isHaveWriteExtPermisson = haveWriteExtPermisson;
    }

    /**
     * Called when the init request returns, possibly with a null bean. It cancels the watchdog and
     * the connection tick, counts the attempt even on success, then retries, shows the failure
     * dialog titled with the app name, or starts the game. Because the count is shared, earlier
     * failures reduce how many null results are allowed: after two failures, one null result makes
     * the count 3 and retries, and a second makes it 4 and shows the dialog.
     */
    public void getSdkDataSuc(InitBean initBean) {
        this.mInitBean = initBean;
        ConsoleLogUtil.logI("请求到SDK的init数据", "login", 1);
        //连接SDK网络成功
        mProgress = MAX_CONNECT_PROGRESS;
        mHandler.sendEmptyMessage(LOAIDNG_JS_FINISH);
        mReloadInitTimes++;
        mHandler.removeMessages(DELAY_TIME);
        if (mInitBean == null) {
            ConsoleLogUtil.logE("服务器发生错误,initBean返回为空", "login", 0);
            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
                LogUtil.e("TAG", "重新加載的次數;" + mReloadInitTimes);
                if (mCallback != null) {
                    mCallback.requestSdk();
                }
            } else {
                if (mMainView != null) {
                    String title = mActivity.getResources().getString(R.string.app_name);
                    mMainView.showNetFailDialog(title);
                }
            }
        } else {
            //加载模式为zip且有SD卡写权限时，走zip模式启动游戏
            if ("zip".equals(mInitBean.data.loadMode) && isHaveWriteExtPermisson) {
                // Zip mode ends in initEngine with a local package URL, or falls back to the init
                // URL after repeated failures.
                startZipModel();
            } else {
                // Any other load mode, or zip without write permission, starts the engine directly
                // on the init URL.
                ConsoleLogUtil.logI("启动model html model");
                if (mCallback != null) {
                    mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                }
            }
        }
    }

    /**
     * 链接SDK失败
     *
     * @param msg
     */
    public void getSdkDataFail(String msg) {
        // Shares the attempt counter with getSdkDataSuc. Counts 1 to 3 each ask for the SDK again,
        // and count 4 shows the init failure dialog. The watchdog is cancelled only in that final
        // case, so it can still log while retries are running. msg appears only in the logged
        // text.
        mReloadInitTimes++;
        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES) {
            LogUtil.e("TAG", "重新加載的次數;" + mReloadInitTimes);
            if (mCallback != null) {
                mCallback.requestSdk();
            }
        } else {
            mHandler.removeMessages(DELAY_TIME);
            String failMsg = "服务器发生错误：" + msg;
            ConsoleLogUtil.logE(failMsg, "login", 0);
            if (mMainView != null) {
                mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.init_fail));
            }
        }
    }

    /**
     * 进入ZIP模式游戏
     */
    private void startZipModel() {
        // Called again from its own failure path, and each call rebuilds the URL from the current
        // pingId. It needs a CDN list with an entry at pingId.
        ConsoleLogUtil.logI("启动model zip model");
        //P1-zip:采用zip模式来启动游戏
        String packZipUrl = mInitBean.data.zipConfig.getCdnList().get(pingId) + mInitBean.data.zipConfig.getPackZipUrl();
        ParseJsonUtil parseJsonUtil = new ParseJsonUtil();
        String baseHost = parseJsonUtil.parseHost(packZipUrl);
        // If no host can be read from the URL, zip mode stops here with no retry, no fallback and
        // no engine start.
        if (TextUtils.isEmpty(baseHost)) {
            return;
        }
        //解析游戏资源
        parseJsonUtil.parseFileJsonOnLine(packZipUrl, new ParseJsonUtil.ParseCallback() {
            @Override
            public void parseSuccess() {
                LogUtil.e(TAG, "JSON解析成功：");
                //解析成功后开始下载zip
                String cdnHost = (String) mInitBean.data.zipConfig.getCdnList().get(pingId);
                downloadZip(cdnHost, packZipUrl);
            }

            @Override
            public void parseFail(String msg) {
                // Failures are moved to the UI thread, so the counter, pingId and the restart all
                // change on one thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReloadJsonTimes++;
                        ConsoleLogUtil.logE("JSON解析失败：" + msg + "次数：" + mReloadJsonTimes, "login", 10003);
                        // Trace with three CDNs: failures 1 to 4 retry CDN 0, failure 5 moves to
                        // CDN 1, failure 6 moves to CDN 2, and failure 7, with no CDN left, falls
                        // back to the init URL. The counter is not reset per CDN, so each CDN
                        // after the first gets a single try.
                        if (mReloadJsonTimes <= MAX_RELOAD_INIT_TIMES) {
                            startZipModel();
                        } else {
                            if (pingId < mInitBean.data.zipConfig.getCdnList().size() - 1) {
                                pingId++;
                                startZipModel();
                            } else {
                                //当zip失败时，采用备用HTML模式启动
                                ConsoleLogUtil.logI("json解析失败了，进入备用HTML模式");
                                if (mCallback != null) {
                                    mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a fresh PreloadUtil for each attempt and reacts through three callbacks, each posted
     * to the UI thread. Download and unzip progress overwrite mProgress and change the bar's
     * caption. The finish callback starts the engine, retries on the same host and URL, or falls
     * back; only JSON failures ever change CDN.
     */
    private void downloadZip(String baseHost, String zipUrl) {
        mPreloadUtil = new PreloadUtil(mActivity.getApplicationContext());
        mPreloadUtil.preloadGame(zipUrl,
                baseHost,
                new PreloadUtil.DownLoadCallback() {
                    @Override
                    public void progress(final int downProgress) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The raw download percentage becomes the bar value, replacing
                                // whatever the earlier stages set.
                                mProgress = downProgress;
                                if (mMainView != null) {
                                    mMainView.setLoadingProgress(mProgress, R.string.download_zip);
                                }
                            }
                        });
                    }
                },
                new PreloadUtil.UpZipCallback() {
                    @Override
                    public void progress(final int upProgress) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unzip progress replaces the download value in the same field,
                                // and the bar's caption changes to match.
                                mProgress = upProgress;
                                if (mMainView != null) {
                                    mMainView.setLoadingProgress(mProgress, R.string.un_zip);
                                }
                            }
                        });

                    }
                },
                new PreloadUtil.PreloadCallback() {
                    @Override
                    public void downloadFinish(final boolean isSuccess, final String msg, final String indexHtml) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSuccess) { //下载和提取zip包成功后才执行启动游戏
                                    ConsoleLogUtil.logI(msg);
                                    // The game URL is the host, a slash, the unpacked entry page,
                                    // a question mark and the init parameters: host "H", page
                                    // "index.html" and param "a=1" give "H/index.html?a=1". This
                                    // is the only start path that does not use mInitBean.url.
                                    String gameUrl = baseHost + "/" + indexHtml + "?" + mInitBean.data.param;
                                    if (mCallback != null) {
                                        mCallback.initEngine(mInitBean.data.nativeConfig, gameUrl);
                                    }
                                } else { //失败则重试下载
                                    mReloadZipTimes++;
                                    ConsoleLogUtil.logE("zip下载失败，重载次数：" + mReloadZipTimes, "login", 10004);
                                    if (TextUtils.isEmpty(msg)) {
                                        ConsoleLogUtil.logI("ZIP下载失败");
                                    } else {
                                        ConsoleLogUtil.logI(msg);
                                    }
                                    // Failures 1 to 4 retry the same host and URL; failure 5 falls
                                    // back to the init URL.
                                    if (mReloadZipTimes <= MAX_RELOAD_INIT_TIMES) {
                                        downloadZip(baseHost, zipUrl);
                                    } else {
                                        //当zip失败时，采用备用HTML模式启动
                                        ConsoleLogUtil.logI("zip解析失败了，进入备用HTML模式");
                                        if (mCallback != null) {
                                            mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Must be called with the live engine before any reply can reach the game, because N2J sends
     * through the engine stored here. A null engine registers nothing and leaves the stored engine
     * as it was. Five named channels are registered, and each handler runs when the game invokes
     * that name.
     */
    public void setExternalInterface(EgretNativeAndroid nativeAndroid) {
        if (null != nativeAndroid) {
            this.mNativeAndroid = nativeAndroid;
            // @onState only logs the message, both to the console log and to logcat.
            nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    String msg = "Native:@onState,message:" + message;
                    ConsoleLogUtil.logI(msg, "login", 10010);
                    LogUtil.i(TAG, msg);
                }
            });
            nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    String msg = "Native:@onError,message: " + message;
                    ConsoleLogUtil.logE(msg, "error", 10020);
                    // With no MainView this returns before forwarding, so the host's onError is
                    // skipped as well.
                    if (null == mMainView) {
                        return;
                    }
                    // Matching uses the exact JSON text, spacing included. Any other error text
                    // shows no dialog but is still forwarded to the host.
                    switch (message) {
                        case "{\"error\":\"load\"}":
                            mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.load_error));
                            break;
                        case "{\"error\":\"start\"}":
                            mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.start_error));
                            break;
                        case "{\"error\":\"stopRunning\"}":
                            mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.stopRunning_error));
                            break;
                    }
                    if (mCallback != null) {
                        mCallback.onError(message);
                    }
                }
            });
            nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    String msg = "Native:@onJSError,message: " + message;
                    ConsoleLogUtil.logE(msg, "jsError", 10030);
                    // Echoes the error back to the game as an onJSError event whose data holds the
                    // raw text, before the logging and the host notification.
                    ConnectionBean connectionBean = new ConnectionBean();
                    connectionBean.event = "onJSError";
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("msg", message);
                    connectionBean.data = dataMap;
                    N2J(connectionBean);
                    // The log text joins the last tag module, then the last layer list, each only
                    // if one was received, then the error. With only a module stored it reads
                    // tagModule:{...}onJsError:msg.
                    String jsError = "";
                    if (mTagModuleBean != null)
                        jsError = "tagModule:" + mGson.toJson(mTagModuleBean);
                    if (mTagLayerBean != null)
                        jsError += "tagLayerList:" + mGson.toJson(mTagLayerBean);
                    jsError += "onJsError:" + message;
                    ConsoleLogUtil.logE(jsError, "tag", 10050);
                    if (mCallback != null) {
                        mCallback.onJSError(message);
                    }
                }
            });

            // J2N is the main inbound channel, where the game calls native features by event name.
            nativeAndroid.setExternalInterface("J2N", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    // Each message first lands in the shared mConnectionBean with untyped data.
                    // Branches that need typed data parse the raw message again with a TypeToken,
                    // and branches that reply inline reuse this instance, so the reply carries the
                    // request's event name back.
                    mConnectionBean = mGson.fromJson(message, ConnectionBean.class);
                    if ("loginAccessToken".equals(mConnectionBean.event)) { //登录
                        if (mMainView != null) {
                            // Login keeps the current bar value and only changes the caption
                            // before the whole message is handed to the host.
                            mMainView.setLoadingProgress(mProgress, R.string.receive_login);
                        }
                        if (mCallback != null) {
                            mCallback.login(mConnectionBean);
                        }
                    } else if ("pay".equals(mConnectionBean.event)) {//支付
                        Log.d(TAG, "callback: " + message);

                        // data stays null when the message has no data object or cannot be parsed,
                        // and the host is still called with that null.
                        JSONObject data = null;
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            data = jsonObject.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mCallback != null) {
                            mCallback.pay(mConnectionBean, data);
                        }
                    } else if ("init".equals(mConnectionBean.event)) { //SDK初始化
                        if (mCallback != null) {
                            mCallback.init(mConnectionBean);
                        }
                    } else if ("doJsReady".equals(mConnectionBean.event)) { // JS 准备好了
                        //完成Loading, 下一步：走登录流程
                        mProgress = MAX_JS_READY;
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.loaidng_js_finish);
                        }
                        if (mCallback != null) {
                            mCallback.doJsReady(mConnectionBean);
                        }
                    } else if ("runProgress".equals(mConnectionBean.event)) { // 进度
                        //下载资源进度：50~100
                        Type type = new TypeToken<ConnectionBean<LoadingBean>>() {
                        }.getType();
                        ConnectionBean<LoadingBean> connectionBean = mGson.fromJson(message, type);
                        LoadingBean loadingBean = connectionBean.data;
                        //total是总数，cur是当前完成数，实际进度值=50+cur/total*50
                        if (mCallback != null) {
                            // The host receives the raw counts before mProgress is recomputed
                            // below.
                            mCallback.runProgress(loadingBean.total, loadingBean.cur, loadingBean.proText, loadingBean.tipText);
                        }
                        // Multiplying before dividing keeps integer precision. Cur 3 of total 10
                        // gives 3*50/10+50 = 65, and cur 1 of 3 gives 16+50 = 66. The result spans
                        // 50 to 100 as cur goes from 0 to total, and stays at 50 while total is 0.
                        mProgress = loadingBean.total > 0 ? loadingBean.cur * 50 / loadingBean.total + 50 : 50;
                        String info = "調用到runProgress(" + loadingBean.cur + "/" + loadingBean.total + ")";

                        ConsoleLogUtil.logI(info, "login", 5);
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.loaidng_downloading_resource);
                        }
                    } else if ("closeLoading".equals(mConnectionBean.event)) { //关闭Loading下一步：走登录流程
                        // Sets the bar to full, then posts LOAIDNG_FINISH, so the loading view is
                        // hidden on the handler's thread after this callback returns.
                        mProgress = MAX_JS_READY;
                        if (mCallback != null) {
                            mCallback.closeLoading();
                        }
                        ConsoleLogUtil.logI("調用到closeLoading()", "login", 7);
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(MAX_JS_READY, R.string.loaidng_finish);
                        }
                        mHandler.sendEmptyMessage(LOAIDNG_FINISH);
                    } else if ("reloadGame".equals(mConnectionBean.event)
                            || "logoutSuccess".equals(mConnectionBean.event)) { //退出登录，重载游戏
                        // Both reloadGame and logoutSuccess lead to the same host reload.
                        if (mCallback != null) {
                            mCallback.reloadGame();
                        }
                    } else if ("exitGame".equals(mConnectionBean.event)) { //退出游戏
                        if (mCallback != null) {
                            mCallback.exitGame();
                        }
                    } else if ("modoExitApp".equals(mConnectionBean.event)) { //退出APP
                        if (mCallback != null) {
                            mCallback.modoExitApp();
                        }
                    } else if ("openUrl".equals(mConnectionBean.event)) { //打开html链接
                        try {
                            // This takes the text after the first '=' of the data's string form
                            // and strips '}'. Data reading {url=X} therefore opens X, and a value
                            // that itself holds '=' (a query such as ?a=1) is kept whole. Text
                            // with no '=' throws, and the throw is logged as a format error.
                            String urlStr = mConnectionBean.data.toString().split("=", 2)[1];
                            String result = urlStr.replace("}", "");
                            // The extracted text is opened in the in-app web view activity as
                            // given, with no further checks.
                            ModoGameWebviewActivity.open(mActivity, result);
                        } catch (Exception e) {
                            ConsoleLogUtil.logE(mConnectionBean.event
                                    + "数据格式异常", "normal", 3);
                        }
                    } else if ("openDebug".equals(mConnectionBean.event)) { //打开Debug
                        if (mConnectionBean.data == null) {
                            return;
                        }
                        Type type = new TypeToken<ConnectionBean<ConsoleBean>>() {
                        }.getType();
                        ConnectionBean<ConsoleBean> connectionBean = mGson.fromJson(message, type);
                        ConsoleBean consoleBean = connectionBean.data;

                    } else if ("loginAccessTokenSuccess".equals(mConnectionBean.event)) { //登录成功获取到用户信息
                        // Success changes only the caption and passes the typed user info, which
                        // is null when the message carries no data.
                        String result = "loginSuccess:";
                        ConsoleLogUtil.logI(result);
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress, R.string.cp_login);
                        }
                        Type type = new TypeToken<ConnectionBean<GMUserInfoBean>>() {
                        }.getType();
                        ConnectionBean<GMUserInfoBean> connectionBean = mGson.fromJson(message, type);
                        GMUserInfoBean userInfoBean = connectionBean.data;
                        if (mCallback != null) {
                            mCallback.loginSuc(userInfoBean);
                        }
                    } else if ("loginAccessTokenFail".equals(mConnectionBean.event)) { //登录失败
                        String result = "loginFailed:" + mConnectionBean.data;
                        ConsoleLogUtil.logE(result, "login", 10000);
                        // Stops the connection tick if it is still running. The host gets data's
                        // string form, or empty text when there is none, and the login failure
                        // dialog is shown regardless of the callback.
                        mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                        if (mCallback != null) {
                            String errMsg = "";
                            if (mConnectionBean.data != null) {
                                errMsg = mConnectionBean.data.toString();
                            }
                            mCallback.loginFail(errMsg);
                        }
                        if (mMainView != null) {
                            mMainView.showNetFailDialog(mActivity.getResources().getString(R.string.google_login_fail));
                        }
                    } else if ("modoAccountCreate".equals(mConnectionBean.event)) { //创建游戏账号
                        // Nothing reaches the host when data is missing or does not produce an
                        // AccountBean; only accountId is passed on.
                        if (mCallback != null) {
                            if (mConnectionBean.data == null) {
                                return;
                            }
                            Type type = new TypeToken<ConnectionBean<AccountBean>>() {
                            }.getType();
                            ConnectionBean<AccountBean> connectionBean = mGson.fromJson(message, type);
                            AccountBean accountBean = connectionBean.data;
                            if (accountBean == null) {
                                return;
                            }
                            mCallback.accountCreate(accountBean.accountId);
                        }
                    } else if ("modoAccountLogin".equals(mConnectionBean.event)) { //登录游戏账号
                        if (mCallback != null) {
                            mCallback.accountLogin();
                        }
                    } else if ("modoRoleLogin".equals(mConnectionBean.event)) { //角色登录
                        if (mCallback != null) {
                            // A roleLogin without data is dropped. Otherwise the fields are passed
                            // by position, so their order here has to match the interface
                            // signature.
                            Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                            }.getType();
                            ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                            RoleLevelUpBean roleLevelUpBean = connectionBean.data;
                            if (roleLevelUpBean == null) {
                                return;
                            }
                            mCallback.roleLogin(roleLevelUpBean.roleId,
                                    roleLevelUpBean.roleName,
                                    roleLevelUpBean.roleServer,
                                    roleLevelUpBean.roleLevel,
                                    roleLevelUpBean.createTime,
                                    roleLevelUpBean.serverId,
                                    roleLevelUpBean.gameId,
                                    roleLevelUpBean.channelId,
                                    roleLevelUpBean.sdkOpenId,
                                    roleLevelUpBean.serverIndex,
                                    roleLevelUpBean.vipLevel);
                        }
                    } else if ("sdk2Adjust".equals(mConnectionBean.event)) { //Adjust数据
                        if (mCallback != null) {
                            String msg = "测试调用Adjust的方法：" + mConnectionBean.data.toString();
                            ConsoleLogUtil.logI(msg);
                            // data's string form is both logged and passed on as it is.
                            mCallback.sdk2Adjust(mConnectionBean.data.toString());
                        }
                    } else if ("tagModule".equals(mConnectionBean.event)) { //TAG模块
                        // Tag data is only stored for later error logs. The early return sends no
                        // reply and never reaches the unknown-event branch.
                        if (mConnectionBean.data == null) {
                            return;
                        }
                        mTagModuleBean = mGson.fromJson(mConnectionBean.data.toString(), TagModuleBean.class);
                        return;
                    } else if ("tagLayerList".equals(mConnectionBean.event)) { //上报的层级数据
                        if (mConnectionBean.data == null) {
                            return;
                        }
                        mTagLayerBean = mGson.fromJson(mConnectionBean.data.toString(), TagLayerBean.class);
                        return;
                    } else if ("modoCertification".equals(mConnectionBean.event)) { //实名认证
                        if (mCallback != null) {
                            mCallback.certification(mConnectionBean);
                        }
                    } else if ("modoSetLang".equals(mConnectionBean.event)) { //切换游戏语言
                        // Missing or empty data clears the cached language and returns without a
                        // reply. Otherwise the language is cached and the same message is sent
                        // back with data {status: "1"}, the status as text.
                        if (mConnectionBean.data == null
                                || TextUtils.isEmpty(mConnectionBean.data.toString())) {
                            SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", "");
                            return;
                        }
                        LangBean langBean = mGson.fromJson(mConnectionBean.data.toString(), LangBean.class);
                        SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", langBean.getLanguage());
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("status", "1");
                        mConnectionBean.data = dataMap;
                        N2J(mConnectionBean);
                    } else if ("modoPlayVideo".equals(mConnectionBean.event)) { //激励视频
                        Type type = new TypeToken<ConnectionBean<AdBean>>() {
                        }.getType();
                        ConnectionBean<AdBean> connectionBean = mGson.fromJson(message, type);
                        AdBean adBean = connectionBean.data;
                    } else if ("moreShare".equals(mConnectionBean.event)) { //多方式分享
                        Type type = new TypeToken<ConnectionBean<ModoShareBean>>() {
                        }.getType();
                        ConnectionBean<ModoShareBean> connectionBean = mGson.fromJson(message, type);
                        ModoShareBean modoShareBean = connectionBean.data;
                        // Nothing is forwarded when the typed share data is missing. The untyped
                        // mConnectionBean goes along so the host can reply on it.
                        if (mCallback != null && modoShareBean != null) {
                            mCallback.moreShare(mConnectionBean,
                                    modoShareBean.getShareType(),
                                    modoShareBean.getContentType(),
                                    modoShareBean.getShareContent(),
                                    modoShareBean.getShareTitle(),
                                    modoShareBean.getShareDes(),
                                    modoShareBean.getSystemContent());
                        }
                    } else if ("oneShare".equals(mConnectionBean.event)) { //指定方式分享
                        Type type = new TypeToken<ConnectionBean<OneShareBean>>() {
                        }.getType();
                        ConnectionBean<OneShareBean> connectionBean = mGson.fromJson(message, type);
                        OneShareBean oneShareBean = connectionBean.data;
                        if (mCallback != null && oneShareBean != null) {
                            mCallback.oneShare(mConnectionBean,
                                    oneShareBean.getShareType(),
                                    oneShareBean.getContentType(),
                                    oneShareBean.getShareContent(),
                                    oneShareBean.getShareTitle(),
                                    oneShareBean.getShareDes(),
                                    oneShareBean.getSystemContent());
                        }
                    } else if ("modoScore".equals(mConnectionBean.event)) { //评论
                        if (mCallback != null) {
                            mCallback.modoScore(mConnectionBean);
                        }
                    } else if ("modoQueryAppAgreement".equals(mConnectionBean.event)) { //查询协议状态
                        if (mCallback != null) {
                            mCallback.modoQueryAppAgreement(mConnectionBean);
                        }
                    } else if ("modoShowAppAgreement".equals(mConnectionBean.event)) {//协议显示
                        if (mCallback != null) {
                            mCallback.modoShowAppAgreement(mConnectionBean);
                        }
                    } else if ("modoAgreeAppAgreement".equals(mConnectionBean.event)) {//同意协议
                        Type type = new TypeToken<ConnectionBean<AgreeBean>>() {
                        }.getType();
                        ConnectionBean<AgreeBean> connectionBean = mGson.fromJson(message, type);
                        AgreeBean agreeBean = connectionBean.data;
                        // Only the agree value is taken from the typed data; the host replies
                        // through modoAgreeCallback on the passed bean.
                        if (mCallback != null && agreeBean != null) {
                            mCallback.modoAgreeAppAgreement(mConnectionBean, agreeBean.getAgree());
                        }
                    } else if ("modoVibrateLong".equals(mConnectionBean.event)) { //长震动
                        if (mCallback != null) {
                            mCallback.modoVibrateLong(mConnectionBean);
                        }
                    } else if ("modoVibrateShort".equals(mConnectionBean.event)) { //短震动
                        if (mCallback != null) {
                            mCallback.modoVibrateShort(mConnectionBean);
                        }
                    } else if ("showLoadingMsg".equals(mConnectionBean.event)) { //默认提示语
                        Type type = new TypeToken<ConnectionBean<LoadingMsgBean>>() {
                        }.getType();
                        ConnectionBean<LoadingMsgBean> connectionBean = mGson.fromJson(message, type);
                        LoadingMsgBean loadingMsgBean = connectionBean.data;
                        // Title and message go to the host as plain strings; a message without
                        // data is dropped.
                        if (mCallback != null && loadingMsgBean != null) {
                            mCallback.showLoadingMsg(loadingMsgBean.title,
                                    loadingMsgBean.msg);
                        }
                    } else if ("modoBind".equals(mConnectionBean.event)) { //绑定
                        if (mCallback != null) {
                            mCallback.modoBind(mConnectionBean);
                        }
                    } else if ("modoQueryBound".equals(mConnectionBean.event)) { // 查询绑定状态
                        if (mCallback != null) {
                            mCallback.modoQueryBound(mConnectionBean);
                        }
                    } else if ("setClipboardData".equals(mConnectionBean.event)) { // 复制内容到粘贴板
                        Type type = new TypeToken<ConnectionBean<CopyContent>>() {
                        }.getType();
                        ConnectionBean<CopyContent> connectionBean = mGson.fromJson(message, type);
                        CopyContent copyContent = connectionBean.data;
                        // Replies only when the content is present, with status 1 as a number,
                        // unlike the text "1" used in modoSetLang.
                        if (copyContent != null && copyContent.content != null) {
                            GMSDK.doSetPasteboard(copyContent.content);
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("status", 1);
                            mConnectionBean.data = dataMap;
                            N2J(mConnectionBean);
                        }
                    } else if (TextUtils.equals(mConnectionBean.event, "gmTagEventData")) {
                        // The typed event data is forwarded as it is, null included, together with
                        // the untyped bean for the reply.
                        Type type = new TypeToken<ConnectionBean<GMTagEventBean>>() {
                        }.getType();
                        ConnectionBean<GMTagEventBean> connectionBean = mGson.fromJson(message, type);
                        GMTagEventBean gmTagEventBean = connectionBean.data;
                        if (mCallback != null) {
                            mCallback.onTagEvent(mConnectionBean, gmTagEventBean);
                        }
                    } else if (TextUtils.equals("gmShare", mConnectionBean.event)) {
                        Type type = new TypeToken<ConnectionBean<GMShare>>() {
                        }.getType();
                        ConnectionBean<GMShare> connectionBean = mGson.fromJson(message, type);
                        GMShare gmShare = connectionBean.data;
                        if (mCallback != null) {
                            mCallback.onShare(mConnectionBean, gmShare);
                        }
                    } else if (TextUtils.equals("queryAccountBound", mConnectionBean.event)) {
                        Log.d(TAG, "callback: 查询是否绑定账号");
                        if (mCallback != null) {
                            mCallback.onQueryAccountBound(mConnectionBean);
                        }
                    } else if (TextUtils.equals("bindAccount", mConnectionBean.event)) {
                        if (mCallback != null) {
                            mCallback.onBindAccount(mConnectionBean);
                        }
                    } else if (TextUtils.equals("showConversation", mConnectionBean.event)) {
                        // Opens the service center directly through GMSDK; the host is not
                        // involved and no reply is sent.
                        GMSDK.showServiceCenter();
                    } else if (TextUtils.equals("evaluate", mConnectionBean.event)) {
                        // evaluate is routed to the same host handler as modoScore.
                        if (mCallback != null) {
                            mCallback.modoScore(mConnectionBean);
                        }
                    } else if (TextUtils.equals("preRegistrationUser", mConnectionBean.event)) {
                        if (mCallback != null) {
                            mCallback.onPreRegistration(mConnectionBean);
                        }
                    } else if (TextUtils.equals("sendPreRegistrationGoods", mConnectionBean.event)) {
                        Type type = new TypeToken<ConnectionBean<GMSendPreRegBean>>() {
                        }.getType();
                        ConnectionBean<GMSendPreRegBean> connectionBean = mGson.fromJson(message, type);
                        // The typed goods data goes to the host with the original bean, which the
                        // host can answer through preRegisterCallback or gmCallback.
                        GMSendPreRegBean gmSendPreRegBean = connectionBean.data;
                        if (mCallback != null) {
                            mCallback.onSendPreRegistrationGoods(mConnectionBean, gmSendPreRegBean);
                        }
                    } else if (TextUtils.equals("modoEnterGame", mConnectionBean.event) || TextUtils.equals("modoRoleCreate", mConnectionBean.event) || TextUtils.equals("modoSetRoleLevel", mConnectionBean.event)) {
                        // 发送玩家角色数据
                        Type type = new TypeToken<ConnectionBean<ConnectionBean<GMRoleReportBean>>>() {
                        }.getType();
                        // Role reports nest their payload one level deeper, so the bean is read
                        // from data.data. The three event names are told apart only by the bean's
                        // dataType, which becomes spotType.
                        ConnectionBean<ConnectionBean<GMRoleReportBean>> connectionBean = mGson.fromJson(message, type);
                        GMRoleReportBean gmRoleReportBean = connectionBean.data.data;

                        JSONObject roleReportData = new JSONObject();
                        try {
                            // The report is built as {spotType, extra}, and extra carries the role
                            // name, level, id, zone id as roleServer, zone name as serverName, and
                            // VIP level.
                            roleReportData.put("spotType", gmRoleReportBean.getDataType());
                            JSONObject extra = new JSONObject();
                            extra.put("roleName", gmRoleReportBean.getRoleName());
                            extra.put("roleLevel", gmRoleReportBean.getRoleLevel());
                            extra.put("roleId", gmRoleReportBean.getRoleId());
                            extra.put("roleServer", gmRoleReportBean.getZoneId());
                            extra.put("serverName", gmRoleReportBean.getZoneName());
                            extra.put("vipLevel", gmRoleReportBean.getVipLevel());
                            roleReportData.put("extra", extra);

                            // When dataType is 2, a second report with spotType 4 and the same
                            // extra is sent first, and the main report follows after the try
                            // block.
                            if (gmRoleReportBean.getDataType() == 2) {//角色升级  多发一遍4的数据
                                JSONObject roleUpgrade = new JSONObject();
                                roleUpgrade.put("spotType", 4);
                                roleUpgrade.put("extra", extra);
                                GMSDK.doSpot(roleUpgrade.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GMSDK.doSpot(roleReportData.toString());
                    } else if (TextUtils.equals("modoEnterFanPage", mConnectionBean.event)) {
                        Type type = new TypeToken<ConnectionBean<GMEnterFanPageBean>>() {
                        }.getType();
                        ConnectionBean<GMEnterFanPageBean> connectionBean = mGson.fromJson(message, type);
                        GMEnterFanPageBean gmEnterFanPageBean = connectionBean.data;
                        // Opens the page through GMSDK's web view; no reply is sent to the game.
                        GMSDK.doOpenURLbyWebView(gmEnterFanPageBean.getUrl());
                    } else if (TextUtils.equals("playVideo", mConnectionBean.event)) {
                        Type type = new TypeToken<ConnectionBean<GMShowAdBean>>() {
                        }.getType();
                        ConnectionBean<GMShowAdBean> connectionBean = mGson.fromJson(message, type);
                        GMShowAdBean gmShowAdBean = connectionBean.data;
                        if (mCallback != null) {
                            mCallback.onShowAd(mConnectionBean, gmShowAdBean);
                        }
                    } else if (TextUtils.equals("logout", mConnectionBean.event)) {
                        // logout goes to the account-switch handler, unlike logoutSuccess, which
                        // reloads the game.
                        mCallback.onSwitchAccount(mConnectionBean);
                    } else {
                        // Unknown events are sent back with err set, so the game can see that the
                        // call was not handled.
                        mConnectionBean.err = "调用方法不存在，方法名：" + mConnectionBean.event;
                        N2J(mConnectionBean);
                        ConsoleLogUtil.logE("调用方法不存在，方法名：" + mConnectionBean.event, "normal", 10000);
                    }
                }
            });
            nativeAndroid.setExternalInterface("LOG", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    try {
                        // Malformed log messages are caught and reported, so they never escape
                        // into the engine.
                        LogBean logBean = mGson.fromJson(message, LogBean.class);
                        ConsoleLogUtil.logI("H5日志输出：" + logBean.logLvl + ":" + logBean.text, "normal", 10001);
                    } catch (Exception e) {
                        ConsoleLogUtil.logE("服务器打印log发生错误", "normal", 10000);
                    }
                }
            });
        }
    }

    /**
     * 上報初始化狀態
     *
     * @param url
     * @param status
     */
    public void initCallback(ConnectionBean connectionBean, String url, String status) {
        // Like the other reply helpers, it replaces the caller's bean data with a fresh map and
        // sends it back, keeping the bean's event name so the game can match the reply to its
        // request.
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * modo 评论的方法
     *
     * @param status
     */
    public void modoScoreCallback(ConnectionBean connectionBean, String status) {
        // The status text is passed through unchanged; this helper does no checking.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 登录成功后的回调接口,将信息返回
     *
     * @param loginAccessTokenBean
     */
    public void loginSuccess(ConnectionBean connectionBean, LoginAccessTokenBean loginAccessTokenBean) {
        // status is converted to text, so a status of 1 reaches the game as "1".
        Map<String, Object> map = new HashMap<>();
        map.put("msg", loginAccessTokenBean.msg);
        map.put("status", String.valueOf(loginAccessTokenBean.status));
        map.put("accessToken", loginAccessTokenBean.accessToken);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Checks appId, openId, signature and timestamp in that order and stops at the first empty one
     * with a toast naming it; in that case nothing is sent to the game. When all four are present,
     * the Userinfo itself becomes data and is serialized as an object.
     */
    public void loginSuccess(ConnectionBean connectionBean, Userinfo userinfo) {
        if (connectionBean == null || userinfo == null) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "connectionBean or userinfo is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getAppId())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "appId is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getOpenId())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "openId is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getSignature())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "signature is null");
            return;
        }
        if (TextUtils.isEmpty(userinfo.getTimestamp())) {
            ToastUtil.showMsg(mActivity.getApplicationContext(), "timestamp is null");
            return;
        }
        connectionBean.data = userinfo;
        N2J(connectionBean);
    }


    /**
     * 将支付结果反馈
     *
     * @param status 0：未知错误，1：SUCCESS, 2：用户取消支付商品
     */
    public void payCallback(ConnectionBean connectionBean, String status) {
        // Replies on the bean the pay request arrived with, so the result goes out under the pay
        // event.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 将震动结果反馈
     *
     * @param status
     */
    public void vibratorCallback(ConnectionBean connectionBean, String status) {
        // Used for both long and short vibration replies; the event name in the passed bean tells
        // them apart.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 登录失败，标记登录异常
     */
    public void loginFail() {
        // Only sets err on whichever J2N message arrived last; it sends nothing by itself.
        mConnectionBean.err = "登录异常";
    }


    //各种App事件
    public void modoOnEvent() {
        // Sends a back-button event to the game with status "1"; onBackEventCallback sends the
        // same event without a status.
        ConnectionBean<Object> connectionBean = new ConnectionBean<>();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("status", "1");
        map.put("event", "btnBack");
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * @param status 1：分享成功，2：用户取消分享
     */
    public void shareCallback(ConnectionBean connectionBean, String status) {
        // Replies with status only, on the bean of the share request.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * modo分享插件集合查询
     *
     * @param status 1:支持分享，2：不支持分享
     * @param title  可用插件名称
     */
    public void modoQueryCallback(ConnectionBean connectionBean, String status, String title) {
        // Puts title next to status, so the game gets both in one reply.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("title", title);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 显示回调
     *
     * @param status 1:支持展示，2：不支持展示，3：重复
     */
    public void modoShowCallback(ConnectionBean connectionBean, String status) {
        // Replies with status only, on the bean of the show request.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 协议结果回调
     *
     * @param status 协议结果
     */
    public void modoAgreeCallback(ConnectionBean connectionBean, String status) {
        // Replies with status only, on the bean of the agreement request.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 绑定回调
     *
     * @param status 1:绑定成功，2：绑定失败，3：用户取消绑定
     */
    public void bindCallback(ConnectionBean connectionBean, String status) {
        // Replies with status only, on the bean of the bind request.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 查询绑定状态回调
     *
     * @param status 1:已经绑定，2：未绑定
     */
    public void queryBindCallback(ConnectionBean connectionBean, String status) {
        // Replies with status only, on the bean of the query request.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * 预注册回调
     *
     * @param status
     */
    public void preRegisterCallback(ConnectionBean connectionBean, String status) {
        // Also logs the status to logcat after sending.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        connectionBean.data = map;
        N2J(connectionBean);
        Log.d(TAG, "preRegisterCallback: " + status);
    }

    /**
     * GMSDK相关回调
     */
    public void gmCallback(ConnectionBean connectionBean, String status) {
        // Does nothing when the bean is null, unlike most reply helpers.
        if (connectionBean != null) {
            Log.d(TAG, "gmCallback: 回调" + status);
            Map<String, Object> map = new HashMap<>();
            map.put("status", status);
            connectionBean.data = map;
            N2J(connectionBean);
        }
    }

    /**
     * Sends version, language, release and device details to the game under the doJsReady
     * message's event. Each value is put as given, and functionParameters and equipmentInfo are
     * serialized as nested JSON.
     */
    public void doJsReadyCallback(ConnectionBean connection, String appVersion, Integer appVersionCode, Integer appVersionNum, String sysLang, String userLang, String releaseDate, List<String> functionParameters, ModoEquipmentInfoBean equipmentInfoBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("appVersionCode", appVersionCode);
        map.put("appVersionNum", appVersionNum);
        map.put("sysLang", sysLang);
        map.put("userLang", userLang);
        map.put("releaseDate", releaseDate);
        map.put("functionParameters", functionParameters);
        map.put("equipmentInfo", equipmentInfoBean);
        connection.data = map;
        N2J(connection);
    }

    /**
     * 实名认证
     */
    public void certificationResult(ConnectionBean connectionBean, boolean isAuth) {
        // Unlike the map replies, data here is an AuthBean, so its field names become the keys of
        // the reply's data.
        AuthBean authBean = new AuthBean();
        authBean.isAuth = isAuth;
        connectionBean.data = authBean;
        N2J(connectionBean);
    }


    /**
     * Event raised by the host rather than answering a request. For example, connected over "wifi"
     * sends event "modoOnEvent" with data {event: "netChanged", isConnected: true, networkType:
     * "wifi"}.
     */
    public void onNetEventCallback(boolean isConnected, String networkType) {
        ConnectionBean<Object> connectionBean = new ConnectionBean<>();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("event", "netChanged");
        map.put("isConnected", isConnected);
        map.put("networkType", networkType);
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * Host-initiated back-button notice with the same shape as modoOnEvent but no status field.
     */
    public void onBackEventCallback() {
        ConnectionBean<Object> connectionBean = new ConnectionBean<>();
        connectionBean.event = "modoOnEvent";
        Map<String, Object> map = new HashMap<>();
        map.put("event", "btnBack");
        connectionBean.data = map;
        N2J(connectionBean);
    }

    /**
     * The single outbound path to the game: it serializes the whole bean with Gson and calls the
     * engine's N2J interface. Until setExternalInterface has stored a non-null engine, it only
     * logs and the message is dropped. The bean is serialized a second time for the debug log.
     */
    private void N2J(ConnectionBean connectionBean) {
        Log.d(TAG, "N2J: 1");
        if (mNativeAndroid != null) {
            mNativeAndroid.callExternalInterface("N2J", mGson.toJson(connectionBean));
            Log.d(TAG, "N2J: " + mGson.toJson(connectionBean));
        }
    }

    /**
     * Implemented by the host. Its methods are called from the init flow (requestSdk, initEngine),
     * from the J2N dispatcher and from the engine error channels. The host answers the game
     * through this class's reply helpers, passing back the ConnectionBean it was given.
     */
    public interface JConnectNCallback {
        /**
         * 重复请求的接口
         */
        void requestSdk();

        /**
         * 初始化接口，接收SDK返回的数据，启动引擎
         *
         * @param nativeConfig 配置参数
         * @param url
         */
        void initEngine(NativeConfigBean nativeConfig, String url);

        /**
         * 初始化SDK,接收JS和Native发送的信息
         */
        void init(ConnectionBean connectionBean);

        /**
         * JS准备完成
         */
        void doJsReady(ConnectionBean data);

        /**
         * 下载资源中的进度条
         *
         * @param total   运行进度总值
         * @param cur     当前运行进度
         * @param proText 进度完成前，进度下方内容文本
         * @param tipText 显示小贴士提示的内容
         */
        void runProgress(int total, int cur, String proText, String tipText);

        /**
         * JS端Loading完成
         */
        void closeLoading();

        /**
         * 登录
         *
         * @param connectionBean
         */
        void login(ConnectionBean connectionBean);

        /**
         * 登录成功回调
         */
        void loginSuc(GMUserInfoBean userInfoBean);

        /**
         * 登录失败
         */
        void loginFail(String errMsg);

        /**
         * 退出APP
         */
        void modoExitApp();

        /**
         * 重新加载游戏
         */
        void reloadGame();

        /**
         * 退出游戏
         */
        void exitGame();

        /**
         * 支付
         */
        void pay(ConnectionBean connectionBean, JSONObject data);

        /**
         * H5出现运行时错误
         */
        void onJSError(String message);

        /**
         * Native引擎发生错误
         *
         * @param message
         */
        void onError(String message);

        /**
         * 表示广告正常播放
         */
        void playVideo(ConnectionBean connectionBean, Integer code, String message);

        /**
         * 上报广告播放失败信息
         */
        void playVideoErr(ConnectionBean connectionBean, Integer adResult, String msg);

        /**
         * 角色登录
         */
        void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime,
                       Long serverId, String gameId, String channelId, String sdkOpenId, String serverIndex, String vipLevel);

        /**
         * 账号创建
         */
        void accountCreate(String accountId);

        /**
         * 账号登录
         */
        void accountLogin();

        /**
         * 角色升级
         */
        void roleLevelUp(String roleId, String roleName, Long roleLevel);

        /**
         * 角色创建
         */
        void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);

        /**
         * 如果H5调用Adjust数据，需要回调此接口
         */
        void sdk2Adjust(String data);

        /**
         * 多方式分享
         */
        void moreShare(ConnectionBean connectionBean, List shareType, int contentType, String shareContent, String shareTitle, String shareDes, String systemContent);

        /**
         * 单独指定方式分享
         */
        void oneShare(ConnectionBean connectionBean, String shareType, int contentType, String shareContent, String shareTitle, String shareDes, String systemContent);

        /**
         * 显示客服会话
         */
        void showConversation(String shareKey);

        /**
         * Modo评论
         */
        void modoScore(ConnectionBean connection);

        /**
         * 请求协议状态
         */
        void modoQueryAppAgreement(ConnectionBean connection);

        /**
         * 显示协议
         */
        void modoShowAppAgreement(ConnectionBean connection);

        /**
         * 同意协议
         */
        void modoAgreeAppAgreement(ConnectionBean connection, Integer key);

        /**
         * 实名认证
         */
        void certification(ConnectionBean connectionBean);

        /**
         * 震动
         */
        void modoVibrateLong(ConnectionBean connectionBean);

        /**
         * 震动
         */
        void modoVibrateShort(ConnectionBean connectionBean);

        /**
         * 默认提示语
         */
        void showLoadingMsg(String title, String msg);

        /**
         * 绑定
         */
        void modoBind(ConnectionBean connectionBean);

        /**
         * 查询绑定状态
         */
        void modoQueryBound(ConnectionBean connectionBean);

        /**
         * 打点
         */
        void onTagEvent(ConnectionBean connectionBean, GMTagEventBean tagEvent);

        /**
         * 分享回调
         */
        void onShare(ConnectionBean connectionBean, GMShare gmShare);

        /**
         * 查询是否绑定账号
         */
        void onQueryAccountBound(ConnectionBean connectionBean);

        /**
         * 绑定账号
         */
        void onBindAccount(ConnectionBean connectionBean);

        /**
         * 预注册
         */
        void onPreRegistration(ConnectionBean connectionBean);

        /**
         * 预注册发货
         */
        void onSendPreRegistrationGoods(ConnectionBean connectionBean, GMSendPreRegBean sendPreRegBean);

        /**
         * 广告
         */
        void onShowAd(ConnectionBean connectionBean, GMShowAdBean gmShowAdBean);

        /**
         * 切换账号
         *
         * @param connectionBean
         */
        void onSwitchAccount(ConnectionBean connectionBean);
    }
}
