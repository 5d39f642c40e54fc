/*
 * Hosts an Egret native game engine in a full-screen Android activity and connects the game's
 * requests to platform services: login, payment, sharing, ads, account binding, agreements,
 * vibration and error reporting. On creation it builds the views, wires a JConnectN bridge whose
 * callback object routes each game request, fetches init data from the server, and later starts
 * the engine at the URL the bridge passes to initEngine. Many requests store the game's
 * ConnectionBean in a field, call into ModoUtil, and are answered when the GMCallback registered
 * in initGMSDK fires, so each such field holds one pending request of its kind. A private Handler
 * carries delayed login, loading-dialog and back-press reset messages, while an EventBus
 * subscriber handles purchase, exit, restart and update messages. Preferences keep the device id,
 * language, agreement choice, bind state and role data across launches.
 */
package com.zenderex.and.jp;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.global.sdk.GMSDK;
import com.google.gson.Gson;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.LoginAccessTokenBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.postLog.PostLogUtil;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.DeviceUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.sdk.activity.ModoAuthActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.Purchase;
import com.zenderex.and.gn_library.bean.GMLoginBean;
import com.zenderex.and.gn_library.bean.GMSendPreRegBean;
import com.zenderex.and.gn_library.bean.GMShare;
import com.zenderex.and.gn_library.bean.GMShowAdBean;
import com.zenderex.and.gn_library.bean.GMTagEventBean;
import com.zenderex.and.gn_library.bean.GMUserInfoBean;
import com.zenderex.and.gn_library.intf.GMCallback;
import com.zenderex.and.gn_library.intf.GMLoginCallback;
import com.zenderex.and.gn_library.intf.GMPayCallback;
import com.zenderex.and.gn_library.intf.GMRegisterationCallback;
import com.zenderex.and.jp.adjust.AdjustUtil;
import com.zenderex.and.jp.http.BaseHttp;
import com.zenderex.and.jp.http.InitHttp;
import com.zenderex.and.jp.utils.BitMapUtil;
import com.zenderex.and.jp.utils.LanguageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主activity
 */
public class MainActivity extends CheckPermissionsActivity {

    private final String TAG = "MainActivity";
    /**
     * Created only in initEgret, so every lifecycle method checks it for null: the engine may not
     * have started yet.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Container that receives the engine's root view at index 0 in initEgret.
     */
    private RelativeLayout rl_content;
    private RelativeLayout loading_pb;

    /**
     * Receives the loading, debug and logo views in findView and is handed to the JConnectN bridge
     * when the bridge is built.
     */
    private MainView mMainView;
    /**
     * Bridge to the game; every result goes back through one of its callback methods, paired with
     * the ConnectionBean of the request it answers.
     */
    private JConnectN mJConnectN;
    /**
     * Message codes for mHandler only. The codes handled in onEvenMainThread are a separate
     * numbering: there 4 ends the process, while FINISH_APP here only clears isExit.
     */
    private final int SHOW = 8;
    private final int DISMISS = 9;
    private final int FINISH_APP = 4;
    /**
     * True during the 2000 ms window after a first back press; a second press inside that window
     * calls exit().
     */
    private boolean isExit;

    private final int DELAY_TIME = 6;

    private String mChannelId;  //渠道id
    private String mAccountId;  //账号ID
    private String mOpenId;
    private String mRoleId;     //游戏内的角色id
    private String mGameId;     //游戏id
    private String googleId; //google广告id

    private Userinfo mUserinfo;  //登录成功返回的用户信息

    /**
     * Filled by moreShare from the game's share parameters.
     */
    private String mShareContent;
    private String mShareTitle;
    private String mShareDes;
    private int mContentType;

    private Context mContext;
    private BitMapUtil bitMapUtil;
    /**
     * Set when requestData succeeds. initEgret reads its loadMode, so the server reply must arrive
     * before the engine starts with a config.
     */
    private InitBean mInitBean;
    /**
     * URL from the init reply, returned to the game together with the GMSDK init result.
     */
    private String mUrl;
    private Vibrator vibrator; //震动

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private ModoUserinfo mModoUserinfo;

    /**
     * Each of these holds the request waiting on one GMCallback result from initGMSDK. A new
     * request of the same kind overwrites the field, so a late answer goes to the most recent
     * request.
     */
    private ConnectionBean initConnectionBean;
    private ConnectionBean bindConnectionBean;
    private ConnectionBean queryBindConnectionBean;
    private ConnectionBean adShowConnectionBean;

    /**
     * Answered by the Facebook dialog callbacks and by the direct share paths in oneShare;
     * shareConnectionBean below is answered by the GMCallback share results instead.
     */
    private ConnectionBean mShareConnnectionBean;
    private ConnectionBean shareConnectionBean;
    /**
     * Set by the login request and cleared after an anonymous login in mLogin has answered it.
     */
    private ConnectionBean mLoginConnnectionBean;
    /**
     * Set by onSwitchAccount; modoLogin answers it when the login result reports an account
     * switch.
     */
    private ConnectionBean reloginConnectionBean;

    /**
     * Delay in ms applied to every login request after the first successful one.
     */
    private final long DELAY_LOGIN_TIME = 200;
    private final int MODO_LOGIN = 7;

    /**
     * Overwritten in init with the value from CommonUtil.getLocale.
     */
    int locale = 1;  //语言
    /**
     * Handed to the bridge in requestData; permissionCheck sets it from the storage permission
     * answers.
     */
    private boolean isHaveWriteExtPermisson = true;
    private static Locale mLocale;

    /**
     * Guards modoLogin against a second call while a login is pending.
     */
    private boolean mIsLogin = false;
    private final String LOCAL_USER = "local_user";
    /**
     * Chooses between an immediate and a delayed login; it stays true until a login succeeds.
     */
    private boolean isFirstLogin = true;
    /**
     * requestSdk fetches init data again only when this is true; findView sets it before the first
     * init.
     */
    private boolean isCheckPermission = false;
    /**
     * Taken from the init reply; when true, the back key is handed to the game instead of the exit
     * logic.
     */
    private boolean isAndroidBtnBack = false;

