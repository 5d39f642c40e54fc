/*
 * Shared SDK constants: production and test server base addresses, integer event codes, login-type
 * tags, fixed English message texts and numeric status values. Every field is static final, so
 * callers read the values directly and the class holds no per-instance state.
 */
package com.lorriria.sdk.contents;

public class ModoContents {
    public static final String BASE_URL = "https://official.example/";
    public static final String BASE_PACK_URL = "https://gm-api.example/";
    /**
     * The event codes are distinct values from 100001 to 100006 plus 100009, so a new code needs a
     * value not used here.
     */
    public static final int CLOSE_WINDOW = 100001;//关闭游戏内图层
    public static final int SHOW_MSG = 100002;//消息提示
    public static final int LOGIN_SUCCESS = 100003;// 登录
    public static final int AUTH_SUCCESS = 100004;// 实名认证
    public static final int AUTH_FAIL = 100005; // 实名失败
    public static final int LOGIN_FAIL = 100006;// 自动登录失败
    public static final int WX_LOGIN_SUCCESS = 100009; //微信登录
    public static final String LOGIN_TYPE_FB = "fb";
    public static final String LOGIN_TYPE_WX = "wx";
    public static final String LOGIN_TYPE_GG = "gg";
    public static final String LOGIN_TYPE_MODO = "modo";//modo 登录

    public static final String ANONYMOUS_USER = "anonymous_user"; //默认账号登录

    /**
     * Fixed English message texts; editing one changes it at every place that reads the constant.
     */
    public static final String FACEBOOK_MESSENGER = "Please Install Facebook or Messenger";
    public static final String PERMISSION_ALERT = "Unauthorized,please go and set the right to open the suspension window";
    public static final String GOOGLE_MSG = "Please install Google Play or any browse";
    public static final String VIDEO_LOADING = "Video loading, please try again later";
    public static final String GOOGLE_PAY_FAIL = "Backstage consume failed, please contact customer service";


    public static final String MODO_LOGIN_FAIL = "ERROR Incorrect username or password";
    public static final String BIND_ACCOUNT_MATCH = "Account mismatch"; //账户绑定错误
    public static final String BIND_ACCOUNT_NOT_YET = "Unbound Third Party Platform";//未绑定第三方账号
    public static final String BIND_ACCOUNT_INVALID = "Account ID has been occupied";//第三方账号绑定无效，已被占用
    public static final String NET_ERROR = "Server error, please contact customer servic";
    /**
     * 200 matches the HTTP OK status code.
     */
    public static final int NET_SUCCESS_CODE = 200;
    /**
     * NAME_AUTH_NONE and NAME_AUTH_HAS form a 0/1 flag for the real-name verification state.
     */
    public static final int NAME_AUTH_NONE = 0; //未实名认证
    public static final int NAME_AUTH_HAS = 1;//已认证


    /**
     * Test counterparts of BASE_URL and BASE_PACK_URL; all four addresses end with a slash.
     */
    public static final String TEST_BASE_URL = "https://test-api.example/";

    public static final String TEST_BASE_PACK_URL = "https://test-pack.example/center/www/index.php/";


}