    /**
     * Both callbacks are empty; the object exists so that bindService in onCreate and
     * unbindService in onDestroy have a connection to pair.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private String mUserLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册事件总线
        EventBus.getDefault().register(this);
        // Reset so that the first login request of this activity runs without the 200 ms delay.
        isFirstLogin = true;

        mContext = this;
        //设置布局文件
        setContentView(R.layout.activity_main);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen awake for the whole life of the activity window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Cached language under the key LANGUAGE_CACHE, applied to the app before the views are
        // built; requestData and doJsReady read the same key name to tell the server and the game.
        mUserLang = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        LanguageUtil.changeAppLanguage(this, mUserLang);

        //初始化振动器
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //初始化facebook分享
        registerFb();

        // findView also starts init and the first server request. The callbacks it registers use
        // vibrator and shareDialog, which are set above.
        findView();

        // All three methods are empty, so any result delivered to this switch callback is dropped
        // here.
        ModoUtil.setSwitchCallback(new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void initFail() {

            }

            @Override
            public void success(ModoUserinfo userinfo) {

            }

            @Override
            public void fail() {
            }
        });

        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // onDestroy unbinds it just before the process ends.
        Intent service = new Intent(MyApplication.getContext(), killSelfService.class);
        bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Started by the bridge's init request after initConnectionBean is stored; the one GMCallback
     * registered here answers whichever bean the matching request last stored.
     */
    private void initGMSDK() {
        ModoUtil.initGMSDK(this, new GMCallback() {
            @Override
            public void initSdkSuucess() {
                // The init answer carries mUrl, which is still null if requestData has not
                // succeeded yet.
                if (initConnectionBean != null && mJConnectN != null) {
                    mJConnectN.initCallback(initConnectionBean, mUrl, "success");
                }
            }

            @Override
            public void initSdkFailed() {
                if (initConnectionBean != null && mJConnectN != null) {
                    mJConnectN.initCallback(initConnectionBean, mUrl, "fail");
                }
            }

            @Override
            public void queryNotBind() {
                // queryNotBind and queryBindFailed both answer "0", so the game sees a failed
                // query the same way as an unbound account.
                mJConnectN.gmCallback(queryBindConnectionBean, "0");
            }

            @Override
            public void queryIsBind() {
                mJConnectN.gmCallback(queryBindConnectionBean, "1");
            }

            @Override
            public void queryBindFailed() {
                mJConnectN.gmCallback(queryBindConnectionBean, "0");
            }

            @Override
            public void bindSuccess() {
                // Answers the request stored by onBindAccount.
                mJConnectN.gmCallback(bindConnectionBean, "1");
            }

            @Override
            public void bindFailed() {
                mJConnectN.gmCallback(bindConnectionBean, "0");
            }

            @Override
            public void adShowClosed() {

            }

            @Override
            public void adShowSuccess() {
                mJConnectN.gmCallback(adShowConnectionBean, "1");
            }

            @Override
            public void adShowFailed() {
                mJConnectN.gmCallback(adShowConnectionBean, "0");
            }

            @Override
            public void shareSuccess() {
                // Answers the request stored by onShare, which is separate from the Facebook
                // dialog path.
                mJConnectN.gmCallback(shareConnectionBean, "1");
            }

            @Override
            public void shareFailed() {
                mJConnectN.gmCallback(shareConnectionBean, "0");
            }

            @Override
            public void shareCancel() {

            }
        });
    }

    /**
     * The dialog's results arrive only because onActivityResult forwards every result to
     * callbackManager; without that forwarding none of these callbacks would fire.
     */
    private void registerFb() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Each of the three outcomes answers mShareConnnectionBean, set by oneShare or
                // moreShare, and is skipped when no share request is pending.
                if (mShareConnnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnnectionBean, "success");
                }
            }

            @Override
            public void onCancel() {
                if (mShareConnnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnnectionBean, "cancel");
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mShareConnnectionBean != null && mJConnectN != null) {
                    mJConnectN.shareCallback(mShareConnnectionBean, "fail");
                }
            }
        });
    }

    /**
     * Runs on the main thread for every android.os.Message posted to the default EventBus.
     * msg.what selects the action, and msg.obj is cast without a check to the type that case
     * expects, so a poster must send the matching payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(android.os.Message msg) {
        switch (msg.what) {
            case 2:
                // Case 2 takes the order id from the preference orderUuid; both result callbacks
                // are empty, so nothing is reported back.
                String orderUuid = com.lorriria.sdk.util.SPUtil.getInstance(this).getString("orderUuid");
                Purchase purchase = (Purchase) msg.obj;
                ModoUtil.googlePaySuccess(this, orderUuid, purchase.getSignature(), purchase.getOriginalJson(), new ModoUtil.GooglePayCallback() {
                    @Override
                    public void success(String orderId, double amount) {

                    }

                    @Override
                    public void failed(String err) {

                    }
                });

                break;
            case 3:
                Purchase purchase1 = (Purchase) msg.obj;
                // Case 3 uses the purchase's developer payload as the order id and reposts the
                // outcome as what 9 or 16; this switch has no case for either value, so here they
                // reach the default branch.
                ModoUtil.googlePaySuccess(this, purchase1.getDeveloperPayload(), purchase1.getSignature(), purchase1.getOriginalJson(), new ModoUtil.GooglePayCallback() {
                    @Override
                    public void success(String orderId, double amount) {
                        //通知CP Google充值成功
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = 9;
                        EventBus.getDefault().post(msg);
                    }

                    @Override
                    public void failed(String err) {
                        //通知CP Google充值失败
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = 16;
                        EventBus.getDefault().post(msg);
                    }
                });
                break;
            case 4:
                // finish() runs first so the activity closes before System.exit ends the process.
                finish();
                System.exit(0);
                break;
            case 6:   //调用重启方法
                // Same sequence as the bridge's reloadGame: close this activity, then schedule a
                // restart through restartApp.
                finish();
                restartApp(this);
                break;
            case 17: //升级

                ConnectionBean connectionBean1 = (ConnectionBean) msg.obj;
                // showUpdate opens the rating flow only when ModoUtil allows a jump to the store;
                // otherwise the message does nothing.
                showUpdate(connectionBean1);
                break;
            default:
                break;
        }
    }

    private void showWindow() {
    }

    private void findView() {
        // Notch detection result, passed to the logo view so it can adjust its layout.
        boolean isIphoneX = CommonUtil.hasNotchScreen(this);
        rl_content = findViewById(R.id.content);
        Button consoleBtn = findViewById(R.id.console_btn);
        TextView netText = findViewById(R.id.tv_memory);
        RelativeLayout loadingView = findViewById(R.id.loading_view);
        ProgressBar mProgressBar = findViewById(R.id.progress_pb);
        TextView mProgressTv = findViewById(R.id.progress_tv);
        TextView mTipsTv = findViewById(R.id.tips_tv);
        loading_pb = findViewById(R.id.loading_pb);

        mMainView = new MainView(this);
        mMainView.setLoadingView(mProgressBar, mProgressTv, mTipsTv);
        // Version text shown in the debug view; the same literal is reported in onJSError and
        // doJsReady.
        mMainView.setDebugView(netText, consoleBtn, "1.1.3");
        mMainView.setLogoView(loading_pb, null, isIphoneX);

        // The bridge is built only after MainView has all its views, and its callback is set
        // before the loading view so requests can be routed from the start.
        mJConnectN = new JConnectN(this, mMainView);
        setJCNCallback();

        mJConnectN.setLoadingView(loadingView);

        // Set before init so that a later requestSdk call from the game is allowed to fetch init
        // data again.
        isCheckPermission = true;
        init();
    }


    private void init() {
        // Reports device activation with the persisted id from getDeviceId_2, which stays the same
        // across launches once stored.
        ModoUtil.postDeviceActive(getDeviceId_2());
        mJConnectN.setInit(true);
        locale = CommonUtil.getLocale(this);
        ConsoleLogUtil.logI("系统语言：" + locale, "login", 10000);
        LogUtil.e(TAG, "系统语言：" + locale);

        // The advertising id arrives asynchronously; googleId stays null until then, and a null id
        // from the callback is ignored.
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if(googleAdId != null) {
                    LogUtil.e("googleId", googleAdId);
                    googleId = googleAdId;
                }
            }
        });

        // Starts the init request; its reply feeds the bridge and later the engine start.
        requestData();

        logFbKey();
    }

    /**
     * Logs each signing certificate as the Base64 of its SHA digest, the key-hash form Facebook
     * uses when registering an app. Base64.DEFAULT ends each string with a newline.
     * Lookup and digest errors are swallowed, and nothing else reads the result.
     */
    private void logFbKey() {
        PackageInfo info;
        try {
            info= getPackageManager().getPackageInfo("com.zenderex.and.jp", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.d("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e1) {}
    }

    private void requestData() {
        String userLang = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");
        // Builds optional path segments from cached values: a cached language ja gives
        // "/userLanguage/ja" and a cached game id 12 gives "/lastTimeGameId/12"; an empty cached
        // value is passed on unchanged.
        String language = userLang;
        if (!userLang.equals("")) {
            language = "/userLanguage/" + userLang;
        }

        String gameId = com.lorriria.sdk.util.SPUtil.getInstance(mContext).getString("lastTimeGameId");
        if (!gameId.equals("")) {
            gameId = "/" + "lastTimeGameId" + "/" + gameId;
        }
        // The success handler moves its work to the UI thread before touching the bridge.
        InitHttp.queryInitUrl(mContext, CommonUtil.getSysLanguage(mContext), getDeviceId_2(), gameId, language, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                runOnUiThread(() -> {
                    Gson gson = new Gson();
                    mInitBean = gson.fromJson(data, InitBean.class);
                    if (mInitBean != null) {
                        // Stores the server's game id so the next launch sends it in the
                        // lastTimeGameId segment.
                        com.lorriria.sdk.util.SPUtil.getInstance(mContext).putString("lastTimeGameId", String.valueOf(mInitBean.data.gameId));
                        //上传用户协议url给MODO平台
                        ModoUtil.setUserInitAgreementUrl(mInitBean.getData().getAgreementUrl());
                        // Back-key forwarding is switched by the server reply, read again on every
                        // key press in onKeyDown.
                        isAndroidBtnBack = mInitBean.data.androidBtnBack;
                        mUrl = mInitBean.url;
                        // Set before getSdkDataSuc so the bridge knows the storage permission
                        // state when it handles the init data.
                        mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
                        mJConnectN.getSdkDataSuc(mInitBean);
                        ModoUtil.setSdkLanguage(mUserLang);
                    }
                });
            }

            @Override
            public void fail(String errorMsg) {
                // A failed request goes straight to the bridge; the game can ask again through
                // requestSdk.
                mJConnectN.getSdkDataFail(errorMsg);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Forwarded so GMSDK sees intents that reach this already running activity.
        GMSDK.onNewIntent(intent);
    }

    private void initEgret(NativeConfigBean nativeConfigBean, String urlStr) {
        nativeAndroid = new EgretNativeAndroid(this);
        // The engine is attached to the bridge before the GL check, so the bridge holds it even
        // when the method returns early below.
        mJConnectN.setExternalInterface(nativeAndroid);

        // Without OpenGL ES 2.0 support the user gets a toast and no engine view is added.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        //刘海屏适配
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.immersiveMode = true;

        // Config values apply only when the bridge supplies a config; reading mInitBean below
        // assumes requestData has already succeeded.
        if (nativeConfigBean != null) {
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;

            String loadMode = mInitBean.getData().loadMode;
            // Only the "zip" load mode points the engine at the preload path prepared by
            // PreloadUtil.
            if ("zip".equals(loadMode)) {
                nativeAndroid.config.preloadPath = PreloadUtil.preloadPath;
            }
        }
        ConsoleLogUtil.logI("加载的地址：" + urlStr, "login", 2);
        // If initialization fails the failure is logged and no view is added, so the screen keeps
        // only the loading views.
        if (!nativeAndroid.initialize(urlStr)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + urlStr, "login", 2);
            return;
        }

        // Index 0 places the engine view beneath the container's existing children, such as the
        // loading view, which draw over it.
        rl_content.addView(nativeAndroid.getRootFrameLayout(), 0);
    }

    private void modoLogin(ConnectionBean connectionBean) {
        // Blocks a second login while one is pending; the flag is set after ModoUtil.login returns
        // and cleared in its success callback.
        if (mIsLogin) {
            return;
        }

        ModoUtil.login(this, new GMLoginCallback() {
            @Override
            public void success(GMLoginBean gmLoginBean, boolean isSwitchAccount) {
                isFirstLogin = false;
                mIsLogin = false;

                if (mJConnectN != null) {
                    LoginAccessTokenBean  loginAccessTokenBean = new LoginAccessTokenBean();
                    loginAccessTokenBean.accessToken = gmLoginBean.getToken();
                    // The login status becomes 1 or 0 with a fixed message, and the token is
                    // copied as given.
                    loginAccessTokenBean.status = gmLoginBean.isStatus()? 1 : 0;
                    loginAccessTokenBean.msg = gmLoginBean.isStatus() ? "登录成功" : "登录失败";

                    // A normal login answers the request's own bean; an account switch answers the
                    // bean stored by onSwitchAccount and is dropped when none is stored.
                    if (!isSwitchAccount) {
                        mJConnectN.loginSuccess(connectionBean, loginAccessTokenBean);
                    } else {
                        if (reloginConnectionBean != null) {
                            mJConnectN.loginSuccess(reloginConnectionBean, loginAccessTokenBean);
                        }
                    }

                }
            }
        });

        mIsLogin = true;
    }

    private void showUpdate(ConnectionBean connectionBean) {
        // Only the store rating flow is offered; the bean is not answered here.
        if (ModoUtil.isJumpToGoogleStore()) {
            ScoreActivity.rateNow(this);
        }
    }

    private void mLogin(ConnectionBean connectionBean, boolean isChange) {
        // Anonymous login with the app id from ModoUtil; a response other than HTTP 200 and a
        // network failure both end without answering the game.
        ModoLoginHttp.getInstance().anonymous(mContext, ModoUtil.getAppid(), new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if (200 != response.code()) {
                    return;
                }

                ModoBaseJson<ModoUserinfo> gmBaseJson = response.body();
                // Only a successful body is used; an unsuccessful one leaves the request
                // unanswered.
                if (gmBaseJson.isSuccess()) {
                    ModoUserinfo modoUserinfo = response.body().getData();
                    isFirstLogin = false;
                    mModoUserinfo = modoUserinfo;
                    mIsLogin = false;
                    // Copies the returned fields into the bridge's Userinfo type and adds the app
                    // id from resources.
                    mUserinfo = new Userinfo();
                    mUserinfo.setHeadImgUrl(modoUserinfo.getHeadImgUrl());
                    mUserinfo.setIsNameAuth(modoUserinfo.getIsNameAuth());
                    mUserinfo.setNickName(modoUserinfo.getNickName());
                    mUserinfo.setOpenId(modoUserinfo.getOpenId());
                    mUserinfo.setPhone(modoUserinfo.getPhone());
                    mUserinfo.setSignature(modoUserinfo.getSignature());
                    mUserinfo.setTimestamp(modoUserinfo.getTimestamp());
                    mUserinfo.setToken(modoUserinfo.getToken());
                    mUserinfo.setAppId(getResources().getString(R.string.modosdk_appid));
                    mJConnectN.loginSuccess(connectionBean, mUserinfo);
                    // Cleared after answering so the pending login is not answered twice.
                    mLoginConnnectionBean = null;

                    // Google billing data is prepared only after a successful login.
                    ModoUtil.googleInitData(MainActivity.this);

                    if (ModoUtil.ismIsShowUser()) {
                        showWindow();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {

            }
        });
    }

    //重启app
    public static void restartApp(Context context){
        // Each restart layer only forwards; the work is done by RestartAppTool with the
        // application context.
        restartApp2(context);
    }

    public static void restartApp2(Context context){
        restartByService(context);
    }

    private static void restartByService(Context context){
        RestartAppTool.restartAPP(MyApplication.getContext(), 50);
    }

    /**
     * Pads a version part to three digits: "1" becomes "001", "12" becomes "012", and three or
     * more digits pass unchanged.
     */
    private String getVersionNum(String version) {
        switch (version.length()) {
            case 1:
                version = "00" + version;
                break;
            case 2:
                version = "0" + version;
                break;
        }
        return version;
    }

    private void setJCNCallback() {
        // One callback object handles every request the game sends through the bridge; each method
        // either answers at once or stores the bean for a later answer.
        mJConnectN.setJCNCallback(new JConnectN.JConnectNCallback() {
            @Override
            public void init(ConnectionBean connectionBean) {
                // Stored so initGMSDK's callback can answer it; GMSDK init is started each time
                // the game asks.
                initConnectionBean = connectionBean;
                initGMSDK();
            }

            @Override
            public void modoQueryAppAgreement(ConnectionBean connectionBean) {
                // Answers "1" when the stored agreement flag is true and "-1" otherwise, both with
                // the agreement text from resources.
                boolean isAgreePolicy = com.lorriria.sdk.util.SPUtil.getInstance(mContext).getBoolean("isAgreePolicy");
                if (isAgreePolicy && mJConnectN != null) {
                    mJConnectN.modoQueryCallback(connectionBean, "1", getResources().getString(R.string.agree_text));
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.modoQueryCallback(connectionBean, "-1", getResources().getString(R.string.agree_text));
                    }
                }
            }

            @Override
            public void modoShowAppAgreement(ConnectionBean connectionBean) {
                // Confirm answers "1" and cancel answers "-1", whatever value the isAgree argument
                // carries.
                PolicyActivity.open(mContext, ModoUtil.getPrivacyPolicyUrl(), ModoUtil.getUserAgreementUrl(), new PolicyActivity.PolicyCallBack() {
                    @Override
                    public void comfirm(boolean isAgree) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "1");
                        }
                    }

                    @Override
                    public void cancel(boolean isAgree) {
                        if (mJConnectN != null) {
                            mJConnectN.modoShowCallback(connectionBean, "-1");
                        }
                    }
                });
            }

            @Override
            public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer is_agree) {
                // 1 stores agreement and 0 stores refusal; any other value keeps the stored
                // choice. The answer is "1" in every case.
                if (is_agree == 1) {
                    com.lorriria.sdk.util.SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                } else if (is_agree == 0) {
                    com.lorriria.sdk.util.SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", false);
                }
                if (mJConnectN != null) {
                    mJConnectN.modoAgreeCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoBind(ConnectionBean connectionBean) {
                // Answers "1" when the user center window closes, whatever the user did inside it.
                ModoUtil.showWindow(MainActivity.this, new OpenCenterCallback() {
                    @Override
                    public void close() {
                        if (mJConnectN != null) {
                            mJConnectN.bindCallback(connectionBean, "1");
                        }
                    }
                });
            }

            @Override
            public void modoQueryBound(ConnectionBean connectionBean) {
                // The bind state is cached in the preference isFBBind. The first query asks
                // ModoUtil and caches "1" or "0"; later queries answer from the cache without
                // asking again.
                String isFBBind = com.lorriria.sdk.util.SPUtil.getInstance(mContext).getString("isFBBind");
                if (TextUtils.isEmpty(isFBBind)) {
                    ModoUtil.queryBind(mContext, isBind -> {
                        if (isBind) {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "1");
                                // The cache is written only when the bridge exists, so without it
                                // the next query asks ModoUtil again.
                                com.lorriria.sdk.util.SPUtil.getInstance(mContext).putString("isFBBind", "1");
                            }
                        } else {
                            if (mJConnectN != null) {
                                mJConnectN.queryBindCallback(connectionBean, "0");
                                com.lorriria.sdk.util.SPUtil.getInstance(mContext).putString("isFBBind", "0");
                            }
                        }
                    });
                } else {
                    if (mJConnectN != null) {
                        mJConnectN.queryBindCallback(connectionBean, isFBBind);
                    }
                }
            }

            @Override
            public void onTagEvent(ConnectionBean connectionBean, GMTagEventBean gmTagEventBean) {
                // Tag events are passed on and never answered.
                ModoUtil.tagEvent(gmTagEventBean);
            }

            @Override
            public void onQueryAccountBound(ConnectionBean connectionBean) {
                // Stores the request, then starts the query; queryIsBind, queryNotBind or
                // queryBindFailed in initGMSDK answers it.
                queryBindConnectionBean = connectionBean;
                ModoUtil.queryAccountBind();
            }

            @Override
            public void onBindAccount(ConnectionBean connectionBean) {
                // Answered by bindSuccess or bindFailed in initGMSDK.
                bindConnectionBean = connectionBean;
                ModoUtil.bindAccount();
            }

            @Override
            public void onShowAd(ConnectionBean connectionBean, GMShowAdBean gmShowAdBean) {
                // Answered by adShowSuccess or adShowFailed in initGMSDK.
                adShowConnectionBean = connectionBean;
                ModoUtil.showAD(gmShowAdBean);
            }

            @Override
            public void onSwitchAccount(ConnectionBean connectionBean) {
                // Answered in modoLogin when the login result reports an account switch.
                reloginConnectionBean = connectionBean;
                ModoUtil.switchAccount();
            }

            @Override
            public void onPreRegistration(ConnectionBean connectionBean) {
                if (mJConnectN != null) {
                    // Answers "1" or "0" from the registration check; without a bridge nothing is
                    // checked.
                    ModoUtil.onRegisterCheckState(new GMRegisterationCallback() {
                        @Override
                        public void success() {
                            mJConnectN.preRegisterCallback(connectionBean, "1");
                        }

                        @Override
                        public void failed() {
                            mJConnectN.preRegisterCallback(connectionBean, "0");
                        }
                    });
                }
            }

            @Override
            public void onSendPreRegistrationGoods(ConnectionBean connectionBean, GMSendPreRegBean gmSendPreRegBean) {
                // The gift request is sent and "1" is answered at once, without waiting for a
                // result.
                ModoUtil.sendRegistrationGift(gmSendPreRegBean.getServerId(), gmSendPreRegBean.getRoleId(), gmSendPreRegBean.getExtra());
                if (mJConnectN != null) {
                    mJConnectN.gmCallback(connectionBean, "1");
                }
            }

            @Override
            public void onShare(ConnectionBean connectionBean, GMShare gmShare) {
                // Answered by shareSuccess or shareFailed in initGMSDK; a cancel sends nothing.
                shareConnectionBean = connectionBean;
                ModoUtil.share(gmShare);
            }

            @Override
            public void sdk2Adjust(String eventId) {
                new AdjustUtil().sdk2Adjust(eventId);
            }

            @Override
            public void modoScore(ConnectionBean connectionBean) {
                // Answers "1" on success and "0" on failure of the rating screen.
                ScoreActivity.open(MainActivity.this, null, new ScoreActivity.ScoreCallback() {
                    @Override
                    public void success() {
                        if (mJConnectN != null) {
                            mJConnectN.modoScoreCallback(connectionBean, "1");
                        }
                    }

                    @Override
                    public void fail() {
                        if (mJConnectN != null) {
                            mJConnectN.modoScoreCallback(connectionBean, "0");
                        }
                    }
                });
            }

            @Override
            public void onJSError(String errorMsg) {
                // Reads the values saved by accountCreate and roleLogin, so the error report
                // carries the latest known identity even after a restart.
                mAccountId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mAccountId");
                mOpenId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mOpenId");
                mRoleId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mRoleId");
                mChannelId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mChannelId");
                mGameId = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("mGameId");

                // The fixed "0" and the "1.1.3" version are sent with the current time and the
                // persisted device id.
                PostLogUtil.postLog("1.1.3", mOpenId, mAccountId, mRoleId, mChannelId, mGameId, CommonUtil.getTimeStame(), "0", getDeviceId_2(), "Android", errorMsg);
            }

            @Override
            public void certification(ConnectionBean connectionBean) {
                // Passes mModoUserinfo, which only a successful anonymous login in mLogin sets;
                // before that it is null.
                ModoUtil.authen(MainActivity.this, mModoUserinfo, "", new ModoAuthActivity.ModoAuthCallback() {
                    @Override
                    public void authSuc() {
                        mJConnectN.certificationResult(connectionBean, true);
                    }

                    @Override
                    public void authFail() {
                        mJConnectN.certificationResult(connectionBean, false);
                    }
                });
            }

            @Override
            public void reloadGame() {
                // Same effect as EventBus message 6: close the activity, then schedule a restart.
                finish();
                restartApp(MainActivity.this);
            }

            @Override
            public void exitGame() {
                LogUtil.i(TAG, "调用exitGame");
                // Stops the engine and ends the process through exit().
                exit();
            }

            @Override
            public void pay(ConnectionBean connectionBean, JSONObject orderParam) {
                // Success answers "1"; failure and cancel both answer "0", so the game can't tell
                // them apart.
                ModoUtil.pay(orderParam, new GMPayCallback() {
                    @Override
                    public void success() {
                        if (mJConnectN != null) {
                            mJConnectN.payCallback(connectionBean, "1");
                        }
                    }

                    @Override
                    public void failed() {
                        mJConnectN.payCallback(connectionBean, "0");
                    }

                    @Override
                    public void cancel() {
                        mJConnectN.payCallback(connectionBean, "0");
                    }
                });
            }

            @Override
            public void moreShare(ConnectionBean connectionBean, List sharetypes, int contentType, String content, String title, String description, String extra) {
                // Stores the parameters and the bean only; no share starts here.
                mShareConnnectionBean = connectionBean;
                mShareContent = content;
                mContentType = contentType;
                mShareTitle = title;
                mShareDes = description;
            }

            @Override
            public void oneShare(ConnectionBean connectionBean, String sharetype, int contentType, String content, String title, String description, String extra) {
                // contentType 1 shares an image downloaded from the URL in content; 2 shares
                // content as text or a link. sharetype "SYSTEM" uses the Android chooser and
                // "FACEBOOK" the Facebook dialog.
                mShareConnnectionBean = connectionBean;
                if (contentType == 1) {
                    if (mHandler != null) {
                        // SHOW and DISMISS go through mHandler so the loading dialog is shown and
                        // hidden on its thread while the image downloads.
                        mHandler.sendEmptyMessage(SHOW);
                    }
                    //图片分享
                    bitMapUtil = new BitMapUtil();
                    bitMapUtil.returnBitMap(content, new BitMapUtil.BitmapCallBack() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }
                            if (sharetype.equals("SYSTEM")) {
                                // The image must be in the media store to obtain a content URI
                                // that other apps can read.
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                                        null, null);
                                // The media store answers null when it can't take the image.
                                if (path == null) {
                                    fail("insertImage");
                                    return;
                                }
                                Uri uri = Uri.parse(path);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//分享内容
                                shareIntent.setType("image/*");//分享内容的数据类型
                                Intent chooserIntent = Intent.createChooser(shareIntent, "");
                                startActivity(chooserIntent);

                                // Success is reported as soon as the chooser starts, not when the
                                // chosen app finishes.
                                if (mShareConnnectionBean != null && mJConnectN != null) {
                                    mJConnectN.shareCallback(mShareConnnectionBean, "success");
                                }
                            } else {
                                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
                                // The Facebook dialog reports through the registerFb callbacks;
                                // when it can't be shown a toast appears and no answer is sent.
                                if (sharetype.equals("FACEBOOK") && ShareDialog.canShow(SharePhotoContent.class)) {
                                    shareDialog.show(sharePhotoContent);
                                } else {
                                    ToastUtil.show(mContext, getResources().getString(R.string.share_tip));
                                }
                            }

                        }

                        @Override
                        public void fail(String err) {
                            // The loading dialog is dismissed before the failure is reported, so
                            // it never stays open after a failed download.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(DISMISS);
                            }

                            if (mShareConnnectionBean != null && mJConnectN != null) {
                                mJConnectN.shareCallback(mShareConnnectionBean, "fail");
                            }
                        }
                    });
                } else if (contentType == 2) {
                    if (sharetype.equals("SYSTEM")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                        // The chooser is titled with the game's title, and content is sent as
                        // plain text.
                        Intent chooserIntent = Intent.createChooser(sendIntent, title);
                        startActivity(chooserIntent);

                        if (mShareConnnectionBean != null && mJConnectN != null) {
                            mJConnectN.shareCallback(mShareConnnectionBean, "success");
                        }
                    } else {
                        // content is parsed as a URL for the Facebook link share.
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(content)).build();

                        if (sharetype.equals("FACEBOOK") && ShareDialog.canShow(ShareLinkContent.class)) {
                            shareDialog.show(linkContent);
                        } else {
                            ToastUtil.showMsg(mContext, getResources().getString(R.string.share_tip));
                        }
                    }

                }
            }

            @Override
            public void modoExitApp() {
                LogUtil.i(TAG, "调用modoExitApp");
                // Same path as exitGame: stop the engine and end the process.
                exit();
            }

            @Override
            public void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel) {
                LogUtil.i(TAG, "调用roleCreate");
            }

            @Override
            public void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime, Long serverId, String sdkGameId, String channelId,
                                  String sdkOpenId, String serverIndex, String vipLevel) {
                // These values persist so onJSError can report them; the other role callbacks only
                // log.
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mOpenId", sdkOpenId);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mRoleId", String.valueOf(roleId));
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mChannelId", channelId);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mGameId", sdkGameId);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mRoleName", roleName);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mRoleServer", roleServer);
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mVipLevel", vipLevel);
                // Text values are URL-encoded, and the string starts with "&". For example,
                // roleId 5 with name "A B" gives "&roleId=5&roleName=A%20B&...".
                ModoUtil.setmGameInfo("&roleId=" + roleId + "&roleName=" + Uri.encode(roleName)
                        + "&roleServer=" + Uri.encode(roleServer)
                        + "&roleLevel=" + roleLevel
                        + "&createTime=" + Uri.encode(createTime)
                        + "&serverId=" + serverId
                        + "&sdkGameId=" + Uri.encode(sdkGameId)
                        + "&channelId=" + Uri.encode(channelId)
                        + "&sdkOpenId=" + Uri.encode(sdkOpenId)
                        + "&serverIndex=" + Uri.encode(serverIndex)
                        + "&vipLevel=" + Uri.encode(vipLevel));
                // Registers the role with its id as text and the creation time as received.
                ModoUtil.addRole(roleId + "", createTime);
            }

            @Override
            public void roleLevelUp(String roleId, String roleName, Long roleLevel) {
                LogUtil.i(TAG, "调用roleLevelUp");
            }

            @Override
            public void login(ConnectionBean connectionBean) {
                // Kept as the pending login until an anonymous login in mLogin answers and clears
                // it.
                mLoginConnnectionBean = connectionBean;

                if (isFirstLogin) {  //第一次登录时不延迟，否则正常延迟200ms
                    modoLogin(connectionBean);
                } else {
                    // The delayed login goes through mHandler as MODO_LOGIN, which calls modoLogin
                    // with the same bean; onDestroy clearing the handler drops a login still
                    // waiting.
                    android.os.Message message = android.os.Message.obtain();
                    message.what = MODO_LOGIN;
                    message.obj = connectionBean;
                    mHandler.sendMessageDelayed(message, DELAY_LOGIN_TIME);
                }
            }

            @Override
            public void accountCreate(String accountId) {
                LogUtil.i(TAG, "调用accountCreate");
                // Saved so onJSError can include the account id in its reports.
                com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).putString("mAccountId", accountId);
            }

            @Override
            public void accountLogin() {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void loginSuc(GMUserInfoBean bean) {
                LogUtil.i(TAG, "调用loginSuc");
            }

            @Override
            public void loginFail(String data) {
                LogUtil.i(TAG, "mainactivity 登录失败:" + data);
            }

            @Override
            public void doJsReady(ConnectionBean connectionBean) {
                LogUtil.i(TAG, "调用doJsReady");
                // Fallback kept if parsing fails. "1.1.3" splits into 1, 1, 3, padded to "1" +
                // "001" + "003" = "1001003", which parses to 1001003; the split needs at least
                // three parts.
                int versionInt = 1001001;
                String versionStr = "1.1.3";
                String[] split = versionStr.split("\\.");
                int length = split.length;
                String version = split[0] + getVersionNum(split[1]) + getVersionNum(split[2]);
                try {
                    versionInt = Integer.parseInt(version);
                } catch (Exception e) {
                }
                int platform = 13;
                String SDKVersion = "1.1.3";
                String sysLanguage = CommonUtil.getSysLanguage(MainActivity.this);
                String userLang = com.lorriria.sdk.util.SPUtil.getInstance(MainActivity.this).getString("LANGUAGE_CACHE");

                // Feature names reported to the game as supported by this shell.
                List sdkFunlist = Arrays.asList(
                        "share",
                        "evaluate",
                        "custService",
                        "bindPhone",
                        "androidBtnBack",
                        "invite",
                        "screenShot",
                        "appAgreement",
                        "bindAccount",
                        "setLang",
                        "enterFanPage",
                        "preRegistration",
                        "bindAccount",
                        "playVideo",
                        "logout");

                // Device details are collected at the moment the game signals it is ready,
                // including the persisted device id.
                ModoEquipmentInfoBean equipmentInfo = new ModoEquipmentInfoBean();
                equipmentInfo.setEquipmentModel(DeviceUtil.getPhoneModel());
                equipmentInfo.setEquipmentBrand(DeviceUtil.getPhoneBrand());
                equipmentInfo.setDeviceId(getDeviceId_2());
                equipmentInfo.setOs("android");
                equipmentInfo.setOsVersion(DeviceUtil.getBuildVersion());
                equipmentInfo.setCpuType(DeviceUtil.getDeviceCpu());
                equipmentInfo.setRam(DeviceUtil.getDeviceRam(MainActivity.this));
                equipmentInfo.setScreenHeight(DeviceUtil.deviceHeight(MainActivity.this) + "");
                equipmentInfo.setScreenWidth(DeviceUtil.deviceWidth(MainActivity.this) + "");
                equipmentInfo.setNetWorkType(DeviceUtil.getDeviceNetworkType(MainActivity.this));
                // Version text, platform code, numeric version and both languages are sent
                // together with the feature list and device info.
                mJConnectN.doJsReadyCallback(connectionBean, SDKVersion, platform, versionInt, sysLanguage,
                        userLang, "20191205.01", sdkFunlist, equipmentInfo);
            }

            @Override
            public void showLoadingMsg(String title, String msg) {
                // Only msg is shown; title is not used.
                ToastUtil.showMsg(MainActivity.this, msg);
            }

            @Override
            public void runProgress(int total, int cur, String proText, String tipText) {
                LogUtil.i(TAG, "调用runProgress");
            }

            @Override
            public void requestSdk() {
                // Fetches init data again only after the first init has run; otherwise the request
                // is ignored.
                if (isCheckPermission) {
                    requestData();
                }
            }

            @Override
            public void closeLoading() {
                LogUtil.i(TAG, "调用closeLoading");
            }

            @Override
            public void modoVibrateLong(ConnectionBean connectionBean) {
                // Android reads the pattern as delay then vibrate: wait 500 ms, vibrate 3000 ms;
                // -1 means no repeat. Both vibration requests always answer "1".
                vibrator.vibrate(new long[]{500, 3000}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            @Override
            public void modoVibrateShort(ConnectionBean connectionBean) {
                // Wait 100 ms, then vibrate 500 ms, once.
                vibrator.vibrate(new long[]{100, 500}, -1);
                if (mJConnectN != null) {
                    mJConnectN.vibratorCallback(connectionBean, "1");
                }
            }

            @Override
            public void initEngine(NativeConfigBean nativeConfigBean, String url) {
                // The bridge decides when the engine starts and with which URL and config.
                initEgret(nativeConfigBean, url);
            }

            @Override
            public void showConversation(String shareKey) {
                String link = "";
                try {
                    // Gson turns the key into a quoted JSON string and then it is URL-encoded: abc
                    // becomes "abc" and then %22abc%22. If encoding throws, an empty link is
                    // passed on.
                    link = URLEncoder.encode(new Gson().toJson(shareKey), "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ModoUtil.showConversation(MainActivity.this, link);
            }

            @Override
            public void playVideo(ConnectionBean connectionBean, Integer code, String message) {
            }

            @Override
            public void playVideoErr(ConnectionBean connectionBean, Integer adResult, String msg) {
            }

        });
    }

    //获取设备id
    private String getDeviceId_2() {
        // Order of sources: the stored id, then CommonUtil.getDeviceId, then a new UUID. The
        // result is written back on every call, so a generated UUID stays the device id on later
        // calls and launches.
        String deviceId = com.lorriria.sdk.util.SPUtil.getInstance(this).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(this);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getMyUUID();
            }
        }
        com.lorriria.sdk.util.SPUtil.getInstance(this).putString("deviceId", deviceId);
        return deviceId;
    }

    private void exit() {
        // The engine is stopped only if it was started.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();

        }
        // Removes a pending back-press reset so it can't run while the activity is closing.
        mHandler.removeMessages(FINISH_APP);
        finish();
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both resume the engine, so a return to the screen resumes it on
        // each of the two calls.
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running vibration pattern when the activity is no longer visible.
        vibrator.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        // GMSDK gets the resume and pause events alongside the engine.
        GMSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        GMSDK.onPause();
    }

    int requestPermissionCount;
    /**
     * Asks for both storage permissions on Android 6.0 and later; init runs once after every
     * permission has an answer, or at once when they are already held or the system is older.
     */
    private void permissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] needPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!checkPermission(needPermission)) {
                ConsoleLogUtil.logI("验证授权：checkPermission");
                setPremissionsCallback(new PremissionsCallback() {
                    @Override
                    public void premissionSuccess(String str) {
                        isCheckPermission = true;
                        // Granted and denied answers both count, so with two permissions init runs
                        // after the second answer, whatever the outcomes.
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("授权成功：" + str + ",requestPermissionCount:" + requestPermissionCount + "," + "needPermissionsLength:" + needPermission.length);
                        // Both permissions set the same flag, so the last answer decides: write
                        // granted then read denied leaves it false.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(str) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(str)) {
                            isHaveWriteExtPermisson = true;
                        }
                        if (requestPermissionCount >= needPermission.length) {
                            init();
                        }
                    }

                    @Override
                    public void premissionFailed(String str) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("授权失败：" + str + ",requestPermissionCount:" + requestPermissionCount + "," + "needPermissionsLength:" + needPermission.length);
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(str) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(str)) {
                            isHaveWriteExtPermisson = false;
                        }
                        if (requestPermissionCount >= needPermission.length) {
                            init();
                        }
                    }
                });
                requestPermissions(getResources().getString(R.string.permissions), needPermission);
            } else {
                isCheckPermission = true;
                init();
            }
        } else {//低版本无需动态授权
            isCheckPermission = true;
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Every result goes to all three receivers; the callbackManager forward is what lets
        // Facebook share results reach the registerFb callbacks.
        ModoUtil.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        GMSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so holding the key does not trigger
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When the server enabled back-key forwarding and the bridge exists, the press is
            // handed to the game and the exit logic is skipped.
            if (isAndroidBtnBack) {
                if (mJConnectN != null) {
                    mJConnectN.modoOnEvent();
                    return true;
                }
            }

            // The first press shows the exit tip and schedules FINISH_APP after 2000 ms to clear
            // isExit; a second press before then exits.
            if (!isExit) {
                isExit = true;
                ToastUtil.showMsg(getApplicationContext(), getResources().getString(R.string.tips_exit));
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 杀掉当前进程
     */
    public void killAppProcess() {
        System.exit(0);
    }

    /**
     * Created with the activity on the main thread, so every message here is handled on that
     * thread; the loading dialog and modoLogin run there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message message) {
            switch (message.what) {
                case FINISH_APP:
                    // Ends the 2000 ms double-press window from onKeyDown.
                    isExit = false;
                    break;
                case MODO_LOGIN:
                    ConnectionBean connectionBean = (ConnectionBean) message.obj;
                    // Delayed login from the bridge's login request; modoLogin still ignores it
                    // while another login is pending.
                    modoLogin(connectionBean);
                    break;
                case SHOW:
                    LoadingUtil.showLoading(MainActivity.this);
                    break;
                case DISMISS:
                    LoadingUtil.dismiss(MainActivity.this);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate before the process is ended below.
        EventBus.getDefault().unregister(this);
        ModoUtil.googleDestroy();
        if (mHandler != null) {
            // Clears delayed logins, loading messages and the back-press reset so none runs after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bitMapUtil != null) {
            // Frees the shared image kept by the last image share, if there was one.
            bitMapUtil.recycleBitmap();
        }

        GMSDK.onDestroy();
        unbindService(mServiceConnection);

        // Ends the process last, after every SDK and the service binding have been released.
        killAppProcess();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded only to GMSDK here.
        GMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
